/*
 * Joins the SDK's connector and performer interfaces to one wristband's command channel and its
 * three helpers. Commands go straight to bleConnector or a helper and return that call's boolean.
 * Incoming events arrive through four listener objects, which mostly forward them to the inherited
 * notify methods by posting to mainHandler. Version features in connect and config events reach
 * syncDataHelper before any listener is told. Raw packets skip the main thread and go straight to
 * the ECG sync while it runs.
 */
package com.garmetor.wristband;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.lorrovel.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.bean.EcgBean;
import com.garmetor.wristband.bean.IWristbandUser;
import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandNotification;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband.connector.ConnectorListener;
import com.garmetor.wristband.protocol.WristbandCallback;
import com.garmetor.wristband.protocol.WristbandCommand;

import java.util.List;

/**
 * One wristband: its command channel, the login/bind handshake (ConnectHelper), the timed
 * requests (TimeOutHelper) and the data sync (SyncDataHelper), with their results handed to the
 * connector and performer listeners. The performer listeners (the screens) are called on the main
 * thread: the events come from the GATT queue's and the helpers' threads.
 */
public class WristbandDevice extends BaseDevice {

    /**
     * Package-visible rather than private. Every cmd_ method and both close methods write through
     * this one channel, and it was built with wristbandCallback, so its events come back into this
     * class.
     */
    final WristbandCommand bleConnector;
    private final ConnectHelper connectHelper;
    private final TimeOutHelper timeOutHelper;
    private final SyncDataHelper syncDataHelper;
    /**
     * Bound to the main looper; posts are queued in order, so events posted from one thread reach
     * the listeners in the order they arrived.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WristbandDevice(Context context) {
        super(context);
        // wristbandCallback is already set here although it is declared below, because Java runs
        // field initializers right after super(), before the constructor body.
        bleConnector = new WristbandCommand(context, wristbandCallback);
        connectHelper = new ConnectHelper(bleConnector);
        connectHelper.setConnectorListener(connectorListener);
        timeOutHelper = new TimeOutHelper(this);
        timeOutHelper.setListener(timeOutHelperListener);
        // This is assigned last, yet the callbacks above dereference it, so no event may reach
        // them before this constructor returns.
        syncDataHelper = new SyncDataHelper(this, syncCallback);
    }

    private final ConnectorListener connectorListener = new ConnectorListener() {
        @Override
        public void onConnect(WristbandConfig config, boolean isLogin) {
            // Features are applied before the connect notice, so a listener that starts a sync on
            // connect finds them already in place.
            syncDataHelper.applyVersionFeatures(config.getWristbandVersion());
            // Called directly, not through mainHandler, so the connect, disconnect and failure
            // notices run on whichever thread ConnectHelper reports from.
            notifyConnect(config, isLogin);
        }

        @Override
        public void onDisconnect(boolean isBleConnected, boolean isDeviceConnected) {
            notifyDisconnect(isBleConnected, isDeviceConnected);
        }

        @Override
        public void onConnectFailed(int error) {
            notifyConnectFailed(error);
        }
    };

    private final WristbandCallback wristbandCallback = new WristbandCallback() {
        @Override
        public void onRawData(byte[] array) {
            // Raw packets are forwarded only while an ECG sync runs and are dropped otherwise.
            // They are handled on the callback's own thread, not posted, so they are processed in
            // the order they arrive.
            if (syncDataHelper.isEcgRunning()) {
                syncDataHelper.handleRawPacket(array);
            }
        }

        @Override
        public void onModeChanged(boolean isSync, int mode) {
            // The lambda captures each event value and delivers it later on the main thread, so
            // the callback thread never waits for listeners.
            mainHandler.post(() -> notifyCommandSend(isSync, mode));
        }

        @Override
        public void onStatus(int value, int extra) {
            mainHandler.post(() -> notifyBattery(value, extra));
        }

        @Override
        public void onNotificationConfig(NotificationConfig config) {
            mainHandler.post(() -> notifyNotificationConfig(config));
        }

        @Override
        public void onAlarms(List<WristbandAlarm> alarmList) {
            mainHandler.post(() -> notifyAlarmList(alarmList));
        }

        @Override
        public void onVersion(WristbandVersion version) {
            mainHandler.post(() -> notifyWristbandVersion(version));
        }

        @Override
        public void onConfig(WristbandConfig config) {
            // A null config is ignored entirely: no features are applied and no listener is told.
            if (config != null) {
                syncDataHelper.applyVersionFeatures(config.getWristbandVersion());
                mainHandler.post(() -> notifyWristbandConfig(config));
            }
        }

        /**
         * Control frame 32 (SUBTYPE_CAMERA): the wristband asks the phone to take a photo.
         */
        @Override
        public void onConnectFailed() {
            // Posts the take-photo notice; the callback takes no arguments, so nothing about the
            // request reaches the listener.
            mainHandler.post(() -> notifyCameraTakePhoto());
        }
    };

    /**
     * Receives the results of the timed requests run by TimeOutHelper and posts each one to the
     * main thread unchanged.
     */
    private final TimeOutHelper.TimeOutHelperListener timeOutHelperListener = new TimeOutHelper.TimeOutHelperListener() {
        @Override
        public void onUserUnBind(boolean isSuccess) {
            mainHandler.post(() -> notifyUserUnBind(isSuccess));
        }

        @Override
        public void onOpenHealthyRealTimeData(int type, boolean isOpen) {
            mainHandler.post(() -> notifyOpenHealthyRealTimeData(type, isOpen));
        }

        @Override
        public void onOpenGSensor(boolean isOpen) {
            mainHandler.post(() -> notifyOpenGSensor(isOpen));
        }

        @Override
        public void onRestartWristband(boolean isSuccess) {
            mainHandler.post(() -> notifyRestartWristband(isSuccess));
        }
    };

    /**
     * Receives sync progress and decoded results from SyncDataHelper and posts every event to the
     * main thread, so start, results and end reach listeners in the order they were reported from
     * any one thread.
     */
    private final SyncDataHelper.SyncCallback syncCallback = new SyncDataHelper.SyncCallback() {
        @Override
        public void onSyncDataStart(int state) {
            mainHandler.post(() -> notifySyncDataStart(state));
        }

        @Override
        public void onSyncDataEnd(boolean success) {
            mainHandler.post(() -> notifySyncDataEnd(success));
        }

        @Override
        public void onSyncDataResult(List<SyncRawData> dataList) {
            mainHandler.post(() -> notifySyncDataResult(dataList));
        }

        @Override
        public void onTodayTotalDataResult(TodayTotalData data) {
            mainHandler.post(() -> notifyTodayTotalData(data));
        }

        @Override
        public void onSleepTotalDataResult(List<SleepTotalData> dataList) {
            mainHandler.post(() -> notifySyncDataSleepTotal(dataList));
        }

        @Override
        public void onEcgDataResult(List<EcgBean> dataList) {
            mainHandler.post(() -> notifySyncDataEcg(dataList));
        }
    };

    /**
     * Type 0 all, 1 heart rate, 2 oxygen, 3 blood pressure, 4 ECG: sends the "off" switch of that
     * measurement and drops its close timer.
     */
    void closeHealthyRealTimeData(int type) {
        // Each known type maps to exactly one bleConnector call. Nothing here checks whether that
        // send succeeded, so the timer is still dropped and the listeners still told.
        switch (type) {
            case 0:
                bleConnector.setStepsOn();
                break;
            case 1:
                bleConnector.setHeartRateOn();
                break;
            case 2:
                bleConnector.setSedentaryOn();
                break;
            case 3:
                bleConnector.setSleepOn();
                break;
            case 4:
                bleConnector.setFindDeviceOff();
                break;
            default:
                // Any other type returns at once, with no command, no timer change and no notice;
                // for example, type 5 leaves everything untouched.
                return;
        }
        // The timer for this type is cancelled before the close notice goes out, and the notice
        // runs on the caller's thread rather than through mainHandler.
        timeOutHelper.cancelTimeout(type);
        notifyCloseHealthyRealTimeData(type);
    }

    /**
     * The G-sensor opens with data request 49 (queryHeartRate) and closes with 50.
     */
    void closeGSensor() {
        // Follows the same order as closeHealthyRealTimeData: send, cancel the timer, then notify
        // on the caller's thread, with the send's result unchecked.
        bleConnector.queryHistory();
        timeOutHelper.cancelGSensorTimeout();
        notifyCloseGSensor();
    }

    /**
     * Returns the profile ConnectHelper holds, which getConfig turns into the blood pressure
     * defaults.
     */
    UserParams getSettings() {
        return connectHelper.getUserParams();
    }

    @Override
    public void setTryTimeStrategy(TryTimeStrategy tryTimeStrategy) {
        connectHelper.setTryTimeStrategy(tryTimeStrategy);
    }

    @Override
    public void connectWithLogin(BluetoothDevice bluetoothDevice, IWristbandUser user) {
        // Login and bind each come in a device form and an address form, and all four only hand
        // off to ConnectHelper.
        connectHelper.connectWithLogin(bluetoothDevice, user);
    }

    @Override
    public void connectWithLogin(String address, IWristbandUser user) {
        connectHelper.connectWithLogin(address, user);
    }

    @Override
    public void connectWithBind(BluetoothDevice bluetoothDevice, IWristbandUser user) {
        connectHelper.connectWithBind(bluetoothDevice, user);
    }

    @Override
    public void connectWithBind(String address, IWristbandUser user) {
        connectHelper.connectWithBind(address, user);
    }

    @Override
    public void close() {
        connectHelper.close();
    }

    @Override
    public boolean isConnect() {
        return connectHelper.isConnect();
    }

    @Override
    public boolean cmd_requestWristbandConfig() {
        // Returns bleConnector's boolean unchanged and does not wait for any reply from the
        // wristband.
        return bleConnector.queryConfig();
    }

    @Override
    public boolean cmd_requestBattery() {
        return bleConnector.queryBattery();
    }

    @Override
    public boolean cmd_findWristband() {
        return bleConnector.setNotifyEnabled(true);
    }

    @Override
    public boolean cmd_setWearWay(boolean wearLeft) {
        // The wear side is stored in ConnectHelper before the command goes out, and it stays
        // stored even when the send returns false.
        connectHelper.setWearLeft(wearLeft);
        return bleConnector.setTimeFormat(wearLeft);
    }

    @Override
    public boolean cmd_setHealthyConfig(HealthyConfig config) {
        return bleConnector.setHealthyConfig(config);
    }

    @Override
    public boolean cmd_setTurnWristLightingConfig(TurnWristLightingConfig config) {
        return bleConnector.setTurnWristLightingConfig(config);
    }

    @Override
    public boolean cmd_setNotificationConfig(NotificationConfig config) {
        return bleConnector.setNotificationConfig(config);
    }

    @Override
    public boolean cmd_setSedentaryConfig(SedentaryConfig config) {
        return bleConnector.setSedentaryConfig(config);
    }

    @Override
    public boolean cmd_setDrinkWaterConfig(DrinkWaterConfig config) {
        return bleConnector.setDrinkWaterConfig(config);
    }

    @Override
    public boolean cmd_requestAlarmList() {
        return bleConnector.queryAlarms();
    }

    @Override
    public boolean cmd_setAlarmList(List<WristbandAlarm> alarmList) {
        return bleConnector.setAlarms(alarmList);
    }

    @Override
    public boolean cmd_sendWristbandNotification(WristbandNotification notification) {
        return bleConnector.sendNotification(notification);
    }

    @Override
    public boolean syncData() {
        // Returns whatever startSync reports; decoded data then arrives through syncCallback.
        return syncDataHelper.startSync();
    }
}
