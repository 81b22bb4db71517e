/*
 * Registers a newly joined user's default reference ranges and daily alarms with the server, then
 * writes the server's sequence numbers back into the local range and alarm tables. onCreate runs
 * first: it loads userId and token from the ELVASENSE preferences, opens SmartDBHelper, goes
 * foreground on API 26 and up, and sends the eight alarm entries. onStartCommand then sends the
 * five range entries, built for the country in the intent, and stops the service when any of the
 * three range callbacks runs. Both payloads look up each entry's local seq, so this user's
 * matching rows must already exist in the range and alarm tables.
 */
package com.lorvevan.elvasense.main.join.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.main.data.AlarmEvent;
import com.lorvevan.elvasense.settings.alarm.data.AlarmParams;
import com.lorvevan.elvasense.settings.alarm.data.AlarmRepository;
import com.lorvevan.elvasense.settings.alarm.data.AlarmRepositoryImp;
import com.lorvevan.elvasense.settings.alarm.data.RegisterAlarmParams;
import com.lorvevan.elvasense.settings.alarm.data.RegisterAlarmResponseData;
import com.lorvevan.elvasense.settings.alarm.data.RegisterAlarmResponseMainData;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RangeParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.ReferenceGlcRepository;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.ReferenceGlcRepositoryImp;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeResponseData;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeResponseMainData;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class JoinService extends Service {
    private SmartDBHelper smartDBHelper;
    private SharedPreferences pref;
    /**
     * Read in onCreate and empty strings when the preferences lack them; every seq lookup filters
     * by userId and both requests send userId and token.
     */
    private String userId, token;
    /**
     * Kept across starts, so a later start without a country extra reuses the previous value; the
     * first start defaults to empty, which keeps the fasting limit at 100.
     */
    private String country = "";
    /**
     * Built in onCreate before getAlarmParams reads its getters; getAlarmParams would hit a null
     * reference if called before that.
     */
    private AlarmEvent alarmEvent;

    public JoinService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service under the default return
        // value of super.onStartCommand; the stored country is then kept.
        if (intent != null && intent.hasExtra("country")) {
            country = intent.getStringExtra("country");
        }

        // Range registration runs here rather than in onCreate so it can use the country extra;
        // getRangeParams queries the database synchronously before the request is sent.
        new ReferenceGlcRepositoryImp().registerRange(new RegisterRangeParams(userId, token, getRangeParams(country)), new ReferenceGlcRepository.LoadRegisterRangeCallBack() {
            @Override
            public void onRangeDataLoaded(RegisterRangeResponseMainData data) {
                // Server seqs are written before stopSelf, so the rows are marked synced before
                // the service ends.
                insertReferenceServerSeq(data);
                stopSelf();
            }

            @Override
            public void onFail(String message) {
                // Failure and invalid auth also stop the service, leaving the range rows
                // unchanged.
                stopSelf();
            }

            @Override
            public void onInvalidAuthFail() {
                stopSelf();
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // userId and token must be loaded before anything below, because the alarm registration
        // and every seq lookup use them.
        pref = getSharedPreferences("ELVASENSE", MODE_PRIVATE);
        userId = pref.getString("userEmail", "");
        token = pref.getString("token", "");

        smartDBHelper = new SmartDBHelper(this);

        //포그라운드에서 service 실행하기
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = getString(R.string.noti_channel_id);
            String CHANNEL_NAME = getString(R.string.app_name);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel is created only when absent; later runs reuse the existing one.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.noti_launcher);
            // On API 26 and up startForeground needs a notification on a channel; id 1 is the
            // notification shown while the service runs, removed again in onDestroy.
            startForeground(1, builder.build());
        }

        // alarm register
        AlarmRepository repository = new AlarmRepositoryImp();
        // Must come before the next statement, because getAlarmParams is evaluated as an argument
        // there and reads alarmEvent.
        alarmEvent = getAlarmEvent();
        repository.registerAlarm(new RegisterAlarmParams(userId, token, getAlarmParams()), new AlarmRepository.LoadRegisterAlarmCallBack() {
            @Override
            public void onAlarmDataLoaded(RegisterAlarmResponseMainData data) {
                // Only success touches the database; the two empty handlers leave the alarm rows
                // as they were.
                insertAlarmServerSeq(data);
            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onInvalidAuthFail() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Build.VERSION.SDK_INT >= 26) {
            // Passing true removes the foreground notification along with the foreground state.
            stopForeground(true);
        }
    }

    /**
     * For each returned entry, getNum is the local range seq and getSeq the server's id; this
     * user's matching row gets server_seq, syncyn Y and a fresh modifydate. Example: an entry with
     * num 12 and seq 345 sets server_seq 345 on the row with seq 12. An empty list updates
     * nothing.
     */
    private void insertReferenceServerSeq(RegisterRangeResponseMainData data) {
        List<RegisterRangeResponseData> tmpList = data.getRange();

        int seq = 0;
        int serverSeq = 0;
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        for (int i = 0; i < tmpList.size(); i++) {
            seq = tmpList.get(i).getNum();
            serverSeq = tmpList.get(i).getSeq();

            ContentValues contentValues = new ContentValues();
            contentValues.put("server_seq", serverSeq);
            contentValues.put("syncyn", "Y");
            contentValues.put("modifydate", PHCommon.getModifyDate());
            // seq is an int, so it is concatenated into the where clause, while userid stays a
            // bound argument.
            db.update("range", contentValues, "seq= " + seq + " AND userid= ?", new String[]{userId});
        }
    }

    /**
     * Builds the five default range entries in the RANGE_UNIT_MGDL unit; each carries the local
     * seq of this user's row for that range_event, the event code and two limits.
     */
    private List<RangeParams> getRangeParams(String country) {
        List<RangeParams> list = new ArrayList<>();

        int defaultFasting = 100;
        // Example: country "sg" or "My" matches ignoring case and raises the first entry's upper
        // limit from 100 to 108; null or any other code keeps 100.
        if (country != null && (country.equalsIgnoreCase("SG") | country.equalsIgnoreCase("MY"))) {
            defaultFasting = 108;
        }

        // This first entry is the only one whose limits depend on the country.
        list.add(new RangeParams(getRangeSeq("00"), "00", String.valueOf(80), String.valueOf(defaultFasting), StringUtils.RANGE_UNIT_MGDL));
        list.add(new RangeParams(getRangeSeq("b0"), "b0", String.valueOf(80), String.valueOf(100), StringUtils.RANGE_UNIT_MGDL));
        list.add(new RangeParams(getRangeSeq("a0"), "a0", String.valueOf(100), String.valueOf(140), StringUtils.RANGE_UNIT_MGDL));
        list.add(new RangeParams(getRangeSeq("b4"), "b4", String.valueOf(100), String.valueOf(120), StringUtils.RANGE_UNIT_MGDL));
        list.add(new RangeParams(getRangeSeq("90"), "90", String.valueOf(70), String.valueOf(140), StringUtils.RANGE_UNIT_MGDL));
        return list;
    }

    /**
     * Expects exactly one matching row. With no row, moveToFirst fails and getInt throws. The
     * cursor is closed in either case.
     */
    private int getRangeSeq(String range_event) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor cursor = null;

        cursor = db.rawQuery("SELECT seq FROM range WHERE userid = ? AND range_event = ?",
                new String[]{userId, range_event});

        try {
            cursor.moveToFirst();

            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Works like insertReferenceServerSeq, except getNum is a String bound as an argument and the
     * database is closed after the loop.
     */
    private void insertAlarmServerSeq(RegisterAlarmResponseMainData data) {
        List<RegisterAlarmResponseData> tmpList = data.getAlarm();

        String seq = "";
        int serverSeq = 0;
        SQLiteDatabase db = smartDBHelper.getWritableDatabase();

        for (int i = 0; i < tmpList.size(); i++) {
            seq = tmpList.get(i).getNum();
            serverSeq = tmpList.get(i).getSeq();

            ContentValues contentValues = new ContentValues();
            contentValues.put("server_seq", serverSeq);
            contentValues.put("syncyn", "Y");
            contentValues.put("modifydate", PHCommon.getModifyDate());
            db.update("alarm", contentValues, "seq= ? AND userid= ?", new String[]{seq, userId});
        }

        db.close();
    }

    /**
     * Pads 0 to 9 with a leading zero: 7 gives "07", while 23 passes through as "23".
     */
    private String getStrTime(int time) {
        String strTime = time + "";
        if (time <= 9) strTime = "0" + strTime;
        return strTime;
    }

    /**
     * Builds one entry for each alarm event from 2 to 9, each holding the local seq, the alarm
     * code converted from alarmEvent, the fixed values "D", "", "" and "N", and an HHMMSS time.
     */
    private List<AlarmParams> getAlarmParams() {
        List<AlarmParams> list = new ArrayList<>();
        String time = "";
        //start 조식 전 2
        time = getStrTime(StringUtils.BEFORE_BREAKFAST_HOUR) + getStrTime(StringUtils.BEFORE_BREAKFAST_MIN) + "00";
        // The number passed to getAlarmSeq equals the value getAlarmEvent stores for the same
        // getter, so the lookup and the converted code refer to the same event.
        list.add(new AlarmParams(getAlarmSeq(2), PHCommon.convertToAlarmCode(alarmEvent.getBeforeBreakfast()), "D", "", time, "", "N"));
        //end 조식 전 2

        //start 조식 후 3
        time = getStrTime(StringUtils.AFTER_BREAKFAST_HOUR) + getStrTime(StringUtils.AFTER_BREAKFAST_MIN) + "00";
        list.add(new AlarmParams(getAlarmSeq(3), PHCommon.convertToAlarmCode(alarmEvent.getAfterBreakfast()), "D", "", time, "", "N"));
        //end 조식 후 3

        //start 중식 전 4
        time = getStrTime(StringUtils.BEFORE_LUNCH_HOUR) + getStrTime(StringUtils.BEFORE_LUNCH_MIN) + "00";
        list.add(new AlarmParams(getAlarmSeq(4), PHCommon.convertToAlarmCode(alarmEvent.getBeforeLunch()), "D", "", time, "", "N"));
        //end 중식 전 4

        //start 중식 후 5
        time = getStrTime(StringUtils.AFTER_LUNCH_HOUR) + getStrTime(StringUtils.AFTER_LUNCH_MIN) + "00";
        list.add(new AlarmParams(getAlarmSeq(5), PHCommon.convertToAlarmCode(alarmEvent.getAfterLunch()), "D", "", time, "", "N"));
        //end 중식 후 5

        //start 석식 전 6
        time = getStrTime(StringUtils.BEFORE_DINNER_HOUR) + getStrTime(StringUtils.BEFORE_DINNER_MIN) + "00";
        list.add(new AlarmParams(getAlarmSeq(6), PHCommon.convertToAlarmCode(alarmEvent.getBeforeEvening()), "D", "", time, "", "N"));
        //end 석식 전 6

        //start 석식 후 7
        time = getStrTime(StringUtils.AFTER_DINNER_HOUR) + getStrTime(StringUtils.AFTER_DINNER_MIN) + "00";
        list.add(new AlarmParams(getAlarmSeq(7), PHCommon.convertToAlarmCode(alarmEvent.getAfterEvening()), "D", "", time, "", "N"));
        //end 석식 후 7

        //start 취침 전 8
        time = getStrTime(StringUtils.BEFORE_SLEEP_HOUR) + getStrTime(StringUtils.BEFORE_SLEEP_MIN) + "00";
        list.add(new AlarmParams(getAlarmSeq(8), PHCommon.convertToAlarmCode(alarmEvent.getBeforeSleep()), "D", "", time, "", "N"));
        //end 취침 전 8

        //start 기타 9
        time = getStrTime(StringUtils.ETC_HOUR) + getStrTime(StringUtils.ETC_MIN) + "00";
        list.add(new AlarmParams(getAlarmSeq(9), PHCommon.convertToAlarmCode(alarmEvent.getEtc()), "D", "", time, "", "N"));
        //end 기타 9

        return list;
    }

    /**
     * The same single-row lookup as getRangeSeq, keyed by the alarm_event number sent as text; a
     * missing row makes getInt throw.
     */
    private int getAlarmSeq(int alarm_event) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor cursor = null;

        cursor = db.rawQuery("SELECT seq FROM alarm WHERE userid = ? AND alarm_event = ?",
                new String[]{userId, String.valueOf(alarm_event)});

        try {
            cursor.moveToFirst();

            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Fixed event numbers 2 to 9 in constructor order, from before breakfast to etc, matching the
     * getAlarmSeq arguments in getAlarmParams; email is the userId loaded in onCreate.
     */
    private AlarmEvent getAlarmEvent() {
        return new AlarmEvent(userId, 2, 3,
                4, 5,
                6, 7,
                8, 9);
    }
}
