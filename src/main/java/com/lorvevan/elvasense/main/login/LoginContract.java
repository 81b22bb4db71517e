/*
 * Model-view-presenter contract for the login screen. The view shows sync progress, results and
 * failures, and stores the token and user id. The presenter handles login, measuring without
 * registration, local data migration, and user lookups.
 */
package com.lorvevan.elvasense.main.login;

import android.content.ContentResolver;
import android.net.Uri;

import com.lorvevan.elvasense.com.BaseActivityView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.login.data.LoginParams;
import com.lorvevan.elvasense.main.login.data.LoginResponseData;
import com.lorvevan.elvasense.settings.alarm.AlarmTime;
import com.lorvevan.elvasense.settings.settingUnit.data.UnitData;

public interface LoginContract {
    interface ActivityView extends BaseActivityView {

        void showSync(long timeStamp, AlarmTime alarmTime, boolean isOn);

        void showSyncSuccessView();

        void showMeasureWithoutRegisterView();

        void saveToken(LoginResponseData responseData);

        void unregisterAlarmAll();

        void saveUserid(String userid);

        void showMainView();

        @Override
        void showFailView(String errorMsg);
    }

    interface Presenter {
        /**
         * Besides the params, login carries the password plus a timestamp and alarm time, the same
         * pair of types that showSync takes.
         */
        void login(LoginParams loginParams, long timeStamp, AlarmTime alarmTime, String password);

        void clearElvasenseData();

        void setSmartDBHelper(SmartDBHelper SmartDBHelper);

        void measureWithoutRegister(String userId, String userName, AlarmTime alarmTime);

        UnitData selectUnitData(String userid);

        boolean isOldVersionDataExist();

        void setActivityView(ActivityView activityView);

        /**
         * The ContentResolver and Uri come from the caller, so the presenter does not hold the
         * data source itself.
         */
        void insertGmateData(ContentResolver resolver, Uri uri);

        void insertElvasenseData();

        String getUserName(String userId);

        boolean isMhsUser(String userId);
    }
}
