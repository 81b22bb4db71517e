/*
 * Runs the login or bind handshake that follows a Bluetooth link coming up, as a fixed series of
 * commands sent through the WristbandCommand it listens to. A connectWith call stores the user
 * data and the bind flag and starts a link only when needed. onReady then starts runConnectFlow on
 * a new thread, which holds lock for the whole series and, after each send, parks in waitStep
 * until the matching onCommandSent or onResponse callback reports that step through onStepResult,
 * or 2500 ms pass. connectState turns to 10 when the series ends, after which onResponse and
 * onCommandSent return false at once and isConnect is true while the link stays up. Outcomes go to
 * the single listener given to setConnectorListener: onConnect with the device config, or
 * onConnectFailed followed by close.
 */
package com.garmetor.wristband;

import android.bluetooth.BluetoothDevice;

import cn.lorrovel.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.bean.IWristbandUser;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.config.BloodPressureConfig;
import com.garmetor.wristband.protocol.DeviceConnection;
import com.garmetor.wristband.protocol.DevicePacket;
import com.garmetor.wristband.protocol.SyncListener;
import com.garmetor.wristband.protocol.WristbandCommand;
import com.garmetor.wristband.connector.ConnectorListener;
import com.garmetor.wristband.connector.IDeviceConnector;

import java.util.Date;
import java.util.Objects;

class ConnectHelper implements SyncListener, IDeviceConnector {

    private static final String TAG = "ConnectHelper";
    private static final boolean LOG_ENABLED = false;

    /**
     * Step numbers follow the order in which runConnectFlow waits on them; STATE_CONNECTED sits
     * above all of them so isConnectFinished can test with >=.
     */
    private final static int STATE_IDLE = 0;
    private final static int STEP_1 = 1;
    private final static int STEP_2 = 2;
    private final static int STEP_3 = 3;
    private final static int STEP_4 = 4;
    private final static int STEP_5 = 5;
    private final static int STEP_6 = 6;
    private final static int STEP_7 = 7;
    private final static int STEP_8 = 8;
    private final static int STEP_9 = 9;
    private final static int STATE_CONNECTED = 10;

    /**
     * Holds the step that is awaiting a result. Callbacks for other steps are dropped, except one
     * for the next step (kept in earlyStep), and 10 means the handshake is done.
     */
    private int connectState = STATE_IDLE; //1~10 步骤完成 操作单元结果通知 确保每一步操作都达成

    /**
     * Receives every outcome of this class; addConnectorListener and removeConnectorListener leave
     * it untouched, so only setConnectorListener changes it.
     */
    private ConnectorListener connectorListener;
    private WristbandCommand bleConnector;
    private UserParams userParams;
    private WristbandConfig wristbandConfig;
    /**
     * Result of the current send or step: written by the worker before each wait and by
     * onStepResult while it waits, then read by the worker once it holds lock again.
     */
    private boolean operationResult = false;
    /**
     * A result for the step after the one being waited on, come before the worker thread got the
     * lock back; waitStep takes it instead of waiting.
     */
    private int earlyStep = STATE_IDLE;
    private boolean earlyResult = false;
    private final Object lock = new Object();

    // false 表示登录
    private boolean bindRequested = false;

    public void setUserInfo(IWristbandUser user) {
        // A null user throws NullPointerException with this message before any field is touched;
        // otherwise each value is copied into userParams at call time.
        Objects.requireNonNull(user, "IWristbandUser is null");
        userParams.userId = user.wristbandUserId();
        userParams.height = user.wristbandHeight();
        userParams.weight = user.wristbandWeight();
        userParams.birthday = user.wristbandBirthday();
        userParams.sex = user.wristbandSex();
        userParams.wearLeft = user.wristbandWearLeft();
        userParams.diastolicPressure = user.wristbandDiastolicPressure();
        userParams.systolicPressure = user.wristbandSystolicPressure();
    }

    public void setBloodPressure(BloodPressureConfig config) {
        // The flow sends these pressures only when the device version reports blood pressure
        // support.
        userParams.diastolicPressure = config.getDiastolicPressure();
        userParams.systolicPressure = config.getSystolicPressure();
    }

