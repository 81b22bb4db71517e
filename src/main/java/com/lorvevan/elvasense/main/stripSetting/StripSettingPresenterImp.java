/*
 * Reads and saves the user's strip and lancet counts in the local users table, then sends the new
 * count to the server through the repository for signed-in users. The three setters must be called
 * first, because every other method uses the database helper and user id, and the callbacks use
 * the view. A save always writes locally before any server call. A failed call marks the row
 * unsynced by setting syncyn to N.
 */
package com.lorvevan.elvasense.main.stripSetting;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.SupplyInfo;
import com.lorvevan.elvasense.main.result.data.SupplyParams;
import com.lorvevan.elvasense.com.db.SmartDbHelperRepository;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

public class StripSettingPresenterImp implements StripSettingContract.Presenter {

    private StripSettingContract.ActivityView activityView;
    private SmartDBHelper smartDBHelper;
    private String userId;
    private SmartDbHelperRepository repository;

    public StripSettingPresenterImp(SmartDbHelperRepository repository){
        this.repository = repository;
    }

    @Override
    public void setActivityView(StripSettingContract.ActivityView activityView) {
        // checkNotNull throws on null, so a missing dependency fails during setup and not on the
        // first save.
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, StringUtils.SMART_DB_HELPER_NULL);
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, StringUtils.USER_ID_NULL);
        this.userId = userId;
    }

    @Override
    public String getCountry() {
        return DBAccess.getCountry(smartDBHelper, userId);
    }

    public int getStripCnt(){
        // Both getters read the same supply row and return 0 when the user has none.
        SupplyInfo info = DBAccess.getSupplyCnt(smartDBHelper, userId);
        if(info != null){
            return info.getStripCnt();
        } else {
            return 0;
        }
    }

    public int getLancetCnt(){
        SupplyInfo info = DBAccess.getSupplyCnt(smartDBHelper, userId);
        if(info != null){
            return info.getLancetCnt();
        } else {
            return 0;
        }
    }

    public void setStripCnt(String token, int stripCnt){
        // The local write comes first, so the new count is kept even if the server call fails.
        updateSupplyCnt("strip_cnt", stripCnt);
        // "anonymous" is the activity's default id when no email is saved; such users never reach
        // the server.
        if(userId.equalsIgnoreCase("anonymous")){
            activityView.showSettingFinishView();
        } else {
            // SupplyParams takes the lancet count second and the strip count third, with null for
            // the one not being sent; a strip count of 50 becomes (userId, null, "50").
            supplyApiCall(new SupplyParams(userId, null, String.valueOf(stripCnt)), token);
        }
    }

    public void setLancetCnt(String token, int lancetCnt){
        updateSupplyCnt("lancet_cnt", lancetCnt);
        if(userId.equalsIgnoreCase("anonymous")){
            activityView.showSettingFinishView();
        } else {
            supplyApiCall(new SupplyParams(userId, String.valueOf(lancetCnt), null), token);
        }
    }

    private void updateSupplyCnt(String cntField, int cnt){
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues data = new ContentValues();
        data.put(cntField, cnt);
        data.put("modifydate", PHCommon.getModifyDate());
        // Only the row whose userid matches is changed; if there is none, nothing is written and
        // no error is raised.
        db.update("users", data, "userid= ? ", new String[]{userId});
        // The helper is closed after each write, so each call opens the database again.
        smartDBHelper.close();
    }

    private void supplyApiCall(SupplyParams supplyParams, String token){
        repository.registerSupplyCnt(supplyParams, token, new SmartDbHelperRepository.LoadSupplyCntRegisterCallBack() {
            @Override
            public void onRegisterSupplyCntLoaded() {
                activityView.showSettingFinishView();
            }

            @Override
            public void onInvalidAuthFail() {
                // The row is flagged unsynced before the user is sent to log in again.
                updateSyncYN("N");
                activityView.showLoginView();
            }

            @Override
            public void onFail(String messageResourceId) {
                // Other failures still close the screen, and the local count stays with syncyn set
                // to N.
                updateSyncYN("N");
                activityView.showSettingFinishView();
            }
        });
    }

    private void updateSyncYN(String syncYN){
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues data = new ContentValues();
        data.put("syncyn", syncYN);
        data.put("modifydate", PHCommon.getModifyDate());
        db.update("users", data, "userid= ? ", new String[]{userId});
        smartDBHelper.close();
    }
}
