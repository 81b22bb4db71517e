/*
 * Connects the app to a wristband through the wristband SDK and turns the band's callbacks into
 * app data. initQ8sBandCom sets up the preferences, the database helper, the SDK's connector and
 * performer listeners and a receiver for the connect broadcast. The bind screen's broadcast leads
 * to connect, and each later config response starts a data sync. Sync results are parsed into
 * public fields, heart rate, SpO2 and blood pressure rows go into SQLite, and every status is
 * posted as an int code to the static Handler. initQ8sBandCom and initUser must run before
 * connecting, because the config setters read mSharedPreferences and the bind methods read
 * mFakeUser.
 */
package com.lorvevan.libsmartcare.libq8sbandcom;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cn.lorrovel.bluetoothle.connector.TryTimeStrategy;

import com.google.gson.Gson;
import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.bean.EcgBean;
import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.connector.ConnectorListener;
import com.garmetor.wristband.connector.IDeviceConnector;
import com.garmetor.wristband.performer.IDevicePerformer;
import com.garmetor.wristband.performer.SimplePerformerListener;
import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.com.PHLib;
import com.lorvevan.libsmartcare.com.SmartDbHelper;
import com.lorvevan.libsmartcare.libq8sbandcom.com.Q8sSyncRawData;
import com.lorvevan.libsmartcare.libq8sbandcom.com.Q8sTodayTotalData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.ConditionData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.MainData;
import com.lorvevan.libsmartcare.libsmartbandcom.data.UrbanData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Device config, preferences and the UI Handler are static and shared by every instance, while the
 * SDK objects, the user and the synced totals belong to each instance.
 */
public class Q8sBandCom {
    /**
     * The action of the broadcast that mBroadcastReceiver listens for; receiving it starts connect
     * with the current mBluetoothDevice and mFakeUser.
     */
    public static final String ACTION_CONNECT_DEVICE = "com.lorvevan.libsmartcare.action.connect_q8s";
    private static final String TAG = "Q8sBandCom";
    private Application mApp = null;
    private IDeviceConnector mDeviceConnector = null;
    private IDevicePerformer mDevicePerformer = null;
    /**
     * Static and set from outside; connect passes it to the connector and requestDataSync reads
     * its name, so it must be set before the connect broadcast arrives.
     */
    public static BluetoothDevice mBluetoothDevice;
    public Q8sUser mFakeUser;
    /**
     * Set only by initQ8sBandCom; until then the load methods fall back to an empty string and the
     * set methods cannot write.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Lazily filled caches; a null value makes the matching getter reload it from preferences.
     */
    private static NotificationConfig mNotificationConfig;
    private static DrinkWaterConfig mDrinkWaterConfig;
    private static SedentaryConfig mSedentaryConfig;
    private SmartDbHelper smartDbHelper;

    /**
     * Receiver of every status Message: arg1 carries one of the APP_STAT codes below and obj
     * carries a String, which is empty unless a payload is sent.
     */
    public static Handler q8sBandHandlerBLE;
    /**
     * Connection and notification codes, each sent as Message.arg1 by sendCommandToUI.
     */
    public static final int APP_STAT_Q8S_SERVICE_READY                  = 1611;
    public static final int APP_STAT_Q8S_SERVICE_DISCONNECTED           = 1612;
    public static final int APP_STAT_Q8S_SERVICE_CONNECTTING            = 1613;
    public static final int APP_STAT_Q8S_SERVICE_CONNECTED              = 1614;
    public static final int APP_STAT_Q8S_SERVICE_CONNECTFAILED          = 1615;
    public static final int APP_STAT_Q8S_NOTIFY_BATTERY                 = 1620;
    public static final int APP_STAT_Q8S_NOTIFY_USER_UNBIND             = 1621;
    public static final int APP_STAT_Q8S_NOTIFY_RESTART                 = 1622;

    /**
     * Sync codes; TODAY_TOTAL carries a JSON payload and the others carry an empty string.
     */
    public static final int APP_STAT_Q8S_SYNCDATA_TODAY_TOTAL           = 1637;
    public static final int APP_STAT_Q8S_SYNCDATA_SLEEP_TOTAL           = 1638;
    public static final int APP_STAT_Q8S_SYNCDATA_START                 = 1630;
    public static final int APP_STAT_Q8S_SYNCDATA_END                   = 1631;
    public static final int APP_STAT_Q8S_SYNCDATA_STEP                  = 1632;
    public static final int APP_STAT_Q8S_SYNCDATA_SLEEP                 = 1633;
    public static final int APP_STAT_Q8S_SYNCDATA_HR                    = 1634;
    public static final int APP_STAT_Q8S_SYNCDATA_SPO2                  = 1635;
    public static final int APP_STAT_Q8S_SYNCDATA_BP                    = 1636;

