/*
 * Moves blood glucose records into the SQLite "glucose" table and reads per-user values back out.
 * Readings come either from a content provider cursor or from the legacy glcTable, and both paths
 * pass through getResultData, which divides millisecond timestamps by 1000 so measure_dt holds
 * seconds. insertGlcOldData does the reverse, multiplying by 1000 before formatting. The users and
 * body lookups each read one row for a userid and return a default when no row matches.
 */
package com.lorvevan.elvasense.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.format.DateUtils;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.SupplyInfo;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DBAccess {

    /**
     * Column order here fixes the cursor indexes read in insertGlcOldData: 0 glucose, 1 momo, 2
     * measure_dt, 3 event_cd.
     */
    private static String selectGlc = "SELECT glucose, momo, measure_dt, event_cd FROM glucose ORDER BY measure_dt DESC";

    /**
     * Formats a millisecond epoch as a 12-hour clock time in the context's locale.
     */
    public static String getTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR);
    }

    /**
     * Formats a millisecond epoch as weekday, abbreviated month, day and year in the context's
     * locale.
     */
    public static String getDate(Context context, long date) {
        return DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * Copies every row of the provider at uri into glucose for userId, with all inserts in a
     * single transaction so they commit together rather than one by one. If the query returns a
     * null cursor, nothing is written.
     */
    public static void insertGmateSmartOnData(SmartDBHelper dbHelper, ContentResolver resolver, Uri uri, String userId) {

        Cursor cursor = resolver.query(uri, null, null, null, null);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (cursor != null) {

            // The transaction must be open before the loop, because each getResultData call
            // inserts through the same db.
            db.beginTransaction();

            while (cursor.moveToNext()) {
                getResultData(null,db,cursor,userId);
            }

            db.setTransactionSuccessful();
            db.endTransaction();

            cursor.close();
        }

    }

    /**
     * Reads the provider row the cursor is currently on, by fixed index: 2 glucose, 3 event code,
     * 4 memo and 5 time in milliseconds. The values argument is replaced by a new ContentValues,
     * so callers pass null.
     */
    private static void getResultData(ContentValues values,SQLiteDatabase db,Cursor cursor,String userId){
        values = new ContentValues();
        values.put("userid", userId);
        values.put("serialno", "");
        values.put("event_cd", DBAccess.convertGlucoseEventCode(cursor.getString(3)));
        // Milliseconds to seconds, for example 1700000000000 becomes 1700000000, which is the unit
        // insertGlcOldData expects.
        values.put("measure_dt", cursor.getLong(5) / 1000);
        values.put("glucose", cursor.getString(2));
        values.put("glucose_unit", StringUtils.UNIT_MGDL);
        values.put("momo", cursor.getString(4));
        db.insert("glucose", null, values);
    }

    /**
     * Copies every legacy glcTable row into glucose for userId and then empties glcTable. Any
     * exception is logged and swallowed. Because the delete is inside the try, glcTable is cleared
     * only if every insert ran without throwing.
     */
    public static void addElvasenseGlcOldData(SQLiteDatabase db, String userId) {

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT glc, commant, datetime, commantimage FROM glcTable order by datetime desc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String glucose = cursor.getString(0);
                    String momo = cursor.getString(1);
                    long mesaure_dt = cursor.getLong(2);
                    // The fourth column, commantimage, is the value passed on as the event code.
                    String event_cd = cursor.getString(3);

                    DBAccess.getResultData(null,db,glucose,event_cd,momo,mesaure_dt,userId);
                }
            }

            db.execSQL("delete from glcTable");

        } catch (Exception ex) {
            android.util.Log.e("dbError", "dbError : " + ex.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Empties glcTable without copying it. Errors are only logged.
     */
    public static void deleteElvasenseGlcOldData(SQLiteDatabase db) {
        try {
            db.execSQL("delete from glcTable");
        } catch (Exception ex) {
            android.util.Log.e("dbError", "dbError : " + ex.toString());
        }
    }

    /**
     * Does the same as addElvasenseGlcOldData, except that an empty glcTable returns early and
     * skips the delete. The finally block still closes the cursor.
     */
    public static void addGlcOldData(SQLiteDatabase db, String userId) {

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT glc, commant, datetime, commantimage FROM glcTable order by datetime desc", null);
            if(cursor.getCount() == 0)
                return;

            while (cursor.moveToNext()) {
                String glucose = cursor.getString(0);
                String momo = cursor.getString(1);
                long mesaure_dt = cursor.getLong(2);
                String event_cd = cursor.getString(3);

                DBAccess.getResultData(null,db,glucose,event_cd,momo,mesaure_dt,userId);
            }

            db.execSQL("delete from glcTable");

        } catch (Exception ex) {
            android.util.Log.e("dbError", "dbError : " + ex.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Builds one GlucoseParam per glucose row, newest first. measure_dt is stored in seconds and is
     * converted to milliseconds before formatting.
     */
    public static List<GlucoseParam> insertGlcOldData(SQLiteDatabase db){

        Cursor cursor = db.rawQuery(selectGlc, null);
        List<GlucoseParam> params = new ArrayList<>();
        // The date is formatted with the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );

        while(cursor.moveToNext()){

            String glucose = cursor.getString(0);
            String momo = cursor.getString(1);
            long mesaure_dt = cursor.getLong(2);
            String event_cd = cursor.getString(3);

            // measure_dt is stored in seconds. For example, 1700000000 becomes 1700000000000 ms
            // before formatting.
            String str = formatter.format(mesaure_dt * 1000);

            GlucoseParam Param = new GlucoseParam(0,0,convertGlucoseEventCode(event_cd),str,glucose,"1",momo);
            params.add(Param);
        }
        cursor.close();

        return params;
    }

    /**
     * Maps the pre-meal code to "b0", the post-meal code to "a0" and anything else to "90". A null
     * code also maps to "90".
     */
    private static String convertGlucoseEventCode(String eventCode) {
        if (StringUtils.EVENT_PRE_MEAL.equals(eventCode)) {
            eventCode = "b0";
        } else if (StringUtils.EVENT_POST_MEAL.equals(eventCode)) {
            eventCode = "a0";
        } else {
            eventCode = "90";
        }
        return eventCode;
    }

    /**
     * Public form of the insert used by both legacy copies. It takes the time in milliseconds and
     * stores it as seconds. A new ContentValues replaces the values argument.
     */
    public static void getResultData(ContentValues values, SQLiteDatabase db, String glucose, String event_cd, String momo, long mesaure_dt, String userId){
        values = new ContentValues();
        values.put("userid", userId);
        values.put("serialno", "");
        values.put("event_cd", convertGlucoseEventCode(event_cd));
        values.put("measure_dt", mesaure_dt / 1000);
        values.put("glucose", glucose);
        values.put("glucose_unit", StringUtils.UNIT_MGDL);
        values.put("momo", momo);
        db.insert("glucose", null, values);
    }

    /**
     * Returns the receivers column for userId, or "" when no users row matches. A stored null is
     * returned as is.
     */
    public static String getReceiversEmail(SmartDBHelper dbHelper, String userId) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT receivers FROM users WHERE userid = ?", new String[]{ String.valueOf(userId) });
        // The row count is checked after moveToFirst. When there is no row, getString would fail,
        // so the method returns before reading.
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return "";
        }

        String retVal = cursor.getString(0);
        cursor.close();
        db.close();

        return retVal;
    }

    /**
     * Returns body_val from the newest body row for userId with useyn 'Y', or 0.0f when there is
     * none. LIMIT 1 means the loop reads at most one value.
     */
    public static float getRecentBodyVal(SmartDBHelper dbHelper, String userId) {

        float fValue = 0.0f;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT body_val FROM body WHERE userid = ? AND useyn = 'Y' ORDER BY measure_dt desc limit 1", new String[]{ String.valueOf(userId) });
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            return fValue;
        }


        while(!cursor.isAfterLast()) {
            fValue = cursor.getFloat(0);
            cursor.moveToNext();
        }
        cursor.close();

        return fValue;
    }

    /**
     * Returns null when the user has no users row. Otherwise the SMS flag is true only for sms_yn
     * "Y" in any case, and the number is passed through unchanged.
     */
    public static SmsInfo selectSmsInfo(SmartDBHelper dbHelper, String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT sms_yn, sms_no FROM users WHERE userid = ?", new String[]{ String.valueOf(userId) });
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }

        String smsYN = cursor.getString(0);
        String smsNo = cursor.getString(1);
        boolean isUse = false;
        if(smsYN != null && smsYN.equalsIgnoreCase("Y")){
            isUse = true;
        }
        SmsInfo smsInfo = new SmsInfo(isUse, smsNo);
        cursor.close();
        db.close();
        return smsInfo;
    }

    /**
     * Returns country for userId, mapping both a missing row and a null column to "".
     */
    public static String getCountry(SmartDBHelper dbHelper, String userId) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT country FROM users WHERE userid = ?", new String[]{ String.valueOf(userId) });
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return "";
        }

        String retVal = cursor.getString(0);
        cursor.close();
        db.close();

        if(retVal == null) retVal = "";

        return retVal;
    }

    /**
     * Returns province for userId, mapping both a missing row and a null column to "".
     */
    public static String getProvince(SmartDBHelper dbHelper, String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT province FROM users WHERE userid = ?", new String[]{ String.valueOf(userId) });
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return "";
        }

        String retVal = cursor.getString(0);
        cursor.close();
        db.close();

        if(retVal == null) retVal = "";

        return retVal;
    }

    /**
     * Returns districts for userId, mapping both a missing row and a null column to "".
     */
    public static String getDistricts(SmartDBHelper dbHelper, String userId) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT districts FROM users WHERE userid = ?", new String[]{ String.valueOf(userId) });
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return "";
        }

        String retVal = cursor.getString(0);
        cursor.close();
        db.close();

        if(retVal == null) retVal = "";

        return retVal;
    }

    /**
     * Returns the strip and lancet counts only for a users row with user_status '0'. If no such
     * row exists, it returns 25 of each.
     */
    public static SupplyInfo getSupplyCnt(SmartDBHelper dbHelper, String userId) {

        SupplyInfo info;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT strip_cnt, lancet_cnt FROM users WHERE userid= ? AND user_status= '0'", new String[]{ String.valueOf(userId) });
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            info = new SupplyInfo(25, 25);
            return info;
        }

        int stripCnt = cursor.getInt(0);
        int lancetCnt = cursor.getInt(1);
        cursor.close();
        db.close();

        info = new SupplyInfo(stripCnt, lancetCnt);
        return info;
    }

}
