/*
 * Declares the join-screen contract between a presenter and the activity view. The presenter
 * handles email existence checks, country lookup from a phone number, registration, mhs
 * registration and user or mhs info updates. The view is called back with each outcome.
 */
package com.lorvevan.elvasense.main.join.main;

import com.lorvevan.elvasense.com.BaseActivityView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.main.data.JoinParams;
import com.lorvevan.elvasense.main.join.main.data.MhsJoinParams;
import com.lorvevan.elvasense.main.join.main.data.RegisterResponseData;

import java.util.Hashtable;

public interface JoinContract {
    interface Presenter
    {
        public void checkEmailExist(String email);
        public String getCountry(String phoneNumber);
        public void mhsRegister(JoinParams joinParams, MhsJoinParams mhsJoinParams);
        public void mhsRegisterDoctor(String doctorEmail, String patientEmail, String patientName);
        public void register(JoinParams joinParams);
        public void modifyUserInfo(Hashtable<String, Object> params, String key);
        /**
         * The presenter gets its database helper and its view through these setters rather than
         * its constructor.
         */
        public void setSmartDBHelper(SmartDBHelper smartDBHelper);
        public void setActivityView(ActivityView activityView);
        public void modifyMhsInfo(int targetMin, int targetMax, String email, String diagDate, String diagType);
    }

    interface ActivityView extends BaseActivityView
    {
        public void showEmailExistYesView();
        public void showEmailExistNoView();

        public void showModifyUserInfo();
        public void showLoginView();

        /**
         * Success carries the registration response together with a doctor email, so the view can
         * act on both in one callback.
         */
        public void showJoinSuccessView(RegisterResponseData responseData, String doctorEmail);
        public void showMhsFailView(String errMsg);
        @Override
        public void showFailView(String errMsg);
    }
}
