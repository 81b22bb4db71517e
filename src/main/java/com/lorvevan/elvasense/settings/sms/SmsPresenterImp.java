/*
 * Reads and saves a user's SMS settings. Saving always writes the local users row first. For a
 * signed-in user it then sends the same values to the server and records in syncyn whether that
 * succeeded. Afterwards the view goes back to settings, or to login on an authorization failure.
 */
package com.lorvevan.elvasense.settings.sms;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Preconditions;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;
import com.lorvevan.elvasense.settings.sms.data.SmsRepository;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Hashtable;

public class SmsPresenterImp implements SmsContract.Presenter {

    private SmartDBHelper smartDBHelper;
    private SmsContract.ActivityView activityView;
    private SmsRepository repository;
    private String userId;
    private String accessToken;

    public SmsPresenterImp(SmsRepository repository){
        // The constructor and setters reject null, so the other methods use the fields unchecked
        // once they are set.
        Preconditions.checkNotNull(repository, StringUtils.REPOSITORY_NULL);
        this.repository = repository;
    }

    @Override
    public void setActivityView(SmsContract.ActivityView activityView) {
        Preconditions.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Preconditions.checkNotNull(smartDBHelper, "SmartDBHelper Is Null");
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void setUserId(String userId) {
        Preconditions.checkNotNull(userId, "UserId is null");
        this.userId = userId;
    }

    @Override
    public void setAccessToken(String accessToken) {
        Preconditions.checkNotNull(accessToken, "AccessToken is null");
        this.accessToken = accessToken;
    }

    @Override
    public void loadSmsInfo() {
        // The result may be null, and the activity's view handles that case.
        SmsInfo smsInfo = DBAccess.selectSmsInfo(smartDBHelper, userId);
        activityView.showSmsInfoView(smsInfo);
    }

    @Override
    public void updateSmsInfo(final SmsInfo smsInfo) {
        boolean isAuto = smsInfo.isAuto();
        String smsNo = smsInfo.getSmsNo();

        // The local row is updated before any network call, so the new values persist even if the
        // request fails.
        updateUser(isAuto, smsNo);

        // Anonymous users are only stored locally
        if(!userId.equals("anonymous")) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("userid", userId);
            // The flag is sent as "Y" or "N", the same form that is stored locally.
            params.put("sms_yn", getSmsYn(isAuto));
            params.put("sms_no", smsNo);

            repository.modify(params, accessToken, new SmsRepository.LoadModifyCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    // Records that the local change did not reach the server.
                    updateSyncYN("N");
                    activityView.showLoginView();
                }

                @Override
                public void onModifyCallBackData() {
                    updateSyncYN("Y");
                    activityView.showSmsUpdateView();
                }

                @Override
                public void onFail(String errorMsg) {
                    // Unlike an authorization failure, other errors still return to settings, and
                    // the local change stays saved with syncyn "N".
                    updateSyncYN("N");
                    activityView.showSmsUpdateView();
                }
            });
        } else {
            activityView.showSmsUpdateView();
        }
    }

    /**
     * Runs from the request callback after updateUser has closed its database, so it opens a
     * writable database again. It sets the sync flag and modify date on this user's row.
     */
    private void updateSyncYN(final String syncYN){
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("syncyn" , syncYN);
        values.put("modifydate" , PHCommon.getModifyDate());

        db.update("users", values, "userid= ? ", new String[]{userId});

        smartDBHelper.close();
    }

    /**
     * Writes the SMS flag, number and modify date to the users row matching userId. If no row
     * matches, the update changes nothing.
     */
    private void updateUser(final boolean isSmsReceive, final String smsNo){
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        String sms_yn = getSmsYn(isSmsReceive);
        values.put("sms_yn", sms_yn);
        values.put("sms_no", smsNo);
        values.put("modifydate", PHCommon.getModifyDate());
        db.update("users", values, "userid= ?", new String[]{userId});
        db.close();
    }

    private String getSmsYn(final boolean isyn){
        return isyn == true ? "Y" : "N";
    }
}