    public void setConnectorListener(ConnectorListener listener) {
        this.connectorListener = listener;
    }

    public void setWearLeft(boolean wearLeft) {
        userParams.wearLeft = wearLeft;
    }

    public void setPersonalInfo(boolean sex, Date birthday, int height, int weight) {
        userParams.sex = sex;
        userParams.birthday = birthday;
        userParams.height = height;
        userParams.weight = weight;
    }

    /**
     * Accepts only the result for the step being waited on, so a late callback from an earlier
     * step cannot wake the next wait. A result for the step after it is kept for that step's wait.
     */
    private void onStepResult(int step, boolean isSuccess) {
        synchronized (lock) {
            // Example: while waiting on step 3, a result for 3 is taken and wakes the worker, a
            // result for 4 is kept in earlyStep, and a result for 2 or 5 is dropped; with
            // connectState still 0, a step 1 result is kept as well.
            if (connectState == step) {
                operationResult = isSuccess;
                // Wakes the worker parked in waitStep; that thread is the only one that waits on
                // lock.
                lock.notify();
            } else if (connectState == step - 1) {
                earlyStep = step;
                earlyResult = isSuccess;
            }
        }
    }

    boolean isConnectFinished() {
        synchronized (lock) {
            return connectState >= STATE_CONNECTED;
        }
    }

    private boolean needReconnect(String address) {
        // True when the link is down or bound to a device whose address differs from the requested
        // one; String.equals makes the comparison case-sensitive.
        return !bleConnector.isConnected() || !address.equals(bleConnector.getDevice().getAddress());
    }

