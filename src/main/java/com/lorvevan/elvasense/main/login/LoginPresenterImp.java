/*
 * Drives the login screen: online login through the repository, a fallback that checks the
 * password stored in the local SQLite database when offline, and an anonymous "measure without
 * register" path that seeds default rows for a new user. The repository is fixed at construction,
 * and setActivityView and setSmartDBHelper must be called before the data methods, because nearly
 * every method reads through smartDBHelper and reports results through activityView. When the
 * active user id differs from recentUser, alarms are switched: all are unregistered, then the new
 * user's stored alarm rows are registered through AlarmTime. Tables touched include users, range
 * and alarm, plus a legacy glcTable whose rows can be imported or deleted.
 */
package com.lorvevan.elvasense.main.login;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.CryptLibAES;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.login.data.LoginParams;
import com.lorvevan.elvasense.main.login.data.LoginRepository;
import com.lorvevan.elvasense.main.login.data.LoginResponseData;
import com.lorvevan.elvasense.settings.alarm.AlarmTime;
import com.lorvevan.elvasense.settings.alarm.data.AlarmData;
import com.lorvevan.elvasense.settings.country.data.ProvinceData;
import com.lorvevan.elvasense.settings.settingUnit.data.UnitData;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method opens its own database handle from smartDBHelper, so no cursor or handle is
 * kept between calls.
 */
public class LoginPresenterImp implements LoginContract.Presenter {

    private LoginRepository repository;
    private LoginContract.ActivityView activityView;
    private SmartDBHelper smartDBHelper;

    /**
     * Rejects a null repository at construction, so callLogin can dereference it without a check.
     */
    public LoginPresenterImp(LoginRepository repository) {
        Asserts.checkNotNull(repository, "Repository is null");
        this.repository = repository;
    }

