/*
 * Contract between the SMS screen and its presenter: the presenter takes user actions and reports
 * each result through an ActivityView callback. setActivityView must come before the other
 * presenter calls. setSmartDBHelper must come before modifyUserInfo, which writes to the local
 * database.
 */
package com.lorvevan.elvasense.main.join.smsCertification;

import com.lorvevan.elvasense.com.SmartDBHelper;

import java.util.Hashtable;

public interface JoinSmsContract {

    public interface ActivityView {
        void showSendSuccessView();
        void showSendFailView();
        void showAuthSuccessView();
        void showAuthFailView();
        void showConfirmedFailView();
        void showConfirmedSuccessView();
        void showModifyUserInfo();
        void showUpdateFailView();
        void showLoginView();
    }

    public interface Presenter {
        void setActivityView(JoinSmsContract.ActivityView activityView);
        void setSmartDBHelper(SmartDBHelper setSmartDBHelper);
        void sendMobileNumber(String mobileNumber);
        void sendCertificationNumber(String certificationNumber);
        void loadNext();
        void modifyUserInfo(Hashtable<String, Object> arguments, String token);
    }
}
