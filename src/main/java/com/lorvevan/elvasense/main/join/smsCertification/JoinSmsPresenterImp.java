/*
 * Presenter for the SMS step. It creates a random four-digit code, asks the repository to send it
 * with the phone number, and then compares what the user enters against it locally. isConfirmed
 * keeps the result of the latest comparison, and loadNext uses it to choose between the failure
 * dialog and the next screen. For user-info edits it first writes the new number to the local
 * "users" table. For a known user it then calls repository.modify and records the outcome in
 * syncyn as "Y" or "N". The loading dialog is dismissed on every branch.
 */
package com.lorvevan.elvasense.main.join.smsCertification;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.smsCertification.data.JoinSmsRepository;
import com.lorvevan.elvasense.util.StringUtils;

import java.security.SecureRandom;
import java.util.Hashtable;

public class JoinSmsPresenterImp implements JoinSmsContract.Presenter{

    private JoinSmsContract.ActivityView activityView;

    private JoinSmsRepository repository;

    /**
     * Starts false and is cleared again on every new send, so a code confirmed earlier stops
     * counting once another code is requested.
     */
    private boolean isConfirmed;

    /**
     * Null until the first send. Entering a code before that takes the failure branch, because
     * equals(null) is false.
     */
    private String certNo;

    private SmartDBHelper smartDBHelper;


    public JoinSmsPresenterImp(JoinSmsRepository joinSmsRepository) {
        Asserts.checkNotNull(joinSmsRepository, StringUtils.REPOSITORY_NULL);
        repository = joinSmsRepository;
    }

    @Override
    public void setActivityView(JoinSmsContract.ActivityView view) {
        Asserts.checkNotNull(view, StringUtils.ACTIVITY_VIEW_NULL);
        activityView = view;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper setSmartDBHelper) {
        Asserts.checkNotNull(setSmartDBHelper, "SmartDbHelper is null");
        smartDBHelper = setSmartDBHelper;
    }

    @Override
    public void loadNext() {
        if(!isConfirmed) {
            activityView.showConfirmedFailView();
        } else {
            activityView.showConfirmedSuccessView();
        }
    }

    @Override
    public void modifyUserInfo(final Hashtable<String, Object> arguments, String token) {

        // The local row is updated before any network call, so the new number is stored even when
        // the server update fails.
        updateUser(arguments);

        // "anonymous" is the activity's fallback when no user email is stored. Such users get only
        // the local update.
        if(arguments.get("userid").toString().equals("anonymous")) {
            activityView.showModifyUserInfo();
            DialogView.dismissDialog();
        } else {
            repository.modify(arguments, token, new JoinSmsRepository.LoadModifyCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    // A rejected token marks the row as not synced and asks the user to log in
                    // again.
                    updateSyncYN(arguments, "N");
                    activityView.showLoginView();
                    DialogView.dismissDialog();
                }

                @Override
                public void onModifyCallBackData() {

                    activityView.showModifyUserInfo();
                    updateSyncYN(arguments, "Y");
                    DialogView.dismissDialog();
                }

                @Override
                public void onFail(String message) {
                    // A failed server call still reports the change as done, because the local row
                    // already holds the new number. syncyn "N" records that the server did not get
                    // it.
                    activityView.showModifyUserInfo();
                    updateSyncYN(arguments, "N");
                    DialogView.dismissDialog();
                }
            });
        }
    }

    private void updateSyncYN(Hashtable<String, Object> arguments, String syncYn){
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        String userId = arguments.get("userid").toString();

        ContentValues values = new ContentValues();
        values.put("syncyn", syncYn);
        values.put("modifydate", PHCommon.getModifyDate());

        // The update is matched on userid. If no row has that id, nothing changes.
        db.update("users", values, "userid= ? ", new String[]{userId});
        // This closes the helper, while updateUser closes only the database it opened.
        smartDBHelper.close();
    }


    private void updateUser(Hashtable<String, Object> arguments) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        String userId = arguments.get("userid").toString();

        ContentValues values = new ContentValues();

        // Without a "mobileno" entry nothing is written, not even the modify date.
        if(arguments.containsKey("mobileno")) {
            values.put("mobileno", arguments.get("mobileno").toString());
            values.put("modifydate", PHCommon.getModifyDate());
            db.update("users", values, "userid= ?", new String[]{userId});
        }
        db.close();
    }

    @Override
    public void sendMobileNumber(String mobileNumber) {
        isConfirmed = false;
        // Each send replaces the previous code, so only the latest SMS can be confirmed.
        certNo = String.valueOf(getCertNo());
        repository.authMobileNumber(mobileNumber, certNo, new JoinSmsRepository.LoadSmsCertificationDataCallBack() {
            @Override
            public void onDataLoaded() {
                activityView.showSendSuccessView();
            }

            @Override
            public void onFail(String errorMsg) {
                activityView.showSendFailView();
            }
        });

    }

    // four-digit code in the range 1000..9999
    private int getCertNo() {
        // nextDouble gives a value from 0 up to but not including 1, so the result before
        // truncation lies from 1000 up to but not including 10000. For example, 0.25 gives 0.25 ×
        // 9000 + 1000 = 3250.
        int number = (int) (new SecureRandom().nextDouble() * 9000 + 1000);

        return number;
    }
    @Override
    public void sendCertificationNumber(String certificationNumber) {
        // This is an exact string match against the stored code. A wrong entry also cancels an
        // earlier successful confirmation.
        if(certificationNumber.equals(certNo)) {
            isConfirmed = true;
            activityView.showAuthSuccessView();
        } else {
            isConfirmed = false;
            activityView.showAuthFailView();
        }

    }
}
