/*
 * Presenter for the alarm settings screen. It keeps one row per alarm event and user in the local
 * SQLite table alarm, mirrors those rows into the list adapter, schedules them through AlarmTime,
 * and sends changes to a server through AlarmRepository. Every query is scoped by the userId
 * field, so the setters must run before getAlarm or any update method. A syncyn of N marks a row
 * changed locally and not yet confirmed by the server. It becomes Y when a server response accepts
 * that row, and server_seq links each local row to its server record. When userId equals
 * "anonymous", every change stays local and no server call is made.
 */
package com.lorvevan.elvasense.settings.alarm;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.main.data.AlarmEvent;
import com.lorvevan.elvasense.settings.alarm.data.AlarmData;
import com.lorvevan.elvasense.settings.alarm.data.AlarmParams;
import com.lorvevan.elvasense.settings.alarm.data.AlarmRepository;
import com.lorvevan.elvasense.settings.alarm.data.RegisterAlarmParams;
import com.lorvevan.elvasense.settings.alarm.data.RegisterAlarmResponseData;
import com.lorvevan.elvasense.settings.alarm.data.RegisterAlarmResponseMainData;
import com.lorvevan.elvasense.settings.alarm.data.UpdateAlarmParams;
import com.lorvevan.elvasense.settings.alarm.data.UpdateAlarmResponseData;
import com.lorvevan.elvasense.settings.alarm.data.UpdateAlarmResponseMainData;
import com.lorvevan.elvasense.settings.alarm.data.UpdateParams;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import static com.google.android.gms.common.internal.Asserts.checkNotNull;

/**
 * Each public method follows one pattern: write the local table first, refresh the adapter from a
 * fresh read, then send the same change to the repository. The callbacks correct syncyn once the
 * server answers.
 */
public class AlarmPresenterImp implements AlarmContract.Presenter {
    /**
     * Source of the register and update calls. It is set once in the constructor and used by every
     * non-anonymous change.
     */
    private AlarmRepository repository;
    private AlarmContract.ActivityView activityView;

    /**
     * Opens the database for each operation. Many helpers close the handle they used, so every
     * method asks the helper for a fresh database instead of keeping one.
     */
    private SmartDBHelper smartDBHelper;
    private ProgressDialog progressDialog;
    /**
     * Holds the list the adapter shows. It is replaced with a fresh selectAlarmData result after
     * each local write, so the adapter never holds rows the table no longer has.
     */
    private BaseAdapter.Model<List<AlarmData>> adapterModel;
    private BaseAdapter.AlarmView adapterView;
    /**
     * Scopes every select and update by the userid column. The literal "anonymous" turns off all
     * server calls.
     */
    private String userId;
    /**
     * Sent, together with userId, in every register and update request built here.
     */
    private String accessToken;

    /**
     * Only the repository is required at construction. The view, adapter, database helper, user id
     * and token arrive through the setters, and all of them must be set before the alarm methods
     * run.
     */
    public AlarmPresenterImp(AlarmRepository repository) {
        checkNotNull(repository, "Repository Is Null");

        this.repository = repository;
    }

    @Override
    public void setActivityView(AlarmContract.ActivityView activityView) {
        checkNotNull(activityView, "ActivityView Is Null");

        this.activityView = activityView;
    }

    @Override
    public void setAdapterModel(BaseAdapter.Model<List<AlarmData>> adapterModel) {
        checkNotNull(adapterModel, "AdapterModel Is Null");

        this.adapterModel = adapterModel;
    }

    @Override
    public void setAdapterView(BaseAdapter.AlarmView adapterView) {
        checkNotNull(adapterView, "AdapterView Is Null");

        this.adapterView = adapterView;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        checkNotNull(smartDBHelper, "SmartDBHelper Is Null");

        this.smartDBHelper = smartDBHelper;
    }

    /**
     * A null id is rejected here rather than later inside a query or the anonymous comparison.
     */
    @Override
    public void setUserId(String userId) {
        checkNotNull(userId, "UserId is null");

        this.userId = userId;
    }

    @Override
    public void setAccessToken(String accessToken) {
        checkNotNull(accessToken, "AccessToken is null");

        this.accessToken = accessToken;
    }

    /**
     * Resets every alarm row of this user to its default time, switched off and unsynced. It then
     * refreshes the list and asks the server to apply the same defaults. The alarmTime argument is
     * not used in this method, so any scheduled system alarms are left to the view's deleteAlarm
     * call.
     */
    @Override
    public void initAlarm(AlarmEvent alarmEvent, AlarmTime alarmTime) {
        // One writable handle serves all nine updates below and is closed before the list is read
        // back.
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        // Row 0 is the extra row that insertDefaultAlarm creates with event code 0. It gets the
        // same default time as the before-breakfast row but is not sent to the server.
        ContentValues defaultValue = new ContentValues();
        defaultValue.put("alarm_hour", StringUtils.BEFORE_BREAKFAST_HOUR);
        defaultValue.put("alarm_minute", StringUtils.BEFORE_BREAKFAST_MIN);
        defaultValue.put("alarm_yn", "N");
        defaultValue.put("syncyn", "N");
        defaultValue.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", defaultValue, "alarm_event= ? AND userid= ?", new String[]{String.valueOf(0), userId});
        // Each block below matches one event code from alarmEvent to its pair of default hour and
        // minute constants. The pairs are the same ones insertDefaultAlarm uses, so a reset row
        // looks like a newly created one.
        ContentValues initValueBeforeBreakfast = new ContentValues();
        initValueBeforeBreakfast.put("alarm_hour", StringUtils.BEFORE_BREAKFAST_HOUR);
        initValueBeforeBreakfast.put("alarm_minute", StringUtils.BEFORE_BREAKFAST_MIN);
        initValueBeforeBreakfast.put("alarm_yn", "N");
        initValueBeforeBreakfast.put("syncyn", "N");
        initValueBeforeBreakfast.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", initValueBeforeBreakfast, "alarm_event= ? AND userid= ?",
                new String[]{String.valueOf(alarmEvent.getBeforeBreakfast()), userId});

