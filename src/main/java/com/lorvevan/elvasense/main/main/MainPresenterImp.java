/*
 * Works out the home screen's figures from the local SQLite tables for the current user and hands
 * them to the activity view, and also changes the user's supply counts and signs the user in
 * again. The setters must run before any query. The database helper and user id feed every query.
 * The token feeds the server calls. The unit only affects how the latest reading is shown.
 * loadMain reads the user's target ranges and the last seven days of readings once, then groups
 * them into a whole-week figure and one figure per day before calling showMainView. setSupplyCnt
 * writes the local counts first and only then posts them. refrashToken replaces the shared token
 * before asking the view to sync.
 */
package com.lorvevan.elvasense.main.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.CryptLib;
import com.lorvevan.elvasense.com.CryptLibAES;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.SupplyInfo;
import com.lorvevan.elvasense.main.login.data.LoginParams;
import com.lorvevan.elvasense.main.login.data.LoginRepository;
import com.lorvevan.elvasense.main.login.data.LoginResponseData;
import com.lorvevan.elvasense.main.main.data.GlucoseBaseData;
import com.lorvevan.elvasense.main.main.data.MainGlcData;
import com.lorvevan.elvasense.main.main.data.MainRepository;
import com.lorvevan.elvasense.main.main.data.MainTopData;
import com.lorvevan.elvasense.main.result.data.SupplyParams;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The home screen's figures, from the local tables: the glucose readings of the last seven days
 * (average and the share above, within and below the user's target range for each reading's
 * meal event) in total and per day, today's latest reading, the strip and lancet stock and the
 * rows not yet sent to the server.
 */
public class MainPresenterImp implements MainContract.Presenter {

    /**
     * getNoSyncData concatenates these names into its query, so every table listed must have
     * userid and syncyn columns.
     */
    private static final String[] RECORD_TABLES = {
            "glucose", "food", "exercise", "medicine", "bp", "chole", "body", "ketone", "spo"};
    /**
     * PEM public key that refrashToken passes to CryptLib.getEncrypt together with the stored
     * password.
     */
    private static final String PUBLIC_KEY = "-----BEGIN PUBLIC KEY-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv/FK4TrdYKAU5tqHI3eH\nZS0cdzD9VyCibjQy0FncfxiyK+WdSqaYlQ77KyPyDsI894B901rSC2VeJvWCr2FR\n9vR1XOuQZI4DRk1F4G/0luEdz8EP5KCyZzvl8YrhXIDlXRtpi8cs1uGIFZo5wfur\n+Jd6ryTJX+6k9/P8D7roQTr2YOlMF/iuCUwBeT+Rt8OAW26WYs4vqfsDzFNzvZrB\nBt78b7aWa6yjPPDJz5jUVRBGOamWZRuMfsQ9CT0RbQbcuqatmz9QjWAgA4YYmIhL\nw3DdBKERZdQvyBeGDyHmJeIeoxPVIUMYoh0CB5PpM3WHzyYoXu7Xs08ufZ+xwlHJ\n5wIDAQAB\n-----END PUBLIC KEY-----";

    private final MainRepository repository;
    private MainContract.ActivityView activityView;
    private SmartDBHelper smartDBHelper;

    /**
     * Stays "anonymous" until setUserId runs; setSupplyCnt compares against this value, ignoring
     * case, to skip the server call.
     */
    private String userId = "anonymous";
    /**
     * Replaced inside refrashToken's login callback, so later registerSupplyCnt calls carry the
     * new token.
     */
    private String accessToken = "";
    private String validDt = "";
    /**
     * Only changes how the latest reading is formatted in loadMain; averages and shares stay in
     * stored values.
     */
    private String userUnit = StringUtils.UNIT_MGDL;

    public MainPresenterImp(MainRepository repository) {
        // Rejects a null repository up front because setSupplyCnt calls it without a check.
        Asserts.checkNotNull(repository, StringUtils.REPOSITORY_NULL);
        this.repository = repository;
    }

