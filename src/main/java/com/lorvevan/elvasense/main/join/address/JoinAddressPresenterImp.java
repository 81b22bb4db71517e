/*
 * Carries out the profile address change for JoinAddressActivity. It writes the new address into
 * the local users table first. For a signed-in user, it then sends the same data to the server
 * through the repository and records the outcome in the row's syncyn column. Both setters must be
 * called before modifyUserInfo, which uses the view and the database helper without null checks.
 * Every path ends by telling the view to show either completion or the login popup, and by
 * dismissing the loading dialog.
 */
package com.lorvevan.elvasense.main.join.address;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.address.data.JoinAddressRepository;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Hashtable;

public class JoinAddressPresenterImp implements JoinAddressContract.Presenter {

    private JoinAddressContract.ActivityView activityView;
    private SmartDBHelper smartDBHelper;
    private JoinAddressRepository repository;

    public JoinAddressPresenterImp(JoinAddressRepository repository) {
        this.repository = repository;
    }

    @Override
    public void setActivityView(JoinAddressContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        this.activityView = activityView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, "SmartDbHelper is null");

        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void modifyUserInfo(final Hashtable<String, Object> info, final String token) {

        //1. db update
        updateUser(info);

        // info must hold userid, zipcode and both address lines. The local row is already updated,
        // so it keeps the new address whether or not the server call works. An "anonymous" id
        // skips the server, and syncyn is left unchanged.
        if(!info.get("userid").toString().equals("anonymous")) {

            repository.modify(info, token, new JoinAddressRepository.LoadModifyCallBack() {
                @Override
                public void onInvalidAuthFail() {
                    // Marks the row unsynced before the login popup, so the local change is
                    // recorded as not yet on the server.
                    updateSyncYN(info, "N");
                    activityView.showLoginView();
                    DialogView.dismissDialog();
                }

                @Override
                public void onModifyCallBackData() {
                    activityView.showModifyUserInfo();
                    updateSyncYN(info, "Y");
                    DialogView.dismissDialog();
                }

                @Override
                public void onFail(String errorMsg) {//실패시에도 수정 완료 표시, 동기화 여부는 N
                    activityView.showModifyUserInfo();
                    updateSyncYN(info, "N");
                    DialogView.dismissDialog();
                }
            });
        } else {
            activityView.showModifyUserInfo();
            DialogView.dismissDialog();
        }
    }

    /**
     * 유저 데이터 SYNC_YN update
     */
    private void updateSyncYN(Hashtable<String, Object> info, String syncyn) {
        // Writes the given flag and a fresh modifydate into the user's row, matched by userid.
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        String userEmail = info.get("userid").toString();

        ContentValues values = new ContentValues();
        values.put("syncyn", syncyn);
        values.put("modifydate", PHCommon.getModifyDate());

        db.update("users", values, "userid= ? " , new String[] { userEmail });

        smartDBHelper.close();
    }

    private void updateUser(Hashtable<String, Object> info) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        String userId = info.get("userid").toString();

        ContentValues values = new ContentValues();
        String zipCode = info.get("zipcode").toString();
        values.put("zipcode", zipCode);
        String address1 = info.get("addr1").toString();
        values.put("addr1", address1);
        String address2 = info.get("addr2").toString();
        values.put("addr2", address2);
        values.put("modifydate", PHCommon.getModifyDate());

        // Matches the row by userid; if no row matches, nothing changes and no error is raised.
        db.update("users", values, "userid= ?", new String[] { userId });
        db.close();
    }

}