        ContentValues initValueAfterBreakfast = new ContentValues();
        initValueAfterBreakfast.put("alarm_hour", StringUtils.AFTER_BREAKFAST_HOUR);
        initValueAfterBreakfast.put("alarm_minute", StringUtils.AFTER_BREAKFAST_MIN);
        initValueAfterBreakfast.put("alarm_yn", "N");
        initValueAfterBreakfast.put("syncyn", "N");
        initValueAfterBreakfast.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", initValueAfterBreakfast, "alarm_event= ? AND userid= ?",
                new String[]{String.valueOf(alarmEvent.getAfterBreakfast()), userId});

        ContentValues initValueBeforeLunch = new ContentValues();
        initValueBeforeLunch.put("alarm_hour", StringUtils.BEFORE_LUNCH_HOUR);
        initValueBeforeLunch.put("alarm_minute", StringUtils.BEFORE_LUNCH_MIN);
        initValueBeforeLunch.put("alarm_yn", "N");
        initValueBeforeLunch.put("syncyn", "N");
        initValueBeforeLunch.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", initValueBeforeLunch, "alarm_event= ? AND userid= ?",
                new String[]{String.valueOf(alarmEvent.getBeforeLunch()), userId});

        ContentValues initValueAfterLunch = new ContentValues();
        initValueAfterLunch.put("alarm_hour", StringUtils.AFTER_LUNCH_HOUR);
        initValueAfterLunch.put("alarm_minute", StringUtils.AFTER_LUNCH_MIN);
        initValueAfterLunch.put("alarm_yn", "N");
        initValueAfterLunch.put("syncyn", "N");
        initValueAfterLunch.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", initValueAfterLunch, "alarm_event= ? AND userid= ?",
                new String[]{String.valueOf(alarmEvent.getAfterLunch()), userId});

        ContentValues initValueBeforeDinner = new ContentValues();
        initValueBeforeDinner.put("alarm_hour", StringUtils.BEFORE_DINNER_HOUR);
        initValueBeforeDinner.put("alarm_minute", StringUtils.BEFORE_DINNER_MIN);
        initValueBeforeDinner.put("alarm_yn", "N");
        initValueBeforeDinner.put("syncyn", "N");
        initValueBeforeDinner.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", initValueBeforeDinner, "alarm_event= ? AND userid= ?",
                new String[]{String.valueOf(alarmEvent.getBeforeEvening()), userId});

        ContentValues initValueAfterDinner = new ContentValues();
        initValueAfterDinner.put("alarm_hour", StringUtils.AFTER_DINNER_HOUR);
        initValueAfterDinner.put("alarm_minute", StringUtils.AFTER_DINNER_MIN);
        initValueAfterDinner.put("alarm_yn", "N");
        initValueAfterDinner.put("syncyn", "N");
        initValueAfterDinner.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", initValueAfterDinner, "alarm_event= ? AND userid= ?",
                new String[]{String.valueOf(alarmEvent.getAfterEvening()), userId});

        ContentValues initValueBeforeSleep = new ContentValues();
        initValueBeforeSleep.put("alarm_hour", StringUtils.BEFORE_SLEEP_HOUR);
        initValueBeforeSleep.put("alarm_minute", StringUtils.BEFORE_SLEEP_MIN);
        initValueBeforeSleep.put("alarm_yn", "N");
        initValueBeforeSleep.put("syncyn", "N");
        initValueBeforeSleep.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", initValueBeforeSleep, "alarm_event= ? AND userid= ?",
                new String[]{String.valueOf(alarmEvent.getBeforeSleep()), userId});

        ContentValues initValueEtc = new ContentValues();
        initValueEtc.put("alarm_hour", StringUtils.ETC_HOUR);
        initValueEtc.put("alarm_minute", StringUtils.ETC_MIN);
        initValueEtc.put("alarm_yn", "N");
        initValueEtc.put("syncyn", "N");
        initValueEtc.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", initValueEtc, "alarm_event= ? AND userid= ?",
                new String[]{String.valueOf(alarmEvent.getEtc()), userId});

        // Closed here because selectAlarmData opens its own readable handle.
        db.close();


        // The view is told to delete alarms only after the table reset, and before the adapter is
        // reloaded with the default rows.
        activityView.deleteAlarm();

        // The whole model is replaced and fully redrawn, because every row changed.
        List<AlarmData> alarmDataList = selectAlarmData();
        adapterModel.replaceData(alarmDataList);
        adapterView.notifyAdapter();

        //Api 호출 하여 알람 수정
        if(!userId.equals("anonymous")) {
            // The request carries the server seq of all eight event rows with their default times
            // and an N flag. getInitAlarmParams needs those rows to exist locally.
            List<UpdateParams> alarmParamList = getInitAlarmParams(alarmEvent);
            UpdateAlarmParams updateAlarmParams = new UpdateAlarmParams(userId, accessToken, alarmParamList);

            // The local rows already hold the defaults, so the response only changes syncyn.
            repository.updateAlarm(updateAlarmParams, new AlarmRepository.LoadUpdateAlarmCallBack() {
                @Override
                public void onUpdateAlarmDataLoaded(UpdateAlarmResponseMainData updateAlarmResponseMainData) {
                    // A null response leaves every row at syncyn N, as written above.
                    if(updateAlarmResponseMainData == null) {
                        return;
                    }

                    // Response items are matched to local rows by server seq, not by position.
                    List<UpdateAlarmResponseData> updateAlarmResponseDataList = updateAlarmResponseMainData.getAlarm();

                    SQLiteDatabase db = smartDBHelper.getWritableDatabase();

                    for(int i = 0; i < updateAlarmResponseDataList.size(); i++) {
                        String status = updateAlarmResponseDataList.get(i).getStatus();

                        // A status of "0" marks that row as synced; any other status keeps it at
                        // N. For example, an item with seq "15" and status "0" sets syncyn to Y on
                        // the row whose server_seq is 15.
                        if(status.equals("0")) {
                            initUpdateSyncYN("Y", userId, updateAlarmResponseDataList.get(i).getSeq(),  db, null);
                        } else {
                            initUpdateSyncYN("N", userId, updateAlarmResponseDataList.get(i).getSeq(), db, null);
                        }
                    }

                    // This is a second handle, opened inside the callback, separate from the one
                    // closed earlier in initAlarm.
                    db.close();
                }

                @Override
                public void onInvalidAuthFail() {
                    // On an auth failure the rows stay at syncyn N and the login screen is shown.
                    activityView.showLoginView();
                }

                // Nothing is done on other failures, so the rows keep syncyn N from the local
                // reset.
                @Override
                public void onFail(String s) {

                }
            });
        }
    }

    /**
     * Sets only syncyn on the row that matches both server seq and user. modifydate is not touched
     * here. The contentValues argument is replaced with a fresh object, so callers pass null. The
     * database handle belongs to the caller, who closes it.
     */
    private void initUpdateSyncYN(String value, String userId, String server_seq, SQLiteDatabase db, ContentValues contentValues) {
        contentValues = new ContentValues();
        contentValues.put("syncyn", value);

        db.update("alarm", contentValues, "server_seq= ? AND userid= ?", new String[]{server_seq, userId});
    }

    /**
     * Builds the eight update entries for initAlarm, in the order before breakfast, after
     * breakfast, before and after lunch, before and after dinner, before sleep, and etc. Each
     * entry carries the row's server seq, the alarm code from PHCommon, the literal "D", the
     * default time as HHmmss and N.
     */
    private List<UpdateParams> getInitAlarmParams(AlarmEvent alarmEvent) {
        List<UpdateParams> params = new ArrayList<>();
        int beforeBreakfast = alarmEvent.getBeforeBreakfast();
        String beforeBreakfastServerSeq = getAlarmServerSeq(beforeBreakfast);
        String beforeBreakfastAlarmCode = PHCommon.convertToAlarmCode(beforeBreakfast);

        // The time is the two-digit hour, then the two-digit minute, then "00" for seconds. For
        // example, hour 7 and minute 30 give "073000".
        String beforeBreakfastTime = getStrTime(StringUtils.BEFORE_BREAKFAST_HOUR)
                + getStrTime(StringUtils.BEFORE_BREAKFAST_MIN) + "00";
        UpdateParams param1 = new UpdateParams(beforeBreakfastServerSeq, beforeBreakfastAlarmCode, "D", beforeBreakfastTime, "N");
        params.add(param1);

        int afterBreakfast = alarmEvent.getAfterBreakfast();
        String afterBreakfastServerSeq = getAlarmServerSeq(afterBreakfast);
        String afterBreakfastAlarmCode = PHCommon.convertToAlarmCode(afterBreakfast);
        String afterBreakfastTime = getStrTime(StringUtils.AFTER_BREAKFAST_HOUR)
                + getStrTime(StringUtils.AFTER_BREAKFAST_MIN) + "00";
        UpdateParams param2 = new UpdateParams(afterBreakfastServerSeq, afterBreakfastAlarmCode, "D", afterBreakfastTime, "N");
        params.add(param2);

        int beforeLunch = alarmEvent.getBeforeLunch();
        String beforeLunchServerSeq = getAlarmServerSeq(beforeLunch);
        String beforeLunchAlarmCode = PHCommon.convertToAlarmCode(beforeLunch);
        String beforeLunchTime = getStrTime(StringUtils.BEFORE_LUNCH_HOUR)
                + getStrTime(StringUtils.BEFORE_LUNCH_MIN) + "00";
        UpdateParams param3 = new UpdateParams(beforeLunchServerSeq, beforeLunchAlarmCode, "D", beforeLunchTime, "N");
        params.add(param3);

        int afterLunch = alarmEvent.getAfterLunch();
        String afterLunchServerSeq = getAlarmServerSeq(afterLunch);
        String afterLunchAlarmCode = PHCommon.convertToAlarmCode(afterLunch);
        String afterLunchTime = getStrTime(StringUtils.AFTER_LUNCH_HOUR) + getStrTime(StringUtils.AFTER_LUNCH_MIN) + "00";
        UpdateParams param4 = new UpdateParams(afterLunchServerSeq, afterLunchAlarmCode, "D", afterLunchTime, "N");
        params.add(param4);

        int beforeEvening= alarmEvent.getBeforeEvening();
        String beforeEveningServerSeq = getAlarmServerSeq(beforeEvening);
        String beforeEveningAlarmCode = PHCommon.convertToAlarmCode(beforeEvening);
        String beforeEveningTime = getStrTime(StringUtils.BEFORE_DINNER_HOUR) + getStrTime(StringUtils.BEFORE_DINNER_MIN) + "00";
        UpdateParams param5 = new UpdateParams(beforeEveningServerSeq, beforeEveningAlarmCode, "D", beforeEveningTime, "N");
        params.add(param5);

        int afterEvening = alarmEvent.getAfterEvening();
        String afterEveningServerSeq = getAlarmServerSeq(afterEvening);
        String afterEveningAlarmCode = PHCommon.convertToAlarmCode(afterEvening);
        String afterEveningTime = getStrTime(StringUtils.AFTER_DINNER_HOUR) + getStrTime(StringUtils.AFTER_DINNER_MIN) + "00";
        UpdateParams param6 = new UpdateParams(afterEveningServerSeq, afterEveningAlarmCode, "D", afterEveningTime, "N");
        params.add(param6);

        int beforeSleep = alarmEvent.getBeforeSleep();
        String beforeSleepServerSeq = getAlarmServerSeq(beforeSleep);
        String beforeSleepAlarmCode = PHCommon.convertToAlarmCode(beforeSleep);
        String beforeSleepTime = getStrTime(StringUtils.BEFORE_SLEEP_HOUR) + getStrTime(StringUtils.BEFORE_SLEEP_MIN) + "00";
        UpdateParams param7 = new UpdateParams(beforeSleepServerSeq, beforeSleepAlarmCode, "D", beforeSleepTime, "N");
        params.add(param7);

        int etc = alarmEvent.getEtc();
        String etcServerSeq = getAlarmServerSeq(etc);
        String etcAlarmCode = PHCommon.convertToAlarmCode(etc);
        String etcTime = getStrTime(StringUtils.ETC_HOUR) + getStrTime(StringUtils.ETC_MIN) + "00";
        UpdateParams param9 = new UpdateParams(etcServerSeq, etcAlarmCode, "D", etcTime, "N");
        params.add(param9);

        return  params;
    }

    /**
     * Pads a value to at least two digits. getStrTime(7) gives "07" and getStrTime(30) gives "30".
     * Values of 100 or more pass through unpadded.
     */
    private String getStrTime(int intTime) {
        String strTime = ""+intTime;

        if(intTime <= 9) {
            strTime = "0" + strTime;
        }

        return strTime;
    }

    /**
     * Entry point for showing the screen. If this user has no rows yet, the defaults are created,
     * shown and registered. Otherwise the stored rows are shown, and registration is retried when
     * needed.
     */
    @Override
    public void getAlarm(AlarmEvent alarmEvent, AlarmTime alarmTime) {
        checkNotNull(smartDBHelper, "SmartDBHelper Is Null");

        // isAlarmExist counts any row for userId. saveDefaultDB, however, writes rows under
        // alarmEvent.getEmail(). When the two differ, the check keeps failing and default rows are
        // inserted again on each load.
        if (!isAlarmExist()) {
            saveDefaultDB(alarmEvent, alarmTime);
        } else {
            List<AlarmData> alarmDataList = selectAlarmData();

            showAlarmView(alarmDataList, alarmTime);

            // Default rows whose register call failed still have no server seq (the last row, the
            // highest event, is checked); they are registered again on this load.
            if (!userId.equals("anonymous") && alarmDataList.get(alarmDataList.size() - 1).getServerSeq() == 0) {
                // The list cannot be empty at this point, because isAlarmExist just found at least
                // one row for this user.
                callRegisterApi(smartDBHelper.getWritableDatabase(), alarmTime, alarmEvent);
            }
        }
    }

    /**
     * Returns true when at least one alarm row exists for userId. It only counts rows and ignores
     * their contents.
     */
    private boolean isAlarmExist() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String sql = "SELECT *  FROM alarm WHERE userid= ?";
        // The cursor is closed once the row count has been read.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        int count = cursor.getCount();
        cursor.close();

        return (count > 0);
    }

    /**
     * The writable handle opened here is passed down and also reaches the register callback.
     */
    private void saveDefaultDB(AlarmEvent alarmEvent, AlarmTime alarmTime) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        insertDefaultAlarm(db, alarmEvent, alarmTime);
    }

    /**
     * Inserts nine rows: event 0 plus one row for each of the eight event codes from alarmEvent,
     * all switched off. It then shows them and, for a non-anonymous user, registers them on the
     * server. syncyn, modifydate and server_seq are not written here, so those columns hold
     * whatever the table gives by default until registration fills them in.
     */
    private void insertDefaultAlarm(SQLiteDatabase db, AlarmEvent alarmEvent, AlarmTime alarmTime) {
        ContentValues values = new ContentValues();
        // This local variable hides the userId field. Rows are written under the event's email,
        // and the anonymous check at the end also tests this email.
        String userId = alarmEvent.getEmail();
        values.put("userid", userId);
        values.put("alarm_event", 0);
        values.put("alarm_yn", "N");
        values.put("alarm_hour", StringUtils.BEFORE_BREAKFAST_HOUR);
        values.put("alarm_minute", StringUtils.BEFORE_BREAKFAST_MIN);
        // alarm_ampm is 0 for the event-0 row and the two breakfast rows, and 1 for the six later
        // rows.
        values.put("alarm_ampm", 0);
        db.insert("alarm", null, values);

        ContentValues values1 = new ContentValues();
        values1.put("userid", userId);
        values1.put("alarm_event", alarmEvent.getBeforeBreakfast());
        values1.put("alarm_yn", "N");
        values1.put("alarm_hour", StringUtils.BEFORE_BREAKFAST_HOUR);
        values1.put("alarm_minute", StringUtils.BEFORE_BREAKFAST_MIN);
        values1.put("alarm_ampm", 0);
        db.insert("alarm", null, values1);

        ContentValues values2 = new ContentValues();
        values2.put("userid", userId);
        values2.put("alarm_event", alarmEvent.getAfterBreakfast());
        values2.put("alarm_yn", "N");
        values2.put("alarm_hour", StringUtils.AFTER_BREAKFAST_HOUR);
        values2.put("alarm_minute", StringUtils.AFTER_BREAKFAST_MIN);
        values2.put("alarm_ampm", 0);
        db.insert("alarm", null, values2);

        ContentValues values3 = new ContentValues();
        values3.put("userid", userId);
        values3.put("alarm_event", alarmEvent.getBeforeLunch());
        values3.put("alarm_yn", "N");
        values3.put("alarm_hour", StringUtils.BEFORE_LUNCH_HOUR);
        values3.put("alarm_minute", StringUtils.BEFORE_LUNCH_MIN);
        values3.put("alarm_ampm", 1);
        db.insert("alarm", null, values3);

        ContentValues values4 = new ContentValues();
        values4.put("userid", userId);
        values4.put("alarm_event", alarmEvent.getAfterLunch());
        values4.put("alarm_yn", "N");
        values4.put("alarm_hour", StringUtils.AFTER_LUNCH_HOUR);
        values4.put("alarm_minute", StringUtils.AFTER_LUNCH_MIN);
        values4.put("alarm_ampm", 1);
        db.insert("alarm", null, values4);

        ContentValues values5 = new ContentValues();
        values5.put("userid", userId);
        values5.put("alarm_event", alarmEvent.getBeforeEvening());
        values5.put("alarm_yn", "N");
        values5.put("alarm_hour", StringUtils.BEFORE_DINNER_HOUR);
        values5.put("alarm_minute", StringUtils.BEFORE_DINNER_MIN);
        values5.put("alarm_ampm", 1);
        db.insert("alarm", null, values5);

        ContentValues values6 = new ContentValues();
        values6.put("userid", userId);
        values6.put("alarm_event", alarmEvent.getAfterEvening());
        values6.put("alarm_yn", "N");
        values6.put("alarm_hour", StringUtils.AFTER_DINNER_HOUR);
        values6.put("alarm_minute", StringUtils.AFTER_DINNER_MIN);
        values6.put("alarm_ampm", 1);
        db.insert("alarm", null, values6);

        ContentValues values7 = new ContentValues();
        values7.put("userid", userId);
        values7.put("alarm_event", alarmEvent.getBeforeSleep());
        values7.put("alarm_yn", "N");
        values7.put("alarm_hour", StringUtils.BEFORE_SLEEP_HOUR);
        values7.put("alarm_minute", StringUtils.BEFORE_SLEEP_MIN);
        values7.put("alarm_ampm", 1);
        db.insert("alarm", null, values7);

        ContentValues values8 = new ContentValues();
        values8.put("userid", userId);
        values8.put("alarm_event", alarmEvent.getEtc());
        values8.put("alarm_yn", "N");
        values8.put("alarm_hour", StringUtils.ETC_HOUR);
        values8.put("alarm_minute", StringUtils.ETC_MIN);
        values8.put("alarm_ampm", 1);
        db.insert("alarm", null, values8);

        // The rows are read back by the userId field, not by the email used for the inserts. They
        // only show up when the two are equal.
        List<AlarmData> list = selectAlarmData();

        showAlarmView(list, alarmTime);

        //Api 호출하여 initalarm 넣기
        if(!userId.equals("anonymous")) {
            // The same handle is passed on to the register callback.
            callRegisterApi(db, alarmTime, alarmEvent);
        }
    }

    /**
     * Sends all eight event rows to the server's register call. When the server answers,
     * insertServerSeq stores the server seq that comes back for each row.
     */
    private void callRegisterApi(SQLiteDatabase db, AlarmTime alarmTime, AlarmEvent alarmEvent) {
        List<AlarmParams> alarmParamsList = getAlarmParams(alarmEvent);
        RegisterAlarmParams params = new RegisterAlarmParams(userId, accessToken, alarmParamsList);
        // The local seq of each row goes into the request. The response echoes it back so that
        // each server seq can be stored on the matching row.
        repository.registerAlarm(params, new AlarmRepository.LoadRegisterAlarmCallBack() {
            @Override
            public void onAlarmDataLoaded(RegisterAlarmResponseMainData registerAlarmResponseMainData) {
                // No null check is made here. insertServerSeq reads the response's alarm list
                // directly.
                insertServerSeq(db, registerAlarmResponseMainData, alarmTime);

            }

            @Override
            public void onInvalidAuthFail() {
                activityView.showLoginView();
            }

            // On failure server_seq stays 0. getAlarm then tries to register again on the next
            // load.
            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * Builds the register request entries, in the same order as getInitAlarmParams. The local seq
     * comes from getAlarmSeq with the literal event codes 2 through 9. The alarm code comes from
     * the matching alarmEvent getter. The time is built from the default constants as HHmmss.
     */
    private List<AlarmParams> getAlarmParams(AlarmEvent alarmEvent) {
        List<AlarmParams> list = new ArrayList<AlarmParams>();

        String beforeBreakfastTime = "" + getStrTime(StringUtils.BEFORE_BREAKFAST_HOUR) + getStrTime(StringUtils.BEFORE_BREAKFAST_MIN) + "00";
        // The entries are the local seq, the alarm code, "D", an empty string, the time, another
        // empty string, and N for switched off.
        AlarmParams beforeBreakfastParams = new AlarmParams(getAlarmSeq(2), PHCommon.convertToAlarmCode(alarmEvent.getBeforeBreakfast() ), "D", "", beforeBreakfastTime, "", "N");
        list.add(beforeBreakfastParams);

        String afterBreakfastTime = "" + getStrTime(StringUtils.AFTER_BREAKFAST_HOUR) + getStrTime(StringUtils.AFTER_BREAKFAST_MIN) + "00";
        AlarmParams afterBreakfastParams = new AlarmParams(getAlarmSeq(3), PHCommon.convertToAlarmCode(alarmEvent.getAfterBreakfast()), "D", "", afterBreakfastTime, "", "N");
        list.add(afterBreakfastParams);

        String beforeLunchTime = "" + getStrTime(StringUtils.BEFORE_LUNCH_HOUR) + getStrTime(StringUtils.BEFORE_LUNCH_MIN) + "00";
        AlarmParams beforeLunchParams = new AlarmParams(getAlarmSeq(4), PHCommon.convertToAlarmCode(alarmEvent.getBeforeLunch() ), "D", "", beforeLunchTime, "", "N");
        list.add(beforeLunchParams);

        String afterLunchTime = "" + getStrTime(StringUtils.AFTER_LUNCH_HOUR) + getStrTime(StringUtils.AFTER_LUNCH_MIN) + "00";
        AlarmParams afterLunchParams = new AlarmParams(getAlarmSeq(5), PHCommon.convertToAlarmCode(alarmEvent.getAfterLunch() ), "D", "", afterLunchTime, "", "N");
        list.add(afterLunchParams);

        String beforeDinnerTime = "" + getStrTime(StringUtils.BEFORE_DINNER_HOUR) + getStrTime(StringUtils.BEFORE_DINNER_MIN) + "00";
        AlarmParams beforeDinnerParams = new AlarmParams(getAlarmSeq(6), PHCommon.convertToAlarmCode(alarmEvent.getBeforeEvening()), "D", "", beforeDinnerTime, "", "N");
        list.add(beforeDinnerParams);

        String afterDinnerTime = "" + getStrTime(StringUtils.AFTER_DINNER_HOUR) + getStrTime(StringUtils.AFTER_DINNER_MIN) + "00";
        AlarmParams afterDinnerParams = new AlarmParams(getAlarmSeq(7), PHCommon.convertToAlarmCode(alarmEvent.getAfterEvening() ), "D", "", afterDinnerTime, "", "N");
        list.add(afterDinnerParams);

        String beforeSleepTime = "" + getStrTime(StringUtils.BEFORE_SLEEP_HOUR) + getStrTime(StringUtils.BEFORE_SLEEP_MIN) + "00";
        AlarmParams beforeSleepParams = new AlarmParams(getAlarmSeq(8), PHCommon.convertToAlarmCode(alarmEvent.getBeforeSleep() ), "D", "", beforeSleepTime, "", "N");
        list.add(beforeSleepParams);

        String etcTime = "" + getStrTime(StringUtils.ETC_HOUR) + getStrTime(StringUtils.ETC_MIN) + "00";
        AlarmParams etcParams = new AlarmParams(getAlarmSeq(9), PHCommon.convertToAlarmCode(alarmEvent.getEtc()), "D", "", etcTime, "", "N");
        list.add(etcParams);

        return list;
    }

    /**
     * Reads the local primary key seq for one user and event code. If several rows match, only the
     * first one returned is used.
     */
    private int getAlarmSeq(int eventCode) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String sql = "SELECT seq FROM alarm WHERE userid = ? AND alarm_event = ?";
        Cursor selectSeq = db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(eventCode)});
        // When no row matches this user and event code, 0 is returned.
        int seq = selectSeq.moveToFirst() ? selectSeq.getInt(0) : 0;
        selectSeq.close();

        return seq;
    }

    /**
     * Stores the server seq from each response item on the local row whose seq equals the item's
     * num, and marks that row synced. Rows missing from the response keep server_seq unset.
     */
    private void insertServerSeq(SQLiteDatabase dbDefault, RegisterAlarmResponseMainData responseData, AlarmTime alarmTime) {
        List<RegisterAlarmResponseData> list = responseData.getAlarm();
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        for(int i = 0; i < list.size(); i++) {
            // num echoes the local seq sent in the register request. seq is the key the server
            // assigned.
            String seq = list.get(i).getNum();
            int serverSeq = list.get(i).getSeq();

            ContentValues values = new ContentValues();
            values.put("server_seq", serverSeq);
            values.put("syncyn", "Y");
            values.put("modifydate", PHCommon.getModifyDate());
            // Items are matched by the local seq, so their order in the response does not matter.
            db.update("alarm", values, "seq= ? AND userid= ?", new String[]{seq, userId});

        }
    }
    /**
     * Reads every alarm row of userId, sorted by ascending alarm_event. The order matters:
     * getAlarm looks at the last element, and setSystemAlarm skips the first one.
     */
    private List<AlarmData> selectAlarmData() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String sql = "SELECT alarm_event, alarm_hour, alarm_minute, alarm_yn, server_seq FROM alarm WHERE userid= ?"
                + " ORDER BY alarm_event ASC";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});

        List<AlarmData> list = new ArrayList<>();
        // On an empty result, moveToPosition(0) fails and the cursor reports after-last, so the
        // loop never runs and an empty list is returned.
        for (cursor.moveToPosition(0); !(cursor.isAfterLast()); cursor.moveToNext()) {
            int alarmEvent = cursor.getInt(0);
            int alarmHour = cursor.getInt(1);
            int alarmMinute = cursor.getInt(2);
            // Only the exact value "Y" counts as switched on. N and any other stored text read as
            // off.
            boolean alarmYn = cursor.getString(3).equals("Y");
            int serverSeq = cursor.getInt(4);

            list.add(new AlarmData(alarmEvent, alarmHour, alarmMinute, alarmYn, serverSeq));
        }

        cursor.close();
        // The handle is closed after reading, so callers must not reuse a database they opened
        // before this call.
        db.close();

        return list;
    }

    /**
     * Shows a failure message on the view. Both the message and the view must be non-null.
     */
    private void showFailView(String message) {
        checkNotNull(message, "Message Is Null");
        checkNotNull(activityView, "ActivityView Is Null");

        activityView.showFailView(message);
    }


    /**
     * Loads rows into the adapter and redraws it. A null or empty list leaves the adapter as it
     * was. The time argument is not used.
     */
    private void showAlarmView(List<AlarmData> list, AlarmTime time) {
        checkNotNull(activityView, "ActivityView Is Null");
        checkNotNull(adapterModel, "AdapterModel Is Null");
        checkNotNull(adapterView, "AdapterView Is Null");

        if (list == null || list.size() == 0) {
            return;
        }

        adapterModel.replaceData(list);
        adapterView.notifyAdapter();
    }

    /**
     * Only opens the view's time dialog with the current values. Nothing is stored until
     * updateTime runs.
     */
    @Override
    public void setTime(int hour, int min, boolean activation) {
        checkNotNull(activityView, "ActivityView Is Null");

        activityView.showSetTimeDialog(hour, min, activation);
    }

    /**
     * Stores a new hour and minute for one event, redraws that one row, and schedules the system
     * alarm if the row is switched on. It then sends the new time to the server. alarmName is the
     * alarm_event code, and position is the row's index in the adapter.
     */
    @Override
    public void updateTime(int hour, int min, int alarmName, int position, AlarmTime time, boolean activation) {
        checkNotNull(smartDBHelper, "SmartDBHelper Is Null");
        checkNotNull(adapterModel, "AdapterModel Is Null");
        checkNotNull(adapterView, "AdapterView Is Null");


        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("alarm_hour", hour);
        values.put("alarm_minute", min);
        // The row is marked unsynced before the server call, so a crash or a lost response still
        // leaves it flagged.
        values.put("syncyn", "N");
        values.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", values, "alarm_event= ? AND userid= ?", new String[]{String.valueOf(alarmName),
                userId});
        db.close();

        // The model gets the full fresh list while only the item at position is redrawn. So
        // position must be the index of alarmName in the ascending alarm_event order.
        List<AlarmData> list = selectAlarmData();
        adapterModel.replaceData(list);

        adapterView.notifyItem(position);

        // When the alarm is switched off, the new time is only stored and no system alarm is
        // registered.
        if (activation) {
            time.registerTime(hour, min, alarmName);
        }



        //Api 호출하여 알람 시간 수정
        if(!userId.equals("anonymous")) {
            // The request carries only this row's server seq, alarm code, "D" and the new time as
            // HHmmss.
            List<UpdateParams> params = getUpdateTimeParams(alarmName, hour, min);
            UpdateAlarmParams updateAlarmParams = new UpdateAlarmParams(userId, accessToken, params);
            repository.updateAlarm(updateAlarmParams, new AlarmRepository.LoadUpdateAlarmCallBack() {
                @Override
                public void onUpdateAlarmDataLoaded(UpdateAlarmResponseMainData updateAlarmResponseMainData) {
                    if (updateAlarmResponseMainData == null) {
                        return;
                    }

                    // Any non-null response marks the row synced. The response's per-item status
                    // is not checked here, unlike in updateAll.
                    updateAlarmSyncYN("Y", userId, String.valueOf(alarmName));
                }

                @Override
                public void onInvalidAuthFail() {
                    // Auth failure and other failures both leave the row marked unsynced.
                    updateAlarmSyncYN("N", userId, String.valueOf(alarmName));
                    activityView.showLoginView();
                }

                @Override
                public void onFail(String s) {
                    updateAlarmSyncYN("N", userId, String.valueOf(alarmName));
                }
            });
        }
    }

    /**
     * Sets syncyn and modifydate on the row for this user and event code, then closes the helper
     * itself rather than only this handle.
     */
    private void updateAlarmSyncYN(String result, String userId, String alarmEvent) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("syncyn", result);
        values.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", values, "userid= ? AND alarm_event= ? ", new String[]{userId, alarmEvent});
        smartDBHelper.close();
    }

    /**
     * Builds a single update entry holding the row's server seq, alarm code, "D" and the new time.
     * For example, hour 21 and minute 5 give "210500".
     */
    private List<UpdateParams> getUpdateTimeParams(int alarmName, int hour, int minute) {
        List<UpdateParams> params = new ArrayList<>();
        String alarmServerSeq = getAlarmServerSeq(alarmName);
        String alarmCode = PHCommon.convertToAlarmCode(alarmName);
        String changedTime = getStrTime(hour) + getStrTime(minute) + "00";
        UpdateParams param = new UpdateParams(alarmServerSeq, alarmCode, "D", changedTime);
        params.add(param);

        return  params;
    }

    /**
     * Returns the server seq as a string, for example 42 becomes "42". It expects a row for this
     * user and event to exist, because the value is read right after moveToFirst without checking
     * whether it moved.
     */
    private String getAlarmServerSeq(int alarmEvent) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String sql = "SELECT server_seq FROM alarm WHERE userid = ? AND alarm_event = ?";
        Cursor selectSeq = db.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(alarmEvent)});
        selectSeq.moveToFirst();
        int serverSeq = selectSeq.getInt(0);
        selectSeq.close();

        return String.valueOf(serverSeq);
    }

    /**
     * Switches one alarm on or off in the table and on the server, and marks the row unsynced
     * until the server answers. Neither the adapter nor the system alarm schedule is touched here.
     */
    @Override
    public void updateActivation(boolean activation, int alarmName) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        String value;
        if (activation) {
            value = "Y";
        } else {
            value = "N";
        }
        ContentValues values = new ContentValues();
        values.put("alarm_yn", value);
        values.put("syncyn", "N");
        values.put("modifydate", PHCommon.getModifyDate());
        db.update("alarm", values, "alarm_event= ? AND userid= ?", new String[]{String.valueOf(alarmName),
                userId});
        db.close();


        //알람 update api 호출하기
        if(!userId.equals("anonymous")) {
            // The request carries only the server seq, the alarm code and the Y or N flag.
            List<UpdateParams> params = getUpdateActivationParams(alarmName, value);
            UpdateAlarmParams updateAlarmParams = new UpdateAlarmParams(userId, accessToken, params);
            repository.updateAlarm(updateAlarmParams, new AlarmRepository.LoadUpdateAlarmCallBack() {
                @Override
                public void onUpdateAlarmDataLoaded(UpdateAlarmResponseMainData updateAlarmResponseMainData) {
                    if(updateAlarmResponseMainData == null) {
                        return;
                    }

                    updateAlarmSyncYN("Y", userId, String.valueOf(alarmName));
                }

                @Override
                public void onInvalidAuthFail() {
                    updateAlarmSyncYN("N", userId, String.valueOf(alarmName));
                    activityView.showLoginView();
                }

                @Override
                public void onFail(String s) {
                    updateAlarmSyncYN("N", userId, String.valueOf(alarmName));
                }
            });
        }
    }

    /**
     * Builds one update entry from the row's server seq, its alarm code and the Y or N flag.
     */
    private List<UpdateParams> getUpdateActivationParams(int alarmName, String alarmYn) {
        List<UpdateParams> params = new ArrayList<>();
        String alarmServerSeq = getAlarmServerSeq(alarmName);
        String alarmCode = PHCommon.convertToAlarmCode(alarmName);
        UpdateParams param = new UpdateParams(alarmServerSeq, alarmCode, alarmYn);
        params.add(param);

        return  params;
    }

    /**
     * Switches every alarm of this user on or off. The table, the adapter and the system schedule
     * are changed first, then one request covering all rows is sent.
     */
    @Override
    public void updateAll(final boolean activation, AlarmTime time) {
        // This snapshot is used for the local update, for the request, and for the failure path,
        // so all three cover the same events.
        final List<AlarmData> alarmDataList = selectAlarmData();
        updateAlarmAll(activation, time, alarmDataList);

        //알람 update api 호출하기
        if(!userId.equals("anonymous")) {
            // Rows whose alarm code comes back empty are left out of the request, but they are
            // still changed locally.
            List<UpdateParams> params = getUpdateAllParams(alarmDataList, activation);
            UpdateAlarmParams updateAlarmParams = new UpdateAlarmParams(userId, accessToken, params);
            repository.updateAlarm(updateAlarmParams, new AlarmRepository.LoadUpdateAlarmCallBack() {
                @Override
                public void onUpdateAlarmDataLoaded(UpdateAlarmResponseMainData updateAlarmResponseMainData) {
                    if(updateAlarmResponseMainData == null) {
                        return;
                    }

                    updateAllAlarmSyncYN(userId, updateAlarmResponseMainData);
                }

                @Override
                public void onInvalidAuthFail() {
                    // On auth failure or another failure, every row in the snapshot is marked
                    // unsynced, including rows that were never sent.
                    updateAllAlarmFail(userId, alarmDataList);
                    activityView.showLoginView();
                }

                @Override
                public void onFail(String s) {
                    updateAllAlarmFail(userId, alarmDataList);
                }
            });
        }
    }

    /**
     * Sets syncyn to N and refreshes modifydate on each event in the list, using one handle that
     * is closed at the end.
     */
    private void updateAllAlarmFail(String userId, List<AlarmData> alarmDataList) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();
        for(int i = 0; i < alarmDataList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("syncyn", "N");
            values.put("modifydate", PHCommon.getModifyDate());
            db.update("alarm", values, "alarm_event= ? AND userid= ?", new String[]{String.valueOf(alarmDataList.get(i).getAlarmName()),
                    userId});
        }

        db.close();
    }

    /**
     * Applies the per-row results of an update-all response. Each item is matched to a local row
     * by server seq, and its status decides syncyn.
     */
    private void updateAllAlarmSyncYN(String userId, UpdateAlarmResponseMainData responseMainData) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        List<UpdateAlarmResponseData> updateAlarmResponseDataList = responseMainData.getAlarm();
        // With a null list no row is changed. The handle opened above is then left to the helper.
        if(updateAlarmResponseDataList != null) {
            for(int i = 0; i < updateAlarmResponseDataList.size(); i++) {
                UpdateAlarmResponseData responseData = updateAlarmResponseDataList.get(i);
                String status = responseData.getStatus();
                String serverSeq = responseData.getSeq();
                String syncYn;

                // Status "0" means Y and anything else means N. For example, seq "15" with status
                // "1" sets syncyn to N on the row whose server_seq is 15.
                if(status.equals("0")) {
                    syncYn = "Y";
                } else {
                    syncYn = "N";
                }

                ContentValues values = new ContentValues();
                values.put("syncyn", syncYn);
                values.put("modifydate", PHCommon.getModifyDate());
                db.update("alarm", values, "server_seq= ? AND userid= ?", new String[]{serverSeq, userId});

            }

            db.close();
        }
    }

    /**
     * Builds one update entry per row, each with its server seq, alarm code and the shared Y or N
     * flag. Each row costs its own getAlarmServerSeq query.
     */
    private List<UpdateParams> getUpdateAllParams(List<AlarmData> alarmDataList, boolean activation) {
        List<UpdateParams> params = new ArrayList<>();
        String alarmYn = "N";
        if(activation) {
            alarmYn = "Y";
        }

        for(int i = 0; i < alarmDataList.size(); i++) {
            int alarmName = alarmDataList.get(i).getAlarmName();
            String alarmServerSeq = getAlarmServerSeq(alarmName);
            String alarmCode = PHCommon.convertToAlarmCode(alarmName);

            // The check is on the code that convertToAlarmCode returns, not on the row itself.
            if(!alarmCode.equals("")) {
                UpdateParams param = new UpdateParams(alarmServerSeq, alarmCode, alarmYn);

                params.add(param);
            }
        }

        return params;
    }

    /**
     * Writes the shared on/off value to every listed row and to the matching objects in memory,
     * then redraws the adapter and reschedules. syncyn is not changed here; the server callbacks
     * in updateAll set it.
     */
    private void updateAlarmAll(boolean activation, AlarmTime time, List<AlarmData> list) {
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        String value;
        if(activation) {
            value = "Y";
        } else {
            value  = "N";
        }

        for(int i = 0; i < list.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("alarm_yn", value);
            values.put("modifydate", PHCommon.getModifyDate());
            db.update("alarm", values, "alarm_event= ? AND userid= ?", new String[]{String.valueOf(list.get(i).getAlarmName()),
                    userId});
            // The objects in memory are changed too, so the adapter can reuse this list without
            // reading the table again.
            list.get(i).setActivate(activation);
        }
        db.close();

        adapterModel.replaceData(list);
        adapterView.notifyAdapter();

        // Runs after the database handle is closed, because scheduling only needs the values in
        // memory.
        setSystemAlarm(list, time, activation);
    }

    /**
     * Registers or unregisters a system alarm for each row. It uses each row's stored hour and
     * minute, and the alarm_event code as the name.
     */
    private void setSystemAlarm(List<AlarmData> list, AlarmTime time, boolean activation) {
        // The loop starts at index 1, so the first row of the ascending alarm_event list is never
        // scheduled or cancelled here.
        for (int i = 1; i < list.size(); i++) {
            int alarmName = list.get(i).getAlarmName();
            int alarmHour = list.get(i).getAlarmHour();
            int alarmMin = list.get(i).getAlarmMinute();

            // Switching off cancels by event code alone. Switching on registers the stored time
            // for that event.
            if (!activation) {
                time.unRegisterTime(alarmName);
            } else {
                time.registerTime(alarmHour, alarmMin, alarmName);
            }
        }
    }
}
