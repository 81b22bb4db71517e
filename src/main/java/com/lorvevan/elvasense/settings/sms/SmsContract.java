/*
 * Pairs the SMS settings screen with its presenter. All four setters must run before loadSmsInfo
 * or updateSmsInfo, which use the view, the database helper, the user id and the token.
 */
package com.lorvevan.elvasense.settings.sms;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;

public interface SmsContract {
    interface Presenter {
        void setActivityView(ActivityView activityView);
        void setSmartDBHelper(SmartDBHelper smartDBHelper);
        void setUserId(String userId);
        void setAccessToken(String accessToken);
        void loadSmsInfo();
        void updateSmsInfo(SmsInfo smsInfo);
    }

    interface ActivityView {
        void showSmsInfoView(SmsInfo smsInfo);
        void showLoginView();
        void showSmsUpdateView();
    }
}
