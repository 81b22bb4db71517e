/*
 * Pairs the caregiver-email screen's callbacks with its presenter's operations. All four setters
 * must be called before initCaregiverEmail or registerCaregiverEmail, because those read the
 * helper, the user id and the token.
 */
package com.lorvevan.elvasense.settings.receiver;

import com.lorvevan.elvasense.com.SmartDBHelper;

public interface ReceiverContract {

    interface ActivityView{
        void showCaregiverEmailView(String email);
        void showSuccessView();
        void showLoginView();
    }

    interface Presenter{
        void setActivityView(ActivityView activityView);
        void setSmartDBHelper(SmartDBHelper smartDBHelper);
        void setUserId(String userId);
        void setAccessToken(String accessToken);
        void initCaregiverEmail();
        void registerCaregiverEmail(String email);
    }

}
