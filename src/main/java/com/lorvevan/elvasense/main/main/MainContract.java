/*
 * Defines the two sides of the main screen. The Presenter holds user, token, unit and count state
 * and loads data, and the ActivityView shows login, main data, sync time and a network dialog.
 */
package com.lorvevan.elvasense.main.main;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.login.data.LoginRepository;
import com.lorvevan.elvasense.main.login.data.LoginResponseData;
import com.lorvevan.elvasense.main.main.data.MainGlcData;
import com.lorvevan.elvasense.main.main.data.MainTopData;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;

import java.util.List;

public interface MainContract {

    interface Presenter {
        int getLancetCnt();
        int getManageNoteCnt();

        void setAccessToken(String token);
        void setValidDt(String validDt);
        void setUserId(String userId);
        void setUserUnit(String unit);

        /**
         * Gives the presenter the ActivityView through which screen updates such as showMainView
         * are delivered.
         */
        void setActivityView(ActivityView activityView);

        void updateUnit(String oldRangeUnit, String newRangeUnit);

        SmsInfo getSmsInfo();

        int getStripCnt();

        /**
         * Takes a LoginRepository, whose LoadLogInCallBack yields LoginResponseData, the same type
         * ActivityView.saveToken accepts.
         */
        void refrashToken(long mBackKeyPressedTime, LoginRepository loginRepositoryImp);

        void loadMain();

        void setSmartDBHelper(SmartDBHelper smartDBHelper);

        boolean isMhsUser(String nationCode);

        void setSupplyCnt();

        int getNoSyncData();

        String getCountry();

        String getUserName(String userid);
    }

    /**
     * Screen-side operations. saveToken and showLoginActivityView cover the two outcomes of a
     * login attempt, and showMainView takes the glucose list, top data and unit together.
     */
    interface ActivityView {
        void showLoginActivityView();

        void saveToken(LoginResponseData loginResponseData);

        void showMainView(List<MainGlcData> glcList, MainTopData mainTopData, String mainUnitDB);

        void showSync(long mNewSyncTime);

        void showNetworkDlg();
    }
}