    /**
     * Overwritten field by field on each today-total callback, so it always holds the latest
     * totals from the band.
     */
    public Q8sTodayTotalData q8sTodayTotalData = new Q8sTodayTotalData();
    public Q8sSyncRawData q8sSyncRawData = new Q8sSyncRawData();
    /**
     * Replaced as a whole on each sleep-total callback and never appended across callbacks.
     */
    public List<SleepTotalData> q8sSleepTotalDatas = new ArrayList<>();
    /**
     * Sums taken over the last sleep-total list; onSyncDataSleepTotalData resets them to zero
     * first.
     */
    public int nDeepSleepTotal = 0;
    public int nShallowTotal = 0;
    public int nSleepTotal = 0;

    public static void setQ8sBandHandlerBLE(Handler tempHandlerBLE) {
        q8sBandHandlerBLE = tempHandlerBLE;
    }

    /**
     * Must run once before any other instance method, because mDeviceConnector and
     * mDevicePerformer stay null until it does.
     */
    public void initQ8sBandCom(Application app, Context context) {
        // With a null app nothing is set up and no receiver is registered, so later calls on the
        // connector would fail.
        if (app == null) {
            return;
        }

        mApp = app;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mApp);
        smartDbHelper = new SmartDbHelper(app);

        // The SDK has to be initialised before its scanner, connector and performer are fetched
        // below.
        WristbandApplication.init(app);
        WristbandApplication.setDebugEnable(true);
        // Sets the scan period to 15 * 1000, which is 15000.
        WristbandApplication.getDeviceScanner().setScanPeriods(15 * 1000);
        // The retry strategy returns 1000 whatever the try count, so every retry gets the same
        // value.
        WristbandApplication.getDeviceConnector().setTryTimeStrategy(new TryTimeStrategy() {
            @Override
            public int nextTryTimes(int tryTimes) {
                return 1000;
            }
        });

        mDeviceConnector = WristbandApplication.getDeviceConnector();
        mDevicePerformer = WristbandApplication.getDevicePerformer();

        // Listeners are added here and removed in unInitQ8sBandCom with the same field instances,
        // so those fields must not be replaced in between.
        initBandEventListener();