    // the caller holds the lock
    private void waitStep(int step) {
        // Set before the early check so that onStepResult, which can only run while this thread
        // waits and the lock is free, compares against the step now expected.
        connectState = step;
        // A result stored earlier for this step is used at once, with no wait.
        if (earlyStep == step) {
            earlyStep = STATE_IDLE;
            operationResult = earlyResult;
            return;
        }
        // Cleared before waiting so that a 2500 ms timeout, or an interrupt, leaves the step
        // reported as failed.
        operationResult = false;
        try {
            // wait releases lock, and that is what lets the callbacks enter onStepResult; the
            // worker returns once notified or after 2500 ms.
            lock.wait(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTryTimeStrategy(TryTimeStrategy tryTimeStrategy) {
        //ignore
    }

    @Override
    public void connectWithLogin(BluetoothDevice bluetoothDevice, IWristbandUser user) {
        setUserInfo(user);
        //执行连接流程
        this.bindRequested = false;
        // Connects only when the link is down or points to another device. Otherwise the
        // stored user info applies on the next onReady.
        if (needReconnect(bluetoothDevice.getAddress())) {
            // connectState goes back to idle after connect is started, so the onReady that follows
            // the new link starts a fresh flow.
            bleConnector.connect(bluetoothDevice);
            synchronized (lock) {
                connectState = STATE_IDLE;
            }
        }
    }

    @Override
    public void connectWithLogin(String address, IWristbandUser user) {
        setUserInfo(user);
        //执行连接流程
        this.bindRequested = false;
        if (needReconnect(address)) {
            bleConnector.connectByAddress(address);
            synchronized (lock) {
                connectState = STATE_IDLE;
            }
        }
    }

    @Override
    public void connectWithBind(BluetoothDevice bluetoothDevice, IWristbandUser user) {
        setUserInfo(user);
        //执行连接流程
        this.bindRequested = true;
        if (needReconnect(bluetoothDevice.getAddress())) {
            bleConnector.connect(bluetoothDevice);
            synchronized (lock) {
                connectState = STATE_IDLE;
            }
        }
    }

    @Override
    public void connectWithBind(String address, IWristbandUser user) {
        setUserInfo(user);
        //执行连接流程
        this.bindRequested = true;
        if (needReconnect(address)) {
            bleConnector.connectByAddress(address);
            synchronized (lock) {
                connectState = STATE_IDLE;
            }
        }
    }

    @Override
    public void close() {
        bleConnector.disconnect();
    }

    @Override
    public boolean isConnect() {
        // True only once the handshake has finished and while the link is still up.
        return bleConnector.isConnected() && isConnectFinished();
    }

    @Override
    public void addConnectorListener(ConnectorListener listener) {
        //ignore
    }

    @Override
    public void removeConnectorListener(ConnectorListener listener) {
        //ignore
    }

    public ConnectHelper(WristbandCommand bleConnector) {
        this.bleConnector = bleConnector;
        // From construction on, every response and send result of the connector reaches this
        // object.
        this.bleConnector.addListener(this);
        this.userParams = new UserParams();
    }

    @Override
    public boolean onDisconnect(boolean isBleConnected, boolean isDeviceConnected) {

        //断开
        synchronized (lock) {
            // Back to idle, so the next onReady runs the handshake again.
            connectState = STATE_IDLE;
        }

        connectorListener.onDisconnect(isBleConnected, isDeviceConnected);
        return false;
    }

    @Override
    public boolean onConnectFailed(int error) {
        connectorListener.onConnectFailed(error);
        return false;
    }

    @Override
    public boolean onResponse(DeviceConnection connection, DevicePacket result) {
        // Once the handshake is done this object ignores traffic and returns false; during the
        // handshake it returns true for every packet, handled or not.
        if (isConnectFinished()) {
            return false;
        }

        byte targetCopy = connection.getTarget();
        byte commandCopy = result.getCommand();
        byte[] dataCopy = result.getData();

        switch (targetCopy) {
            case 2:
                switch (commandCopy) {
                    case 31:
                        // The parsed config is stored under lock before step 6 is reported, so the
                        // worker sees it even when it arrives during the step 5 wait; a null parse
                        // result makes step 6 fail.
                        WristbandConfig config = WristbandConfig.newInstance(dataCopy);
                        boolean configReceived;
                        synchronized (lock) {
                            wristbandConfig = config;
                            configReceived = config != null;
                        }
                        onStepResult(STEP_6, configReceived);
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (commandCopy) {
                    case 2:
                    case 4:
                        // Step 2 succeeds only when the first data byte is 0; null or empty data
                        // counts as failure.
                        onStepResult(STEP_2, dataCopy != null && dataCopy.length >= 1 && dataCopy[0] == 0);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onCommandSent(boolean statusOk, DeviceConnection connection, DevicePacket result) {
        if (isConnectFinished()) {
            return false;
        }

        byte targetCopy = connection.getTarget();
        byte commandCopy = result.getCommand();

        switch (targetCopy) {
            case 2:
                switch (commandCopy) {
                    // Send confirmations map to steps by command alone; only statusOk is passed
                    // on, and no reply data is checked.
                    case 16:
                        onStepResult(STEP_3, statusOk);
                        break;
                    case 34:
                        onStepResult(STEP_4, statusOk);
                        break;
                    case 1:
                        onStepResult(STEP_9, statusOk);
                        break;
                    case 30:
                        onStepResult(STEP_5, statusOk);
                        break;
                    case 38:
                        onStepResult(STEP_7, statusOk);
                        break;
                    case 50:
                        onStepResult(STEP_8, statusOk);
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (commandCopy) {
                    case 1:
                    case 3:
                        // Either command on target 3 completes step 1.
                        onStepResult(STEP_1, statusOk);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onReady() {

        synchronized (lock) {
            // A running or finished handshake leaves connectState above idle, so repeated onReady
            // calls start no second flow; the lock also holds this call back while the worker is
            // busy outside waitStep.
            if (connectState != STATE_IDLE) {
                return false;
            }
        }

        runConnectFlow();
        return false;
    }

    private void runConnectFlow() {

        // The handshake runs on its own thread because each step blocks for up to 2500 ms while
        // callbacks must stay free to deliver results.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Captured before bindRequested is cleared below; it picks the first command, the
                // failure code and the flag passed to onConnect.
                final boolean needBind = bindRequested;

                // The lock is held for the whole series and released only inside waitStep, so
                // callbacks and other lock users run only in those gaps.
                synchronized (lock) {
                    // Clears an early result left from a previous flow, for example a step 6
                    // result that arrived while the config was already stored and was never
                    // consumed.
                    earlyStep = STATE_IDLE;
                    //设置新设备 Name or UserId
                    if (needBind) {
                        // Each send call returns whether the command could be issued; when it
                        // could not, its step is not waited on.
                        operationResult = bleConnector.setUserId(userParams.wristbandUserId());

                    } else {
                        operationResult = bleConnector.setDeviceName(userParams.wristbandUserId());
                    }

                    // Step 2 is waited on only if step 1 succeeded; a failure in either ends in
                    // onConnectFailed with 4 for bind or 5 for login.
                    if (operationResult) {
                        waitStep(STEP_1);
                        if (operationResult) {
                            waitStep(STEP_2);
                        }
                    }

                    bindRequested = false;

                    // Each send below overwrites operationResult, so the outcomes of steps 3 and 4
                    // do not decide whether later steps run.
                    if (operationResult) {

                        //设置用户信息
                        operationResult = bleConnector.setUserInfo(userParams);
                        if (operationResult) {
                            waitStep(STEP_3);
                        }

                        operationResult = bleConnector.setTimeFormat(userParams.wristbandWearLeft());
                        if (operationResult) {
                            waitStep(STEP_4);
                        }

                        //获取设备信息 心率开关 版本信息...
                        wristbandConfig = null;
                        operationResult = bleConnector.queryConfig();
                        if (operationResult) {
                            waitStep(STEP_5);
                            // Example: if step 5 is confirmed and the config was parsed meanwhile,
                            // the flow moves on; if the config is still null, it waits up to
                            // another 2500 ms for step 6.
                            if (operationResult && wristbandConfig == null) {
                                waitStep(STEP_6);
                            }
                        }

                        // Both a successful step 5/6 and a stored config are needed; otherwise the
                        // flow reports code 6 and closes the link.
                        if (operationResult && wristbandConfig != null) {
                            //血压设置
                            if (wristbandConfig.getWristbandVersion().isBloodPressureEnabled()) {
                                BloodPressureConfig pressureConfig = new BloodPressureConfig();
                                pressureConfig.setDiastolicPressure(userParams.wristbandDiastolicPressure());
                                pressureConfig.setSystolicPressure(userParams.wristbandSystolicPressure());
                                operationResult = bleConnector.setBloodPressureConfig(pressureConfig);
                                if (operationResult) {
                                    waitStep(STEP_7);
                                }
                            }

                            //语言设置
                            if (wristbandConfig.getWristbandVersion().isLanguageSettingEnabled()) {
                                boolean ja = wristbandConfig.getWristbandVersion().isLanguageJaEnabled();
                                operationResult = bleConnector.setLanguageFromLocale(ja);
                                if (operationResult) {
                                    waitStep(STEP_8);
                                }
                            }

                            //同步手环时间
                            operationResult = bleConnector.syncTime();
                            if (operationResult) {
                                waitStep(STEP_9);
                            }

                            //连接完成
                            connectState = STATE_CONNECTED;
                            // The listener gets a new instance built from the stored config's
                            // bytes; the second argument is true after a login and false after a
                            // bind.
                            connectorListener.onConnect(WristbandConfig.newInstance(wristbandConfig.getBytes()), !needBind);
                            return;
                        }

                        //连接失败
                        connectorListener.onConnectFailed(6);
                        // connectState stays at the last step waited on, so a later onReady starts
                        // nothing until onDisconnect or a reconnecting connectWith call sets it
                        // back to idle.
                        close();
                        return;
                    }

                    //连接失败
                    connectorListener.onConnectFailed(needBind ? 4 : 5);
                    close();
                }

            }
        }).start();
    }

    WristbandConfig getWristbandConfig() {
        // Read under lock because onResponse writes it from a connector callback.
        synchronized (lock) {
            return wristbandConfig;
        }
    }

    UserParams getUserParams() {
        // Returns the live object, so later setter calls change what the caller sees.
        return userParams;
    }
}
