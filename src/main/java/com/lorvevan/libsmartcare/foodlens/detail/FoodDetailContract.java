/*
 * Pairs the detail screen's view, which the presenter calls back, with the presenter the activity
 * configures and then asks to load.
 */
package com.lorvevan.libsmartcare.foodlens.detail;

import com.lorvevan.libsmartcare.util.BaseActivityView;

public interface FoodDetailContract {
  interface ActivityView extends BaseActivityView {
    void showDetailView();
  }

  interface Presenter {
    void setActivityView(ActivityView activityView);

    void setUserId(String userId);

    void setAccessToken(String accessToken);

    void loadDetail();
  }
}
