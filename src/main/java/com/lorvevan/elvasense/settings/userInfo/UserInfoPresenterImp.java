/*
 * Runs the user-info settings screen. It reads the profile and glucose-alert rows from the local
 * SQLite database, caches them and pushes them to the activity view, and passes logout and account
 * deletion to the repository. setActivityView and setSmartDBHelper must run before any load or
 * logout, since those paths use the view and helper unchecked. getHint answers only from the
 * cached data. Logout switches alarms off locally before the server call, while account deletion
 * wipes every local table only after the server confirms.
 */
package com.lorvevan.elvasense.settings.userInfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.alarm.data.AlarmData;
import com.lorvevan.elvasense.settings.userInfo.data.InvalidateParams;
import com.lorvevan.elvasense.settings.userInfo.data.LogOutParams;
import com.lorvevan.elvasense.settings.userInfo.data.MhsInfoViewData;
import com.lorvevan.elvasense.settings.userInfo.data.UserInfoRepository;
import com.lorvevan.elvasense.settings.userInfo.data.UserInfoViewData;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserInfoPresenterImp implements UserInfoContract.Presenter {

    private UserInfoRepository repository;

    /**
     * Filled only by loadUserInfo when a users row exists; until then getHint returns "0" for
     * every user field.
     */
    private UserInfoViewData userInfoData;
    /**
     * Filled only by loadMhsInfo; while null, the mhs_alert and mhs_doctor hints stay "0".
     */
    private MhsInfoViewData mhsInfoViewData;

    private UserInfoContract.ActivityView activityView;
    private SmartDBHelper smartDBHelper;

    public UserInfoPresenterImp(UserInfoRepository repository) {
        Asserts.checkNotNull(repository, StringUtils.REPOSITORY_NULL);
        this.repository = repository;
    }

    @Override
    public void setActivityView(UserInfoContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, "SmartDBHelper Is Null");
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void loadUserInfo(String userId, String auth) {
        // Reads the profile of userId from the local users table; with no matching row it returns
        // without changing the cache or calling the view.
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String rawQuery = "SELECT username, birthday, tall, weight, mobileno, country, province, districts, addr1, addr2, zipcode, gender "
                + "FROM users WHERE userid = ?";

        Cursor cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(userId)});
        cursor.moveToFirst();

        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return;
        }

        // Indexes follow the SELECT column order above, so changing the query means shifting these
        // indexes too; only the first matching row is used.
        String userName = cursor.getString(0);
        String userBirth = cursor.getString(1);
        float userTall = cursor.getFloat(2);
        float userWeight = cursor.getFloat(3);
        String phoneNum = cursor.getString(4);
        String countryCode = cursor.getString(5);
        String province = cursor.getString(6);
        String districts = cursor.getString(7);
        String addrMain = cursor.getString(8);
        String addrSub = cursor.getString(9);
        String zipCode = cursor.getString(10);
        String gender = cursor.getString(11);

        userInfoData = new UserInfoViewData(userName, userBirth, userTall, userWeight, phoneNum, countryCode, province, districts, addrMain, addrSub, zipCode, gender);

        activityView.showUserInfoView(userInfoData);

        cursor.close();
        db.close();

    }

    @Override
    public void loadMhsInfo(String userId) {
        // Same pattern as loadUserInfo for the mhs table: no row means no cache update and no view
        // call.
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String rawQuery = "SELECT glucose_min, glucose_max, shareid FROM mhs WHERE userid = ?";

        Cursor cursor = db.rawQuery(rawQuery, new String[]{String.valueOf(userId)});
        cursor.moveToFirst();

        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return;
        }

        int glcMin = cursor.getInt(0);
        int glcMax = cursor.getInt(1);
        // The shareid column is kept as the doctor value that the mhs_doctor hint returns.
        String doctor = cursor.getString(2);

        mhsInfoViewData = new MhsInfoViewData(glcMin, glcMax, doctor);

        activityView.showMhsInfoView(mhsInfoViewData);

        cursor.close();
        db.close();

    }

    /*
     * Returns the currently loaded value for the named field, "0" when unknown.
     */
    @Override
    public String getHint(String valueName) {
        String value = "0";

        // Only mhs_doctor can be answered without user data, so every other name returns "0" while
        // userInfoData is null.
        if (userInfoData == null && !valueName.equals("mhs_doctor")) return value;

        if (valueName.equals("username")) {
            value = userInfoData.getUserName();
        } else if (valueName.equals("birthday")) {
            value = userInfoData.getUserBirth();
        } else if (valueName.equals("tall")) {
            // Float text, so a stored 170 comes back as "170.0".
            value = String.valueOf(userInfoData.getUserTall());
        } else if (valueName.equals("weight")) {
            value = String.valueOf(userInfoData.getUserWeight());
        } else if (valueName.equals("mhs_alert")) {
            if (mhsInfoViewData != null && userInfoData != null) {
                // Joins with underscores: a min of 70, a max of 180 and phone P give "70_180_P".
                value = mhsInfoViewData.getGlcMin() + "_" + mhsInfoViewData.getGlcMax()
                        + "_" + userInfoData.getPhoneNum();
            }
        } else if (valueName.equals("mhs_doctor")) {
            if (mhsInfoViewData != null) {
                value = mhsInfoViewData.getDoctor();
            }
        } else if (valueName.equals("gender")) {
            value = userInfoData.getGender();
            // A missing gender is reported as "3" rather than null.
            if (value == null) value = "3";
        }

        return value;
    }

    @Override
    public void logOut(LogOutParams params) {
        // The logout view is shown and alarms are switched off before the request is sent, so
        // neither waits on the server.
        showLogOutView(params.getUserid());
        deleteAlarmData(params.getUserid());

        // Both callback methods are empty, so the server's success or failure has no effect on
        // this screen.
        repository.logOut(params, new UserInfoRepository.LoadLogOutCallBack() {
            @Override
            public void onLogOutCallBackData() {


            }

            @Override
            public void onFail(String error) {
            }
        });


    }

    /**
     * Sets alarm_yn to N and refreshes modifydate with one update per alarm read from the table,
     * then tells the view to drop its alarms.
     */
    private void deleteAlarmData(String userid) {

        // 등록된 알람 검색
        List<AlarmData> alarmData = selectAlarmData();

        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        for (int index = 0; index < alarmData.size(); index++) {
            ContentValues values = new ContentValues();
            values.put("alarm_yn", "N");
            values.put("modifydate", PHCommon.getModifyDate());

            // Matching on both the alarm name and userid leaves other users' rows unchanged, even
            // though the select reads every user's alarms.
            db.update("alarm", values,
                    "alarm_event= ? AND userid= ?",
                    new String[]{String.valueOf(alarmData.get(index).getAlarmName()), userid});
        }

        smartDBHelper.close();

        activityView.deleteAlarm();
    }

    /**
     * Reads every alarm row, of all users, in ascending alarm_event order; an empty table gives an
     * empty list, since isAfterLast is true at once.
     */
    private List<AlarmData> selectAlarmData() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String rawQuery = "SELECT alarm_event, alarm_hour, alarm_minute, alarm_yn FROM alarm ORDER BY alarm_event ASC";

        Cursor cursor = db.rawQuery(rawQuery, null);
        List<AlarmData> alarmDataList = new ArrayList<>();

        cursor.moveToPosition(0);
        while (!cursor.isAfterLast()) {

            int alarm_event = cursor.getInt(0);
            int alarm_hour = cursor.getInt(1);
            int alarm_minute = cursor.getInt(2);
            String alarmYN = cursor.getString(3);
            boolean alarmStatus = false;
            // Only the exact text Y counts as enabled.
            if (alarmYN.equals("Y")) alarmStatus = true;

            AlarmData alarmData = new AlarmData(alarm_event, alarm_hour, alarm_minute, alarmStatus);
            alarmDataList.add(alarmData);

            cursor.moveToNext();
        }

        cursor.close();
        db.close();
        return alarmDataList;
    }

    @Override
    public void invalidate(InvalidateParams params, boolean delData) {
        // The local wipe and success view happen only on success, so a failed server call keeps
        // all local data.
        repository.invalidate(params, new UserInfoRepository.LoadInvalidateCallBack() {
            @Override
            public void onInvalidateCallBackData() {
                DialogView.dismissDialog();

                deleteAllTableData();

                activityView.showInvalidateSuccessView();
            }

            @Override
            public void onFail(String error) {
                // The progress dialog is dismissed on both paths before the outcome is shown.
                DialogView.dismissDialog();
                showFailView(error);

            }
        });
    }

    /**
     * Empties every table listed in sqlite_master but keeps the schema.
     */
    private void deleteAllTableData() {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        Cursor cursor = db
                .rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        // Names are collected and the cursor closed before any delete statement runs.
        List<String> tableNames = new ArrayList<String>();
        while (cursor.moveToNext()) {
            tableNames.add(cursor.getString(0));
        }
        cursor.close();

        Iterator<String> iter = tableNames.iterator();
        while (iter.hasNext()) {
            db.execSQL("delete from " + iter.next());
        }
        db.close();

    }

    private void showLogOutView(String userId) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        activityView.showLogOutSuccessView(userId);
    }

    private void showFailView(String error) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        activityView.showFailView(error);
    }
}
