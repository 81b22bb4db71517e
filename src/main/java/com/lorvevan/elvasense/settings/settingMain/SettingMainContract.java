/*
 * Pairs the settings screen's presenter, which reads a user's SMS, caregiver e-mail and country
 * through a database helper, with an activity view that opens a chosen link.
 */
package com.lorvevan.elvasense.settings.settingMain;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;

public interface SettingMainContract {

    interface Presenter {

        void setActivityView(ActivityView view);

        void setUserId(String deviceId);

        void setDBHelper(SmartDBHelper smartDBHelper);

        SmsInfo getSmsInfo();

        String getCaregiverEmail();

        String getUserCountryCode();

        void setLink(String link );

    }

    interface ActivityView {

        void startLink(String link);
    }

}
