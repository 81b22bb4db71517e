/*
 * Keeps the user's glucose, height and weight unit codes in the SQLite users table and pushes each
 * change to the server for signed-in users. The activity must supply the view, user id, token and
 * database helper first; loadUnit then reads the row and hands it to the view. Each setter writes
 * the new code and modifydate locally. Then, unless the user id is "anonymous", it calls
 * repository.modify, whose callback marks the row's syncyn as Y on success or N on failure.
 */
package com.lorvevan.elvasense.settings.settingUnit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.settingUnit.data.UnitData;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.elvasense.util.callback.UserModifyRepository;

import java.util.Hashtable;

public class SettingUnitPresenterImp implements SettingUnitContract.Presenter {

    private String userId;
    private String accessToken;
    private SmartDBHelper smartDBHelper;
    private SettingUnitContract.ActivityView activityView;
    private UserModifyRepository repository;

    public SettingUnitPresenterImp(UserModifyRepository repository) {
        this.repository = repository;
    }


    @Override
    public void setActivityView(SettingUnitContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, StringUtils.USER_ID_NULL);
        this.userId = userId;
    }

    @Override
    public void setAccessToken(String accessToken) {
        Asserts.checkNotNull(accessToken, StringUtils.TOKEN_NULL);
        this.accessToken = accessToken;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, StringUtils.SMART_DB_HELPER_NULL);
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public String getUserCountryCode() {
        return DBAccess.getCountry(smartDBHelper, userId);
    }

    @Override
    public void loadUnit() {
        UnitData unitData = selectUnitData();
        activityView.showUnitView(unitData);
    }

    /**
     * Only the first matching row is read. The columns come back as glucose, weight, height, but
     * UnitData takes glucose, height, weight, hence the reordering. Cursor and database are closed
     * on both the empty path and the found path.
     */
    private UnitData selectUnitData() {
        SQLiteDatabase mydb =  smartDBHelper.getReadableDatabase();
        String sql = "SELECT unit_glucose"
                + ", unit_weight"
                + ", unit_height"
                + " FROM users"
                + " WHERE userid = ?";
        Cursor cursor = mydb.rawQuery(sql, new String[] { userId });
        cursor.moveToFirst();
        if(cursor.getCount()==0){
            cursor.close();
            mydb.close();
            return null;
        }
        String glcUnit = cursor.getString(0);
        String weightUnit = cursor.getString(1);
        String heightUnit = cursor.getString(2);
        UnitData unitData = new UnitData(glcUnit, heightUnit, weightUnit);
        cursor.close();
        mydb.close();
        return unitData;
    }

    @Override
    public void setGlcUnit(boolean isMGDL) {
        String unit = "1";
        if(!isMGDL) {
            unit = "2";
        }
        updateUnit("unit_glucose", unit);
        if(!userId.equals("anonymous")) {
            // api call after sqlite update.
            Hashtable<String, Object> dataHash = new Hashtable<String, Object>();
            dataHash.put("userid", userId);
            dataHash.put("unit_glucose", unit);
            modifyApiCall(dataHash);
        }
    }

    @Override
    public void setHeightUnit(String unitHeight) {
        updateUnit("unit_height", unitHeight);
        if(!userId.equals("anonymous")) {
            // api call after sqlite update.
            Hashtable<String, Object> dataHash = new Hashtable<String, Object>();
            dataHash.put("userid", userId);
            dataHash.put("unit_height", unitHeight);
            modifyApiCall(dataHash);
        }
    }

    @Override
    public void setWeightUnit(boolean isKG) {
        String unit = "1";
        if(!isKG) {
            unit = "2";
        }
        updateUnit("unit_weight", unit);
        if(!userId.equals("anonymous")) {
            // api call after sqlite update.
            Hashtable<String, Object> dataHash = new Hashtable<String, Object>();
            dataHash.put("userid", userId);
            dataHash.put("unit_weight", unit);
            modifyApiCall(dataHash);
        }
    }


    /**
     * The callbacks run after the server replies and write syncyn, with a fresh modifydate, for
     * the current userId. An invalid token also makes the view show the login popup.
     */
    private void modifyApiCall(Hashtable<String, Object> dataHash) {
        repository.modify(dataHash
                , accessToken
                , new UserModifyRepository.LoadModifyCallBack() {
                    @Override
                    public void onInvalidAuthFail() {
                        // update syncyn n
                        updateSyncYN("N");
                        activityView.showLoginView();
                    }

                    @Override
                    public void onModifyCallBackData() {
                        // update user syncyn Y and modifydate
                        updateSyncYN("Y");

                    }

                    @Override
                    public void onFail(String s) {
                        updateSyncYN("N");
                    }
                });
    }

    /**
     * Touches only the row for userId and stamps modifydate; the helper is closed afterwards, so
     * each write opens the database again.
     */
    private void updateSyncYN(String syncyn) {
        SQLiteDatabase mydb =  smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("syncyn", syncyn);
        cv.put("modifydate", PHCommon.getModifyDate());
        mydb.update("users", cv, "userid= ? ", new String[] { userId });
        smartDBHelper.close();
    }

    /**
     * unitType is used as the column name, so callers pass unit_glucose, unit_height or
     * unit_weight.
     */
    private void updateUnit(String unitType, String unit) {
        SQLiteDatabase mydb =  smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(unitType, unit);
        cv.put("modifydate", PHCommon.getModifyDate());
        mydb.update("users", cv, "userid= ? ", new String[] { userId });
        smartDBHelper.close();
    }
}