        //connect
        // From Android 13 a dynamic receiver declares whether others may reach it; this one only
        // takes the bind screen's broadcast of this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_CONNECT_DEVICE), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_CONNECT_DEVICE));
        }
    }

    /**
     * Undoes initQ8sBandCom; the context must be the one that registered the receiver, or
     * unregisterReceiver throws IllegalArgumentException.
     */
    public void unInitQ8sBandCom(Context context) {
        mDeviceConnector.removeConnectorListener(mConnectorListener);
        mDevicePerformer.removePerformerListener(mPerformerListener);

        mDeviceConnector.close();

        context.unregisterReceiver(mBroadcastReceiver);
    }

    private void initBandEventListener() {
        mDeviceConnector.addConnectorListener(mConnectorListener);
        mDevicePerformer.addPerformerListener(mPerformerListener);
    }

    /**
     * On a connected band this asks for the config, and the reply in onResponseWristbandConfig
     * starts a sync; otherwise the bind screen opens, and it later sends ACTION_CONNECT_DEVICE.
     */
    public void connectDevice(Context context) {
        if (mDeviceConnector.isConnect()) {
            mDevicePerformer.cmd_requestWristbandConfig();
        } else {
            context.startActivity(new Intent(context, Q8sBandBindActivity.class));
        }
    }

    public void disconnectBand() {
        mDeviceConnector.close();
    }

    /**
     * The settings screen opens only while connected; otherwise a short toast shows the connection
     * error string.
     */
    public void openQ8sSettings(Context context) {
        if (mDeviceConnector.isConnect()) {
            context.startActivity(new Intent(context, Q8sBandSettingsActivity.class));
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.err_band_connect), Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isConnected() {
        return mDeviceConnector.isConnect();
    }

    /**
     * Builds the user that connect and the bind flag use; it must run before isUserBound or
     * setUserBound, which read its id.
     */
    public void initUser(String id, Double weight, Double height, Date birthDay) {
        mFakeUser = new Q8sUser();
        mFakeUser.setId(id);
        mFakeUser.setHeight(height);
        mFakeUser.setWeight(weight);
        mFakeUser.setBirthday(birthDay);
        // Wear side is always set to the left wrist.
        mFakeUser.setWearLeft(true);
    }

    public void requestBatteryStatus() {
        mDevicePerformer.cmd_requestBattery();
    }

    /**
     * Called only from the broadcast receiver; it chooses login or bind by the stored flag, and
     * the result comes back through mConnectorListener.
     */
    private void connect(Context context) {
        Log.e(TAG, "connect - isUserBound: " + isUserBound(context));
        if (isUserBound(context)) {
            //已经绑定过手环
            mDeviceConnector.connectWithLogin(mBluetoothDevice, mFakeUser);
        } else {
            //设备未绑定过，进行绑定
            mDeviceConnector.connectWithBind(mBluetoothDevice, mFakeUser);
        }

        // Posted right after the connect request, so the UI sees CONNECTTING before the listener
        // later sends CONNECTED or CONNECTFAILED.
        sendCommandToUI(APP_STAT_Q8S_SERVICE_CONNECTTING);
    }

    /**
     * The flag key is "user_bind" followed by the user id; for id "42" it reads "user_bind42", so
     * each user has its own flag, and it defaults to false.
     */
    public boolean isUserBound(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("user_bind" + mFakeUser.getId(), false);
    }

    /**
     * commit writes synchronously, so a read of isUserBound right after this call sees the new
     * value.
     */
    public void setUserBound(boolean bound, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("user_bind" + mFakeUser.getId(), bound)
                .commit();
    }

    private static void loadNotificationConfig() {
        // With no stored value or no preferences yet, the config is built from no bytes (its
        // defaults); stored configs are kept as Base64 text of their bytes.
        String config_json = mSharedPreferences != null ? mSharedPreferences.getString("NotificationConfig", "") : "";
        mNotificationConfig = new NotificationConfig(Base64.decode(config_json, Base64.NO_WRAP));
    }

    private static void loadDrinkWaterConfig() {
        String config_json = mSharedPreferences != null ? mSharedPreferences.getString("DrinkWaterConfig", "") : "";
        mDrinkWaterConfig = new DrinkWaterConfig(Base64.decode(config_json, Base64.NO_WRAP));
    }

    private static void loadSedentaryConfig() {
        String config_json = mSharedPreferences != null ? mSharedPreferences.getString("SedentaryConfig", "") : "";
        mSedentaryConfig = new SedentaryConfig(Base64.decode(config_json, Base64.NO_WRAP));
    }

    public static void setNotificationConfig(NotificationConfig config) {
        // Persists the config as Base64 of its bytes without line breaks, which is the form
        // loadNotificationConfig decodes; apply writes in the background but the cache is updated
        // at once.
        mSharedPreferences.edit().putString("NotificationConfig", Base64.encodeToString(config.getBytes(), Base64.NO_WRAP)).apply();
        mNotificationConfig = config;
    }

    public static void setDrinkWaterConfig(DrinkWaterConfig config) {
        mSharedPreferences.edit().putString("DrinkWaterConfig", Base64.encodeToString(config.getBytes(), Base64.NO_WRAP)).apply();
        mDrinkWaterConfig = config;
    }

    public static void setSedentaryConfig(SedentaryConfig config) {
        mSharedPreferences.edit().putString("SedentaryConfig", Base64.encodeToString(config.getBytes(), Base64.NO_WRAP)).apply();
        mSedentaryConfig = config;
    }

    /**
     * Uses the cached config if set, otherwise decodes it from preferences; the getters below work
     * the same way.
     */
    public static NotificationConfig getNotificationConfig() {
        if (mNotificationConfig == null) {
            loadNotificationConfig();
        }
        return mNotificationConfig;
    }

    public static DrinkWaterConfig getDrinkWaterConfig() {
        if (mDrinkWaterConfig == null) {
            loadDrinkWaterConfig();
        }
        return mDrinkWaterConfig;
    }

    public static SedentaryConfig getSedentaryConfig() {
        if (mSedentaryConfig == null) {
            loadSedentaryConfig();
        }
        return mSedentaryConfig;
    }

    /**
     * Reacts only to ACTION_CONNECT_DEVICE and ignores any other action.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_CONNECT_DEVICE.equals(action)) {
                connect(context);
            }
        }
    };

    /**
     * Receives connection results from the SDK for connect and disconnectBand.
     */
    private ConnectorListener mConnectorListener = new ConnectorListener() {
        @Override
        public void onConnect(WristbandConfig config, boolean isConnected) {
            Log.e(TAG, "WristbandConfig:" + Arrays.toString(config.getBytes()) + "    \nisLogin:" + isConnected);
            // On connect, the band's own notification, drink-water and sedentary configs replace
            // the stored ones, and the user is marked bound so the next connect uses login instead
            // of bind.
            setNotificationConfig(config.getNotificationConfig());
            setDrinkWaterConfig(config.getDrinkWaterConfig());
            setSedentaryConfig(config.getSedentaryConfig());
            setUserBound(true, mApp);

            sendCommandToUI(APP_STAT_Q8S_SERVICE_CONNECTED);
            // Asking for the config here makes its response start a data sync after each connect.
            mDevicePerformer.cmd_requestWristbandConfig();
        }

        @Override
        public void onDisconnect(boolean connectionLost, boolean byUser) {
            // Both flags are ignored, so any disconnect, lost or user-made, posts the same code.
            sendCommandToUI(APP_STAT_Q8S_SERVICE_DISCONNECTED);
        }

        @Override
        public void onConnectFailed(int failed) {
            // The failure code is not forwarded; the UI gets only CONNECTFAILED.
            sendCommandToUI(APP_STAT_Q8S_SERVICE_CONNECTFAILED);
        }
    };

    /**
     * Handles command results and synced data from the band; most overrides only log or call the
     * base class.
     */
    private SimplePerformerListener mPerformerListener = new SimplePerformerListener() {
        @Override
        public void onCommandSend(boolean success, int type) {
            Log.e(TAG, "onCommandSend  success:" + success + "   commandType:" + type);
        }

        @Override
        public void onResponseEnterOTA(boolean success, int errorCode) {
            super.onResponseEnterOTA(success, errorCode);
            PHLib.LOG(TAG, "onResponseEnterOTA");
        }

        @Override
        public void onResponseAlarmList(List<WristbandAlarm> alarms) {
            super.onResponseAlarmList(alarms);
            PHLib.LOG(TAG, "onResponseAlarmList");
        }

        @Override
        public void onResponseNotificationConfig(NotificationConfig config) {
            PHLib.LOG(TAG, "onResponseNotificationConfig");
            super.onResponseNotificationConfig(config);
        }

        @Override
        public void onResponseWristbandVersion(WristbandVersion version) {
            PHLib.LOG(TAG, "onResponseWristbandVersion");
            super.onResponseWristbandVersion(version);
        }

        @Override
        public void onResponseWristbandConfig(WristbandConfig config) {
            PHLib.LOG(TAG, "onResponseWristbandConfig");
            super.onResponseWristbandConfig(config);

            config.getPageConfig().setFlagEnable(8, false);

            // Each config response starts a sync, whether it follows onConnect or a connectDevice
            // call on a band already connected.
            requestDataSync();
        }

        @Override
        public void onResponseBattery(int battery, int protectsStatus) {
            Log.e(TAG, "onResponseBattery  percentage:" + battery + "    charging:" + protectsStatus);
            // The payload is battery and status joined by "@"; battery 85 with status 0 gives
            // "85@0".
            sendCommandToUI(APP_STAT_Q8S_NOTIFY_BATTERY, String.format("%d@%d", battery, protectsStatus));
        }

        @Override
        public void onFindPhone() {
            Log.e(TAG, "onFindPhone");
        }

        @Override
        public void onUserUnBind(boolean success) {
            Log.e(TAG, "onUserUnBind  success:" + success);
            // The local bind flag is cleared only when the band confirms the unbind.
            if (success) {
                setUserBound(false, mApp);
                sendCommandToUI(APP_STAT_Q8S_NOTIFY_USER_UNBIND);
            }
        }

        @Override
        public void onRestartWristband(boolean success) {
            Log.e(TAG, "onRestartWristband  success:" + success);
            if (success) {
                sendCommandToUI(APP_STAT_Q8S_NOTIFY_RESTART);
            }
        }

        @Override
        public void onOpenHealthyRealTimeData(int healthyType, boolean success) {
            super.onOpenHealthyRealTimeData(healthyType, success);
        }

        @Override
        public void onCloseHealthyRealTimeData(int healthyType) {
            super.onCloseHealthyRealTimeData(healthyType);
        }

        @Override
        public void onResultHealthyRealTimeData(int healthyType, int value0, int value1, int value2, int value3) {
            super.onResultHealthyRealTimeData(healthyType, value0, value1, value2, value3);

        }

        @Override
        public void onResultEcgRealTimeData(byte[] rawData) {
            super.onResultEcgRealTimeData(rawData);

        }

        @Override
        public void onOpenGSensor(boolean success) {
            super.onOpenGSensor(success);
        }

        @Override
        public void onCloseGSensor() {
            super.onCloseGSensor();
        }

        @Override
        public void onResultGSensor(byte[] buffer) {
            super.onResultGSensor(buffer);

        }

        @Override
        public void onCameraTakePhoto() {
            super.onCameraTakePhoto();
        }

        @Override
        public void onHungUpPhone() {
            super.onHungUpPhone();
        }

        @Override
        public void onSyncDataStart(int dataSize) {
            super.onSyncDataStart(dataSize);
            // START and END frame the per-record sync codes sent from onSyncDataResult.
            sendCommandToUI(APP_STAT_Q8S_SYNCDATA_START);
        }

        @Override
        public void onSyncDataEnd(boolean success) {
            super.onSyncDataEnd(success);
            sendCommandToUI(APP_STAT_Q8S_SYNCDATA_END);
        }

        @Override
        public void onSyncDataResult(List<SyncRawData> sdatas) {
            super.onSyncDataResult(sdatas);

            // The type of the first record picks the branch for every record in this batch, so a
            // batch is handled as one type.
            int dataType=sdatas.get(0).getType();
            Log.e("SyncDataActivity", "dataType:"+dataType +"  size:"+sdatas.size());

            // All inserts of one batch run in one transaction and are committed together by
            // setTransactionSuccessful below.
            SQLiteDatabase db = smartDbHelper.getWritableDatabase();
            db.beginTransaction();
            for(int i=0; i<sdatas.size(); i++) {
                Log.e("SyncDataActivity", "datas type : " + sdatas.get(i).getType()
                        + " /timeStamp : " + sdatas.get(i).getTimeStamp()
                        + " /value 1 : " + sdatas.get(i).getValue()
                        + " /value 2 : " + sdatas.get(i).getValue2());

                // Every record updates q8sSyncRawData whatever its type; only heart rate, SpO2 and
                // blood pressure are stored in the database.
                parseSyncResultData(sdatas.get(i));
                // 0 steps, 2 sleep, 3 heart rate, 4 oxygen, 5 blood pressure
                if (dataType == 0) {
                    sendCommandToUI(APP_STAT_Q8S_SYNCDATA_STEP);
                } else if (dataType == 2) {
                    sendCommandToUI(APP_STAT_Q8S_SYNCDATA_SLEEP);
                } else if (dataType == 3) {
                    // Stores the beat value with the record's time stamp in the hr table, which
                    // getHrmFromDb later reads.
                    insertHrValue(db, null, sdatas.get(i).getValue(), sdatas.get(i).getTimeStamp());
                    sendCommandToUI(APP_STAT_Q8S_SYNCDATA_HR);
                } else if (dataType == 4) {
                    insertSpo2Value(db, null, sdatas.get(i).getValue(), sdatas.get(i).getTimeStamp());
                    sendCommandToUI(APP_STAT_Q8S_SYNCDATA_SPO2);
                } else if(dataType == 5) {
                    // getValue goes to the systolic column and getValue2 to the diastolic one.
                    insertBpValue(db, null, sdatas.get(i).getValue(), sdatas.get(i).getValue2(), sdatas.get(i).getTimeStamp());
                    sendCommandToUI(APP_STAT_Q8S_SYNCDATA_BP);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }

        @Override
        public void onSyncDataTodayTotalData(TodayTotalData totalData) {
            super.onSyncDataTodayTotalData(totalData);
            Log.e(TAG, "########################## onSyncDataTodayTotalData ##########################");
            // Copies the totals into q8sTodayTotalData first, so the reads below see the values
            // just received.
            parseTodayTotalData(totalData);

            int totalSteps = q8sTodayTotalData.getSteps();
            // Heart rate comes from the newest stored hr row and not from the band's today total,
            // so it is 0 until a heart-rate sync has stored a row.
            int totalHrm = getHrmFromDb();
            float totalDistance = q8sTodayTotalData.getDistance();
            int totalCalroies = q8sTodayTotalData.getCalories();
            // Sleep is deep plus shallow; 120 deep and 200 shallow give 320.
            int totalSleeps = q8sTodayTotalData.getDeepSleep() + q8sTodayTotalData.getShallowSleep();

            // Only the last value of the condition data is filled; the first three are always zero
            // here.
            ConditionData conditionData = new ConditionData(
                    0,
                    0,
                    0,
                    totalSleeps);

            UrbanData urbanData = new UrbanData(
                    totalSteps,
                    totalHrm,
                    totalDistance,
                    totalCalroies);

            MainData mainData = new MainData(urbanData, conditionData);
            // The main data goes to the UI as JSON text in Message.obj.
            String jmainData = new Gson().toJson(mainData);
            sendCommandToUI(APP_STAT_Q8S_SYNCDATA_TODAY_TOTAL, jmainData);
        }

        @Override
        public void onSyncDataEcgResult(List<EcgBean> ecgBeans) {
            super.onSyncDataEcgResult(ecgBeans);
        }

        @Override
        public void onSyncDataSleepTotalData(List<SleepTotalData> mlist) {
            super.onSyncDataSleepTotalData(mlist);
            Log.e(TAG, "########################## onSyncDataSleepTotalData ##########################");

            // Keeps its own copy of the list's elements, so later changes to the list object
            // passed in do not affect it.
            q8sSleepTotalDatas.clear();
            q8sSleepTotalDatas.addAll(mlist);
            // Resetting before summing keeps each callback's totals from adding to the previous
            // one.
            nDeepSleepTotal = 0;
            nShallowTotal = 0;
            nSleepTotal = 0;
            for (int i = 0; i < mlist.size(); i++) {
                parseSleepTotalData(mlist.get(i));
            }

            // Records with deep 60 / shallow 90 and deep 30 / shallow 45 give 90 deep, 135 shallow
            // and 225 total.
            nSleepTotal = nDeepSleepTotal + nShallowTotal;
            sendCommandToUI(APP_STAT_Q8S_SYNCDATA_SLEEP_TOTAL);
        }
    };

    /**
     * Returns the hr_value of the row with the largest measure_dt, or 0 when the hr table is
     * empty.
     */
    private int getHrmFromDb()
    {
        SQLiteDatabase db = smartDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT hr_value FROM hr ORDER BY measure_dt desc limit 1", null);
        // On an empty result the move fails and the count check below keeps nHrm at 0.
        cursor.moveToPosition(0);
        int nHrm = 0;
        if (cursor.getCount() > 0)
            nHrm = cursor.getInt(0);
        cursor.close();
        db.close();
        return nHrm;
    }

    /**
     * Writes one row into bp with the record's time stamp as measure_dt; the contentValues
     * parameter is not read.
     */
    private void insertBpValue(SQLiteDatabase db, ContentValues contentValues, int systolic, int diastoic, int timeStamp) {
        ContentValues insertRawValues = new ContentValues();

        insertRawValues.put("bp_sys_value", systolic);
        insertRawValues.put("bp_dia_value", diastoic);
        insertRawValues.put("measure_dt", timeStamp);

        // Insert the new row
        db.insert("bp", null, insertRawValues);
    }

    private void insertSpo2Value(SQLiteDatabase db, ContentValues contentValues, int value, int timeStamp) {
        ContentValues insertRawValues = new ContentValues();

        insertRawValues.put("spo2_value", value);
        insertRawValues.put("measure_dt", timeStamp);

        // Insert the new row
        db.insert("spo2", null, insertRawValues);
    }

    private void insertHrValue(SQLiteDatabase db, ContentValues contentValues, int hr, int timeStamp) {
        ContentValues insertRawValues = new ContentValues();

        insertRawValues.put("hr_value", hr);
        insertRawValues.put("measure_dt", timeStamp);

        // Insert the new row
        db.insert("hr", null, insertRawValues);
    }

    /**
     * Adds one record into the running totals that onSyncDataSleepTotalData has reset and later
     * adds up.
     */
    private void parseSleepTotalData(SleepTotalData data) {
        Log.e(TAG, "TimeStamp:" + data.getTimeStamp() + " Deep:" + data.getDeepSleep() + " Shallow:" + data.getShallow());
        nDeepSleepTotal += data.getDeepSleep();
        nShallowTotal += data.getShallow();
    }

    /**
     * Copies six totals into q8sTodayTotalData, so that object always matches the last callback.
     */
    private void parseTodayTotalData(TodayTotalData data) {
        Log.e(TAG, "steps:" + data.getSteps());
        Log.e(TAG, "distance:" + data.getDistance());
        Log.e(TAG, "calories:" + data.getCalories());
        Log.e(TAG, "deep sleep:" + data.getDeepSleep());
        Log.e(TAG, "shallow sleep:" + data.getShallowSleep());
        Log.e(TAG, "heart rate:" + data.getHeartRate());

        q8sTodayTotalData.setSteps(data.getSteps());
        q8sTodayTotalData.setDistance(data.getDistance());
        q8sTodayTotalData.setCalories(data.getCalories());
        q8sTodayTotalData.setDeepSleep(data.getDeepSleep());
        q8sTodayTotalData.setShallowSleep(data.getShallowSleep());
        q8sTodayTotalData.setHeartRate(data.getHeartRate());
    }

    /**
     * Keeps only the latest value per type in q8sSyncRawData; each record of a batch overwrites
     * the one before, and types other than 0, 2, 3, 4 and 5 change nothing.
     */
    private void parseSyncResultData(SyncRawData data) {
        Log.e(TAG, "parseSyncResultData: " + getSyncDataTypeString(data.getType()) + " value1: " + data.getValue() + " value2:" + data.getValue2() + " timestamp:" + data.getTimeStamp());
        if (data.getType() == 0) {
            q8sSyncRawData.nSteps = data.getValue();
        } else if (data.getType() == 2) {
            q8sSyncRawData.nSleep = data.getValue();
        } else if (data.getType() == 3) {
            q8sSyncRawData.nHeartRate = data.getValue();
        } else if (data.getType() == 4) {
            q8sSyncRawData.nSPO2 = data.getValue();
        } else if (data.getType() == 5) {
            // For blood pressure getValue is systolic and getValue2 diastolic, as insertBpValue
            // stores them.
            q8sSyncRawData.nSystolic = data.getValue();
            q8sSyncRawData.nDiastolic = data.getValue2();
        }
    }

    /**
     * Used only for log text; it covers the same type numbers as parseSyncResultData.
     */
    private String getSyncDataTypeString(int type) {
        switch (type) {
            case 5:
                return "TYPE_BLOOD_PRESSURE";
            case 4:
                return "TYPE_OXYGEN";
            case 3:
                return "TYPE_HEART_RATE";
            case 2:
                return "TYPE_SLEEP";
            case 0:
                return "TYPE_STEPS";
            default:
                return "unknown type: " + type;
        }
    }

    /**
     * The sync starts through the syncData call inside the first log line, and its result is only
     * logged; mBluetoothDevice and mFakeUser must be non-null here.
     */
    public void requestDataSync() {
        PHLib.LOGe(TAG, "Q8sBandCom requestDataSync:" + mDevicePerformer.syncData());
        PHLib.LOGe(TAG, "Q8sBandCom mBluetoothDevice:" + mBluetoothDevice.getName());
        PHLib.LOGe(TAG, "Q8sBandCom mFakeUser:" + mFakeUser.getId());
    }

    /**
     * Sends the code with an empty string as payload.
     */
    private void sendCommandToUI(int value) {
        sendCommandToUI(value, "");
    }

    /**
     * A new Message is sent for each code; with no handler set, the code is only logged and
     * dropped.
     */
    private void sendCommandToUI(int value, String extra) {
        PHLib.LOGe(TAG, "Q8sBandCom sendCommandToUI:" + value);
        if (q8sBandHandlerBLE != null) {
            Message msg = new Message();
            msg.arg1 = value;
            msg.obj = extra;
            q8sBandHandlerBLE.sendMessage(msg);
        }
    }
}
