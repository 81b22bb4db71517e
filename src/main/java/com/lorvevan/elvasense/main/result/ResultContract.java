/*
 * Defines the view and presenter contract for the result screen. The presenter receives its view
 * through setActivityView and takes the user id, supply count and database helper through setters.
 * The view exposes show methods for alerts, failures, login, save success and email success.
 */
package com.lorvevan.elvasense.main.result;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.data.vo.ManageNoteParams;
import com.lorvevan.elvasense.main.detail.data.ReferenceData;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;

public interface ResultContract {

    interface ActivityView{

        void showAlert();

        void showFailView(String err_msg);

        void showLoginView();

        void showSaveSuccessView(String msg);

        void showSendEmailSuccessView(String msg);
    }

    interface Presenter{
        void setActivityView(ActivityView activityView);

        void setSupplyCnt(String scanCnt);

        void setUserId(String userId);

        String getUserName();

        String getCountry();

        ReferenceData getReference(int index);

        void addEventResult(ManageNoteParams data);

        void updateEvent(ManageNoteParams data);

        SmsInfo getSmsInfo();

        void sendEmail(int page, String userId, String year, String title, String fileName);

        void setSmartDBHelper(SmartDBHelper glcHelper);
    }
}