    @Override
    public void setActivityView(LoginContract.ActivityView mainView) {
        Asserts.checkNotNull(mainView, "ActivityView is Null");
        activityView = mainView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, "SmartDBHelper is null");
        this.smartDBHelper = smartDBHelper;
    }

    /**
     * Stores the content provider data at uri under the fixed user id "anonymous", then dismisses
     * the progress dialog shown by the caller.
     */
    @Override
    public void insertGmateData(ContentResolver resolver, Uri uri) {
        DBAccess.insertGmateSmartOnData(smartDBHelper, resolver, uri, "anonymous");
        DialogView.dismissDialog();
    }

    @Override
    public void measureWithoutRegister(String userId, String recentUser, AlarmTime it) {
        if(!isUserExist(userId)) {
            saveDefaultDB(userId);
            saveUser(userId);
        } else {
            // An existing user may have only four range rows. Only then is the missing "00" row
            // topped up.
            checkNotEatRange(userId);
            if(!recentUser.equals(userId)) {
                // All alarms are cleared before the new user's rows are registered, so alarms of
                // the previous user do not stay active.
                activityView.unregisterAlarmAll();
                showAlarmView(selectAlarmData(userId), it);
            }
        }
        // Countries that use only one glucose unit are forced to unit "2"
        if(!PHCommon.isUsingBothUnit(PHCommon.checkCountryCode())) {
            saveUnit(userId);
        }
        activityView.showMeasureWithoutRegisterView();
    }

    /**
     * Acts only when exactly four range rows exist for userId. It adds the "00" row with 80 to 100
     * mg/dL, bringing the count to the five rows that saveDefaultDB creates. Counts of 0, 5 or
     * more are left unchanged. Unlike saveDefaultDB, this row always uses a maximum of 100,
     * whatever the country.
     */
    private void checkNotEatRange(String userId) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor curs = db.rawQuery("SELECT *  FROM range WHERE userid= ?", new String[]{String.valueOf(userId)});
        if(curs.getCount() == 4) {
            db = smartDBHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("userid", userId);
            values.put("range_event", "00");
            values.put("range_min", 80);
            values.put("range_max", 100);
            values.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
            db.insert("range", null, values);
        }
        curs.close();
    }

    /**
     * Inserts an active users row (user_status "0") with password "0" and the current country
     * code. Any exception is logged under the tag "dbTest" and the insert is skipped, but the
     * database is closed either way.
     */
    private void saveUser(String userId){
        SQLiteDatabase writableDatabase = smartDBHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("userid", userId);
            values.put("password", "0");
            values.put("user_status", "0");
            values.put("country", PHCommon.checkCountryCode());
            if(PHCommon.checkCountryCode().equalsIgnoreCase("ID")) {
                // For "ID", the first loaded province and that province's first district become
                // the defaults.
                values.put("province", ((ProvinceData) PHCommon.loadProvince().get(0)).getProvince());
                values.put("districts", (String) ((ProvinceData) PHCommon.loadProvince().get(0)).getDistrictsDataList().get(0));
            } else {
                // ID will only save province and districts.
                values.put("province", "");
                values.put("districts", "");
            }
            writableDatabase.insert("users", null, values);
        } catch (Exception e) {
            Log.e("dbTest", e.getMessage());
        }
        writableDatabase.close();
    }

    /**
     * Writes five mg/dL range rows for events "00", "b0", "a0", "b4" and "90". Only the "00"
     * maximum depends on the country: "SG" or "MY" gives 108, and any other code, or null, keeps
     * 100.
     */
    private void saveDefaultDB(String userId) {
        SQLiteDatabase writableDatabase = smartDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("range_event", "00");
        values.put("range_min", 80);
        int maxValue = 100;
        String country = PHCommon.checkCountryCode();
        // Guards against a null country before the case-insensitive comparisons.
        if(country != null) {
            if (country.equalsIgnoreCase("SG") |
                    country.equalsIgnoreCase("MY")) {
                maxValue = 108;
            }
        }
        values.put("range_max", maxValue);
        values.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        writableDatabase.insert("range", null, values);

        values = new ContentValues();
        values.put("userid", userId);
        values.put("range_event", "b0");
        values.put("range_min", 80);
        values.put("range_max", 100);
        values.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        writableDatabase.insert("range", null, values);

        values = new ContentValues();
        values.put("userid", userId);
        values.put("range_event", "a0");
        values.put("range_min", 100);
        values.put("range_max", 140);
        values.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        writableDatabase.insert("range", null, values);

        values = new ContentValues();
        values.put("userid", userId);
        values.put("range_event", "b4");
        values.put("range_min", 100);
        values.put("range_max", 120);
        values.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        writableDatabase.insert("range", null, values);

        values = new ContentValues();
        values.put("userid", userId);
        values.put("range_event", "90");
        values.put("range_min", 70);
        values.put("range_max", 140);
        values.put("range_unit", StringUtils.RANGE_UNIT_MGDL);
        writableDatabase.insert("range", null, values);
    }

    /**
     * Counts users rows for userId whatever their user_status, so a row with a status other than
     * "0" still counts as existing. By contrast, loginByLocalDB and getUserName only match rows
     * with user_status "0".
     */
    private boolean isUserExist(String userId) {
        boolean isUserExist = false;

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor curs = db.rawQuery("SELECT *  FROM users WHERE userid= ?", new String[]{String.valueOf(userId)});
        isUserExist = curs.getCount() > 0;
        curs.close();
        db.close();
        return isUserExist;
    }


    @Override
    public void login(LoginParams loginParams, long syncTimeStamp, AlarmTime it, String recentUser) {
        callLogin(loginParams, syncTimeStamp, it, recentUser);
    }

    private void showAlarmView(List<AlarmData> alarmList, AlarmTime it) {
        // A null or empty list does nothing. A one-element list also does nothing, because the
        // loop starts at index 1.
        if(alarmList == null || alarmList.size() == 0) {
            ;
        } else {
            // Index 0 is the alarm_event 0 row, which has no system alarm.
            for(int i = 1; i < alarmList.size(); i++) {
                int alarmEvent = alarmList.get(i).getAlarmName();
                int alarmHour = alarmList.get(i).getAlarmHour();
                int alarmMin = alarmList.get(i).getAlarmMinute();
                // An inactive alarm is unregistered by its event number. An active one is
                // registered with its hour, minute and event.
                if (!alarmList.get(i).isActivate()) {
                    it.unRegisterTime(alarmEvent);
                } else {
                    it.registerTime(alarmHour, alarmMin, alarmEvent);
                }
            }
        }
    }

    /**
     * Rows come back ordered by alarm_event ascending, which is what lets showAlarmView skip index
     * 0 as the lowest event. With no rows, moveToPosition(0) leaves the cursor after the last row,
     * so the loop never runs and an empty list is returned.
     */
    private List<AlarmData> selectAlarmData(String userId) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor curs = db.rawQuery("SELECT alarm_event, alarm_hour, alarm_minute, alarm_yn, server_seq"
                + " FROM alarm"
                + " WHERE userid= ?"
                + " ORDER BY alarm_event ASC", new String[]{String.valueOf(userId)});
        List<AlarmData> list = new ArrayList<>();

        for(curs.moveToPosition(0); !curs.isAfterLast(); curs.moveToNext()) {
            int event = curs.getInt(0);
            int hour = curs.getInt(1);
            int minute = curs.getInt(2);
            // Only the exact string "Y" marks an alarm as active. Any other value counts as
            // inactive.
            boolean yn = curs.getString(3).equals("Y") ? true : false;
            int serverSeq = curs.getInt(4);
            list.add(new AlarmData(event, hour, minute, yn, serverSeq));
        }
        if(curs != null) {
            curs.close();
        }
        db.close();

        return list;
    }

    @Override
    public UnitData selectUnitData(String userid) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT unit_glucose, unit_weight, unit_height FROM users WHERE userid = ?", new String[]{String.valueOf(userid)});
        cursor.moveToFirst();

        UnitData unitData;
        if(cursor.getCount() == 0) {
            if(cursor != null) {
                cursor.close();
            }
            db.close();
            return null;
        } else {
            String glcUnit = cursor.getString(0);
            String weightUnit = cursor.getString(1);
            String heightUnit = cursor.getString(2);
            unitData = new UnitData(glcUnit, heightUnit, weightUnit);

            if(cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return unitData;
    }

    @Override
    public boolean isMhsUser(String userid) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor curs = db.rawQuery("SELECT sort_mhs"
                + " FROM users"
                + " WHERE userid= ?"
                + " AND user_status= '0'", new String[]{String.valueOf(userid)});

        String type = "";
        if(curs != null && curs.moveToFirst()) {
            if(curs.getCount() > 0) {
                type = curs.getString(0);
            }
        }
        curs.close();
        db.close();

        return type.equals("Y") ? true : false;
    }

    @Override
    public String getUserName(String userid) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT username FROM users"
                + " WHERE userid= ?"
                + " AND user_status= '0'", new String[]{String.valueOf(userid)});
        cursor.moveToFirst();
        String userName = cursor.getString(0);
        cursor.close();
        db.close();
        if(userName == null || userName.equalsIgnoreCase("null")) {
            userName = "";
        }
        return userName;
    }

    /**
     * On success, alarms are switched if the user changed, the token is saved, and the password is
     * stored encrypted, so that a later offline login can verify it. Then sync is started with the
     * flag true. On a plain failure, the message is shown. When offline, the local database check
     * is used instead.
     */
    private void callLogin(final LoginParams loginParams, long syncTimeStamp, final AlarmTime it, String recentUser) {
        repository.logIn(loginParams, new LoginRepository.LoadLogInCallBack() {
            @Override
            public void onLogInCallBackData(LoginResponseData loginResponseData) {
                if(!recentUser.equals(loginParams.getUserid())) {
                    // Alarms are unregistered in the first check and registered in the second.
                    // That order matters: reversed, the new alarms would be cleared right after
                    // being set.
                    activityView.unregisterAlarmAll();
                }
                if(!recentUser.equals(loginParams.getUserid())){
                    List<AlarmData> alarmList = selectAlarmData(loginParams.getUserid());
                    showAlarmView(alarmList, it);
                }
                activityView.saveToken(loginResponseData);
                // getPwdOrigin is the typed password. Its encrypted form is what loginByLocalDB
                // later decrypts and compares against.
                String pwd = getEncodingPwDb(loginParams.getPwdOrigin());
                updatePw(loginParams.getUserid(), pwd);
                activityView.showSync(syncTimeStamp, it, true);
            }

            @Override
            public void onFail(String failMsg) {
                DialogView.dismissDialog();
                showFailView(failMsg);
            }

            @Override
            public void onFailByOffLine() {
                DialogView.dismissDialog();
                loginByLocalDB(loginParams, recentUser, it);
            }
        });
    }

    /**
     * Encrypts the password with CryptLibAES. If encryption throws, the stack trace is printed and
     * "" is returned, so "" is what updatePw then stores.
     */
    private String getEncodingPwDb(String password) {
        CryptLibAES cryptLib = null;
        String result = "";
        try {
            cryptLib = new CryptLibAES();
            result = cryptLib.encrypt(password, "YOUR_AES_KEY", "YOUR_AES_IV");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * If any users row exists for userid, only its password is updated. Otherwise a new active row
     * is inserted with modifydate "-1". Afterwards the whole helper is closed, not just this
     * handle.
     */
    private void updatePw(String userid, String password) {
        if(isUserExist(userid)) {
            SQLiteDatabase db = smartDBHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("password", password);
            db.update("users", values, "userid= ?", new String[]{userid});
        } else {
            SQLiteDatabase db = smartDBHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("userid", userid);
            values.put("password", password);
            values.put("user_status", "0");
            values.put("modifydate", "-1");
            db.insert("users", null, values);
        }
        smartDBHelper.close();
    }

    /**
     * Looks only at active rows (user_status "0"). No row gives ERROR_NO_ID. The stored password
     * is decrypted and compared with the typed one: a match switches alarms if needed, saves the
     * user id and opens the main view. A mismatch, or any exception during decryption, gives
     * ERROR_PW.
     */
    private void loginByLocalDB(LoginParams loginParams, String recentUser, AlarmTime alarmTime) {
        String userid = loginParams.getUserid();
        String pwd = loginParams.getPwdOrigin();
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT password FROM users WHERE userid= ?"
                + " AND user_status= '0'", new String[]{String.valueOf(userid)});

        cursor.moveToFirst();
        if(cursor.getCount() > 0) {
            String tmpPW = cursor.getString(0);
            cursor.close();
            CryptLibAES cryptLib;
            String dePW;

            try {
                cryptLib = new CryptLibAES();
                dePW = cryptLib.decrypt(tmpPW, "YOUR_AES_KEY", "YOUR_AES_IV");
                if (pwd.equals(dePW)) {
                    if (!recentUser.equals(loginParams.getUserid())) {
                        activityView.unregisterAlarmAll();
                    }
                    if (!recentUser.equals(loginParams.getUserid())) {
                        List<AlarmData> alarmList = selectAlarmData(loginParams.getUserid());
                        showAlarmView(alarmList, alarmTime);
                    }
                    activityView.saveUserid(loginParams.getUserid());
                    activityView.showMainView();
                } else {
                    showFailView(PHLib.getErrorMsg(StringUtils.ERROR_PW));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showFailView(PHLib.getErrorMsg(StringUtils.ERROR_PW));
            }
        } else {
            cursor.close();
            showFailView(PHLib.getErrorMsg(StringUtils.ERROR_NO_ID));
        }
    }

    /**
     * Asserts that the view has been set before a failure message is forwarded to it.
     */
    private void showFailView(String failMsg) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        activityView.showFailView(failMsg);
    }

    /**
     * Does nothing when there is no users row. Otherwise it forces unit_glucose to "2" unless it
     * is already "2", and a null value counts as not "2".
     */
    private void saveUnit(String userId) {
        UnitData unitData = selectUnitData(userId);
        if(unitData != null && (unitData.getUnitGlc() == null || !unitData.getUnitGlc().equals("2"))){
            SQLiteDatabase db = smartDBHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("unit_glucose", "2");
            db.update("users", values, "userid= ?",  new String[]{userId});
            db.close();
        }
    }

    @Override
    public boolean isOldVersionDataExist() {
        return selectGlucoseCnt() > 0;
    }

    private int selectGlucoseCnt() {
        int cnt = 0;

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        // sqlite_master is checked first because running COUNT(*) against a missing table would
        // make SQLite throw.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name ='glcTable'", null);
        cursor.moveToFirst();
        boolean tableExists = cursor.getCount() > 0;
        cursor.close();
        if(tableExists)
        {
            long l = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM glcTable", null);
            // The long count is narrowed to int. Any value above zero is returned as it is, so a
            // table with 3 rows yields 3.
            cnt = (int) l;
            if(cnt > 0) {
                return cnt;
            }
        }
        return cnt;
    }

    @Override
    public void insertElvasenseData() {
        SQLiteDatabase writableDatabase = smartDBHelper.getWritableDatabase();
        DBAccess.addElvasenseGlcOldData(writableDatabase, "anonymous");
        DialogView.dismissDialog();
    }

    @Override
    public void clearElvasenseData() {
        SQLiteDatabase writableDatabase = smartDBHelper.getWritableDatabase();
        DBAccess.deleteElvasenseGlcOldData(writableDatabase);
        DialogView.dismissDialog();
    }
}
