/*
 * Declares a minimal MVP contract: a presenter that is given its view, a user id and an access
 * token, and a view that extends BaseActivityView.
 */
package com.lorvevan.libsmartcare.util.baseMVP;

import com.lorvevan.libsmartcare.util.BaseActivityView;

public interface BaseContract {

    interface Presenter{
        void setActivityView(ActivityView activityView);
        void setUserId(String userId);
        void setAccessToken(String accessToken);
    }

    interface ActivityView extends BaseActivityView{

    }
}