    @Override
    public void setActivityView(MainContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        // Must be set before any query method; each of them opens and closes its own database
        // handle.
        Asserts.checkNotNull(smartDBHelper, StringUtils.SMART_DB_HELPER_NULL);
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    @Override
    public void setValidDt(String validDt) {
        this.validDt = validDt;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setUserUnit(String unit) {
        this.userUnit = unit;
    }

    @Override
    public int getStripCnt() {
        // Each call reads the supply row again, so getStripCnt and getLancetCnt make two separate
        // queries.
        return DBAccess.getSupplyCnt(smartDBHelper, userId).getStripCnt();
    }

    @Override
    public int getLancetCnt() {
        return DBAccess.getSupplyCnt(smartDBHelper, userId).getLancetCnt();
    }

    @Override
    public SmsInfo getSmsInfo() {
        return DBAccess.selectSmsInfo(smartDBHelper, userId);
    }

    @Override
    public String getCountry() {
        return DBAccess.getCountry(smartDBHelper, userId);
    }

    @Override
    public int getManageNoteCnt() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        // Counts only rows with useyn 'Y', the same filter selectGlucose applies.
        long cnt = DatabaseUtils.longForQuery(db,
                "SELECT COUNT(*) FROM glucose WHERE userid = ? AND useyn = 'Y'", new String[]{userId});
        db.close();
        return (int) cnt;
    }

    @Override
    public int getNoSyncData() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        long cnt = 0;
        // Adds the unsent rows of all tables, e.g. two glucose rows plus one food row give 3; the
        // sum is cast to int on return.
        for (String table : RECORD_TABLES) {
            cnt += DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(*) FROM " + table + " WHERE userid = ? AND syncyn = 'N'", new String[]{userId});
        }
        db.close();
        return (int) cnt;
    }

