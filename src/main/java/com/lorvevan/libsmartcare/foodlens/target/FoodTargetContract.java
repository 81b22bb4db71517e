/*
 * Declares the two sides of the target screen. The activity drives the presenter, and the
 * presenter answers through showTargetView after loading or showUpdateTargetView after an update,
 * with showFailView inherited from BaseActivityView.
 */
package com.lorvevan.libsmartcare.foodlens.target;

import com.lorvevan.libsmartcare.util.BaseActivityView;

public interface FoodTargetContract {

  interface Presenter {
    void setActivityView(ActivityView activityView);
    void setUserId(String userId);
    void setAccessToken(String accessToken);
    void loadTarget();
    void updateTarget(String kcal);
  }

  interface ActivityView extends BaseActivityView {
    void showTargetView();
    void showUpdateTargetView();
  }


}