    @Override
    public boolean isMhsUser(String userid) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor curs = db.rawQuery("SELECT sort_mhs FROM users WHERE userid= ? AND user_status= '0'",
                new String[]{String.valueOf(userid)});
        String type = "";
        // A missing row or a null column leaves the empty string, so only an exact "Y" for an
        // active user (user_status '0') returns true.
        if (curs.moveToFirst() && curs.getString(0) != null) type = curs.getString(0);
        curs.close();
        db.close();
        return type.equals("Y");
    }

    @Override
    public String getUserName(String userid) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT username FROM users WHERE userid= ? AND user_status= '0'",
                new String[]{String.valueOf(userid)});
        String userName = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        // Both a missing value and the literal text "null" become "", so callers never receive
        // null.
        if (userName == null || userName.equalsIgnoreCase("null")) userName = "";
        return userName;
    }

    /**
     * Writes one column of the user's row; MainActivity passes the column and the value
     * ("unit_glucose", "2").
     */
    @Override
    public void updateUnit(String column, String value) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        // Every write to users also stamps modifydate.
        cv.put("modifydate", PHCommon.getModifyDate());
        db.update("users", cv, "userid= ? ", new String[]{userId});
        db.close();
    }

    /**
     * A strip went out during a measurement: one strip and one lancet less, kept locally and, for a
     * registered user, sent to the server.
     */
    @Override
    public void setSupplyCnt() {
        SupplyInfo supplyInfo = DBAccess.getSupplyCnt(smartDBHelper, userId);
        // Clamped at zero, so a count already at 0 stays 0: strip 0 and lancet 5 become 0 and 4.
        int stripCnt = Math.max(supplyInfo.getStripCnt() - 1, 0);
        int lancetCnt = Math.max(supplyInfo.getLancetCnt() - 1, 0);

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("strip_cnt", stripCnt);
        values.put("lancet_cnt", lancetCnt);
        values.put("modifydate", PHCommon.getModifyDate());
        db.update("users", values, "userid= ? ", new String[]{userId});
        db.close();

        // The local write above happens for every user; only a non-anonymous user goes on to the
        // server.
        if (userId.equalsIgnoreCase("anonymous")) return;

        // SupplyParams takes the lancet count before the strip count.
        SupplyParams params = new SupplyParams(userId, String.valueOf(lancetCnt), String.valueOf(stripCnt));
        // Success and ordinary failure are ignored and the local counts stay lowered either way;
        // only an invalid token sends the user to the login screen.
        repository.registerSupplyCnt(params, accessToken, new MainRepository.LoadSupplyCntRegisterCallBack() {
            @Override
            public void onRegisterSupplyCntLoaded() {
            }

            @Override
            public void onInvalidAuthFail() {
                activityView.showLoginActivityView();
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Signs in again with the password kept (AES) for offline login, keeps the new token and
     * then starts the download sync from the given time.
     */
    @Override
    public void refrashToken(final long syncTime, LoginRepository loginRepository) {
        // With no stored password, or one that failed to decrypt, the user goes straight to login
        // without a network call.
        String password = selectPassword();
        if (password == null || password.length() == 0) {
            activityView.showLoginActivityView();
            return;
        }
        // The params carry the password both encrypted with PUBLIC_KEY and as read from the table.
        LoginParams params = new LoginParams(userId, CryptLib.getEncrypt(password, PUBLIC_KEY), password);
        loginRepository.logIn(params, new LoginRepository.LoadLogInCallBack() {
            @Override
            public void onLogInCallBackData(LoginResponseData loginResponseData) {
                // saveToken gets the response even when it is null. accessToken is replaced only
                // when the response holds a token, otherwise the old one stays. showSync runs in
                // both cases.
                activityView.saveToken(loginResponseData);
                if (loginResponseData != null && loginResponseData.getAccesstoken() != null) {
                    accessToken = loginResponseData.getAccesstoken();
                }
                activityView.showSync(syncTime);
            }

            @Override
            public void onFail(String msg) {
                activityView.showLoginActivityView();
            }

            @Override
            public void onFailByOffLine() {
                activityView.showNetworkDlg();
            }
        });
    }

    private String selectPassword() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT password FROM users WHERE userid= ? AND user_status= '0'",
                new String[]{userId});
        // Only the first matching row is used.
        String stored = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        if (stored == null) return null;
        try {
            // Any decryption exception yields null, which refrashToken treats the same as no
            // stored password.
            return new CryptLibAES().decrypt(stored, "YOUR_AES_KEY", "YOUR_AES_IV");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Index 0 holds the seven days together, 1 today, 2 yesterday ... 7 six days ago; a day
     * without readings is null. Values are mg/dL, the shares are whole percents.
     */
    @Override
    public void loadMain() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Midnight today in seconds, because measure_dt is compared as seconds.
        long todayStart = cal.getTimeInMillis() / 1000;
        // Six days back from today's midnight, so the window holds seven days, today included. For
        // example, a midnight on the 10th gives a start of midnight on the 4th.
        cal.add(Calendar.DAY_OF_MONTH, -6);
        long weekStart = cal.getTimeInMillis() / 1000;

        Map<String, float[]> ranges = selectRanges();
        // Readings come newest first, which the today check below relies on.
        List<GlucoseBaseData> readings = selectGlucose(weekStart);

        List<MainGlcData> glcList = new ArrayList<>();
        // Index 0 is the whole week, built from all readings before the per-day split.
        glcList.add(getGlcData(readings, ranges));
        for (int day = 0; day < 7; day++) {
            Calendar dayCal = Calendar.getInstance();
            // Each day starts again from todayStart and steps back day days. The end is one
            // calendar day later, so Calendar, not a fixed 86400 seconds, sets the day length.
            dayCal.setTimeInMillis(todayStart * 1000);
            dayCal.add(Calendar.DAY_OF_MONTH, -day);
            long start = dayCal.getTimeInMillis() / 1000;
            dayCal.add(Calendar.DAY_OF_MONTH, 1);
            long end = dayCal.getTimeInMillis() / 1000;

            List<GlucoseBaseData> dayReadings = new ArrayList<>();
            for (GlucoseBaseData data : readings) {
                // The interval is half-open, so a reading taken exactly at midnight counts for the
                // later day.
                if (data.getMeasureDt() >= start && data.getMeasureDt() < end) dayReadings.add(data);
            }
            glcList.add(getGlcData(dayReadings, ranges));
        }

        MainTopData topData = null;
        // Because the list is sorted descending, element 0 is the latest reading. It becomes the
        // top figure only if taken today; otherwise topData stays null.
        if (readings.size() > 0 && readings.get(0).getMeasureDt() >= todayStart) {
            GlucoseBaseData latest = readings.get(0);
            String date = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
                    .format(new Date(latest.getMeasureDt() * 1000));
            String glc = String.valueOf(latest.getGlc());
            if (StringUtils.UNIT_MMOLL.equals(userUnit)) {
                // Divides by 18 to convert mg/dL to mmol/L, e.g. 126 becomes "7.0" with one
                // decimal.
                glc = String.format(Locale.getDefault(), "%.1f", latest.getGlc() / 18.0f);
            }
            topData = new MainTopData(date, latest.getEventCode(), glc, userUnit);
        }

        activityView.showMainView(glcList, topData, getUserName(userId));
    }

    private MainGlcData getGlcData(List<GlucoseBaseData> readings, Map<String, float[]> ranges) {
        // An empty group returns null, which marks a day without readings and avoids dividing by
        // zero below.
        if (readings.size() == 0) return null;
        int high = 0, normal = 0, low = 0;
        long sum = 0;
        for (GlucoseBaseData data : readings) {
            sum += data.getGlc();
            float[] range = ranges.get(data.getEventCode());
            // Falls back to the range stored for event "90". If that is missing too, the reading
            // counts as normal.
            if (range == null) range = ranges.get("90");
            if (range == null) {
                normal++;
            } else if (data.getGlc() > range[1]) {
                high++;
            } else if (data.getGlc() < range[0]) {
                low++;
            } else {
                normal++;
            }
        }
        int total = readings.size();
        int highPct = Math.round(high * 100f / total);
        int lowPct = Math.round(low * 100f / total);
        // The normal share is derived so the three shares always add to 100. For example, one
        // high, one low and one normal give 33, 33 and 34.
        int normalPct = 100 - highPct - lowPct;
        // The average is rounded to a whole number, e.g. a sum of 251 over 2 readings gives 126.
        return new MainGlcData(String.valueOf(Math.round((float) sum / total)),
                String.valueOf(highPct), String.valueOf(normalPct), String.valueOf(lowPct));
    }

    private Map<String, float[]> selectRanges() {
        Map<String, float[]> ranges = new HashMap<>();
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT range_event, range_min, range_max FROM range WHERE userid= ? ORDER BY seq ASC",
                new String[]{userId});
        while (cursor.moveToNext()) {
            // Sorting by seq ascending plus the containsKey check keeps only the lowest-seq row
            // for each event.
            if (!ranges.containsKey(cursor.getString(0))) {
                ranges.put(cursor.getString(0), new float[]{cursor.getFloat(1), cursor.getFloat(2)});
            }
        }
        cursor.close();
        db.close();
        return ranges;
    }

    private List<GlucoseBaseData> selectGlucose(long fromDt) {
        List<GlucoseBaseData> list = new ArrayList<>();
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT event_cd, measure_dt, glucose, glucose_unit FROM glucose"
                        + " WHERE userid = ? AND useyn = 'Y' AND measure_dt >= ? ORDER BY measure_dt DESC",
                new String[]{userId, String.valueOf(fromDt)});
        while (cursor.moveToNext()) {
            // Columns are read by position: event code, measure time in seconds, value and unit.
            list.add(new GlucoseBaseData(cursor.getString(0), cursor.getLong(1), cursor.getInt(2), cursor.getString(3)));
        }
        cursor.close();
        db.close();
        return list;
    }
}
