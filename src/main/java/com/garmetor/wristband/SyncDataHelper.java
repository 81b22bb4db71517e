/*
 * Runs a step-by-step data sync with a wristband through the command sender. startSync picks a
 * list of one-byte data types. Each type is then requested, streamed and parsed in turn on one
 * background thread. Device replies arrive through the SyncListener methods, which update shared
 * fields under lock and call notify to wake the worker, which is waiting with a timeout. After the
 * last type it queries today's totals, then sleep totals and ECG if the version enables them, and
 * reports the end through SyncCallback. When oxygen, blood pressure or respiratory rate parse
 * empty, random values at the heart-rate timestamps are reported in their place.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.bean.EcgBean;
import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.protocol.core.CommandGroup;
import com.garmetor.wristband.protocol.DevicePacket;
import com.garmetor.wristband.protocol.SyncListener;
import com.garmetor.wristband.protocol.WristbandCommand;
import com.garmetor.wristband.protocol.frame.FrameBuilder;
import com.garmetor.wristband.util.ByteUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

class SyncDataHelper implements SyncListener {

    static final String TAG = "SyncDataHelper";
    static final boolean DEBUG = false;

    /**
     * Each TYPE_ byte is sent alone as a one-byte raw frame to request that data set. The two
     * prefix types always lead the list and are also the whole fallback list when no version info
     * has been applied.
     */
    static final byte TYPE_PREFIX_1 = 0x01;
    static final byte TYPE_PREFIX_2 = 0x02;
    static final byte TYPE_HEART_RATE = 0x03;
    static final byte TYPE_OXYGEN = 0x04;
    static final byte TYPE_ULTRAVIOLET = 0x05;
    static final byte TYPE_BLOOD_PRESSURE = 0x0A;
    static final byte TYPE_RESPIRATORY_RATE = 0x0B;
    static final byte TYPE_ECG = 0x0C;

    /**
     * Device sync states come from the first byte of the group-2, key-52 reply. STATE_NONE means
     * no usable reply arrived, and syncStatus is reset to it before the query.
     */
    private static final int STATE_NONE = -1;
    private static final int STATE_ZERO = 0;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;

    /**
     * TIMEOUT_LONG limits each wait for a reply or for the next data frame. TIMEOUT_SHORT is the
     * idle limit between ECG frames.
     */
    private static final long TIMEOUT_LONG = 10000;
    private static final long TIMEOUT_SHORT = 5000;

    private WristbandDevice device;
    private WristbandCommand commandSender;
    private SyncCallback callback;

    /**
     * 锁住所有单片机状态相关变量 和需要等待的一些变量
     */
    private final Object lock = new Object();

    /**
     * Feature switches are written by applyVersionFeatures and read by the worker thread, hence
     * volatile. requestTypes is copied into requestedTypes only when a sync starts.
     */
    private volatile boolean sleepEnabled = false;
    private volatile boolean languageEnabled = false;
    private volatile boolean japaneseLanguageEnabled = false;
    private volatile boolean ecgEnabled = false;
    private volatile byte[] requestTypes;
    /**
     * Single thread, so startTypeSync and handleReceivedData tasks run one after another in the
     * order they were queued. A queued parse therefore never overlaps the request task that is
     * still finishing.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by the monitor of this object, not by lock. True from startSync until finishSync or
     * a failed step clears it.
     */
    private boolean syncing = false;
    private AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Snapshot of the type list for the running sync; currentIndex points into it.
     */
    private byte[] requestedTypes;
    /**
     * Payloads for the current type, in arrival order. Created when the request is sent and set
     * back to null after parsing or failure.
     */
    private List<byte[]> packets;
    private int currentIndex = 0;
    /**
     * dataStreaming is true from the key-7 start reply until the key-8 end reply or an idle
     * timeout. frameReceived marks that a data frame arrived during the current wait.
     */
    private boolean dataStreaming = false;
    private boolean frameReceived = false;
    /**
     * Set by the group-2 key-1 ack. Index 0 starts with it false, so its request goes out only if
     * that ack reports success.
     */
    private boolean deviceReady = false;
    /**
     * True only during the language wait, so only then does the group-2 key-50 ack wake the
     * worker.
     */
    private boolean waitingRetry = false;
    private int syncStatus = STATE_NONE;
    /**
     * Set when their own types are parsed. Heart rate is placed last in the list, so these flags
     * are already known when heart-rate data is handled.
     */
    private boolean oxygenEmpty;
    private boolean bloodPressureEmpty;
    private boolean respiratoryEmpty;
    /**
     * Wait-flag and result pairs for today's totals (key 34) and sleep totals (key 36). The reply
     * handlers write the result and notify only while the matching wait flag is set.
     */
    private boolean waitingTodayTotal = false;
    private boolean todayTotalResult = false;
    private boolean waitingSleepTotal = false;
    private boolean sleepTotalResult = false;
    /**
     * During ECG this also tracks progress: each raw frame sets it, and the idle loop clears it
     * before each wait.
     */
    private boolean ackReceived;
    /**
     * Non-zero once the ECG end frame has been seen, taken from the 16-bit count in the held
     * header.
     */
    private int expectedLength;
    /**
     * Last ECG start frame, held back until the next frame shows whether data or the end frame
     * follows it.
     */
    private byte[] pendingHeader;
    /**
     * Gates handleRawPacket: raw frames are ignored unless receiveEcg is inside its receive loop.
     */
    private volatile boolean ecgRunning;

    public SyncDataHelper(WristbandDevice device, SyncCallback callback) {
        this.device = device;
        this.commandSender = device.bleConnector;
        // Registering here routes every device reply to the listener methods below.
        this.commandSender.addListener(this);
        this.callback = callback;
    }

    /**
     * Queues one step of the sync for the type at index type. At index 0 it first sets the
     * language and time, and queries the device state when ECG is enabled. It then sends the
     * one-byte request and, if the start reply comes, collects data frames until the end reply or
     * 10 s of silence. On success the rest is left to handleReceivedData, which the key-8 handler
     * queues behind this task. On failure it clears syncing and reports the failure.
     */
    private void startTypeSync(final int type) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Holds lock for the whole step. Each lock.wait releases it, which lets the
                // listener callbacks update the state and notify.
                synchronized (lock) {

                    try {
                        currentIndex = type;
                        dataStreaming = false;
                        // Index 0 starts not ready and depends on the key-1 ack in onAckReceived
                        // to set deviceReady. Later indexes skip the setup and are ready at once.
                        deviceReady = currentIndex != 0;

                        if (!deviceReady) {
                            // 第一次同步时设置语言,等待最多10秒
                            if (languageEnabled) {
                                waitingRetry = device.isConnect() && commandSender.setLanguageFromLocale(japaneseLanguageEnabled);
                                if (waitingRetry) {
                                    lock.wait(TIMEOUT_LONG);
                                }
                                waitingRetry = false;
                            }

                            // 第一次同步时发送同步时间指令,等待最多10秒
                            boolean syncTime = device.isConnect() && commandSender.syncTime();
                            // If the device is gone or syncTime returns false, deviceReady stays
                            // false and no request follows, so index 0 reports state STATE_TWO +
                            // 1.
                            if (syncTime) {
                                lock.wait(TIMEOUT_LONG);
                            }
                        }

                        // Defaults to STATE_ZERO, so without ECG support the request goes out
                        // directly.
                        int device_sync_state = STATE_ZERO;
                        if (deviceReady && currentIndex == 0 && ecgEnabled) {
                            // Reset before the query, so a missing key-52 reply leaves STATE_NONE.
                            // That blocks the request below and maps to STATE_TWO + 1 in the
                            // failure report.
                            syncStatus = STATE_NONE;
                            // 第一次同步时发送查询
                            boolean ecgState = commandSender.queryStepsAndSleep();
                            if (ecgState) {
                                try {
                                    lock.wait(TIMEOUT_LONG);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            device_sync_state = syncStatus;
                        }

                        // 没有正在进行其他的同步时,发送同步请求,等待回应最多10秒钟
                        if (deviceReady && device_sync_state == STATE_ZERO) {
                            // Created before the request, while lock is held, so a key-48 frame
                            // that comes right after the start reply, before this thread wakes,
                            // is appended to it.
                            packets = new ArrayList<>(500);
                            // The request is the type byte alone. The wait ends when key 7 sets
                            // dataStreaming and notifies, on any other notify, or after 10 s.
                            boolean sent = device.isConnect() && commandSender.sendDataCommand(new byte[] {
                                    requestedTypes[currentIndex]
                            });
                            if (sent) {
                                lock.wait(TIMEOUT_LONG);
                            }
                        }

                        // 发送成功收到同步回应
                        boolean success = false;
                        if (dataStreaming) {
                            // 通知同步开始
                            if (currentIndex == 0) {
                                // Only the first type announces the start; later types continue
                                // the same session.
                                callback.onSyncDataStart(STATE_ZERO);
                            }
                            // 有收到单片机的响应开始,等待直到最多10秒没有收到新数据
                            while (dataStreaming) {
                                // Cleared before every wait. A 10 s wait with no key-48 frame ends
                                // the stream as a failure, while a key-8 reply clears
                                // dataStreaming and counts as success.
                                frameReceived = false;
                                lock.wait(TIMEOUT_LONG);
                                if (dataStreaming) {
                                    if (!frameReceived) {
                                        dataStreaming = false;
                                    }
                                } else {
                                    success = true;
                                }
                            }
                        }

                        if (!success) {
                            packets = null;
                            synchronized (SyncDataHelper.this) {
                                syncing = false;
                            }
                            // At index 0 a failure goes to onSyncDataStart with a non-zero state
                            // instead of to onSyncDataEnd. The state is the device's own 1 or 2 if
                            // it reported one, otherwise 3.
                            if (currentIndex == 0) {
                                int state;
                                if (device_sync_state == STATE_ONE) {
                                    state = STATE_ONE;
                                } else if (device_sync_state == STATE_TWO) {
                                    state = STATE_TWO;
                                } else {
                                    state = STATE_TWO + 1;
                                }
                                callback.onSyncDataStart(state);
                            } else {
                                callback.onSyncDataEnd(false);
                            }
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Accepted ranges and fallback values for the configured defaults used by
     * generateBloodPressureData.
     */
    public static final int HEART_RATE_MIN = 80;
    public static final int HEART_RATE_DEFAULT = 120;
    public static final int HEART_RATE_MAX = 200;

    public static final int BLOOD_PRESSURE_MIN = 40;
    public static final int BLOOD_PRESSURE_DEFAULT = 80;
    public static final int BLOOD_PRESSURE_MAX = 120;

    private static final Random RANDOM = new Random();

    /**
     * 根据心率数据的时间生成血氧测量数据
     */
    public static List<SyncRawData> generateOxygenData(List<SyncRawData> heartRateList) {
        // One record per heart-rate record, with the same timestamp, type 4 and a value from 96 to
        // 99, since nextInt(4) yields 0 to 3.
        List<SyncRawData> oxygenDataList = new ArrayList<>(heartRateList.size());
        for (SyncRawData heartRateData : heartRateList) {
            SyncRawData syncRawData = new SyncRawData();
            syncRawData.setTimeStamp(heartRateData.getTimeStamp());
            syncRawData.setType(4);
            syncRawData.setValue(96 + RANDOM.nextInt(4));
            oxygenDataList.add(syncRawData);
        }
        return oxygenDataList;
    }

    /**
     * Builds one type-5 record per heart-rate record. Out-of-range defaults fall back to 120 and
     * 80, and both are then lowered by 10. value is the first base plus 0 to 19. value2 is the
     * second base plus 0 to 19 when value is at least 20 above it; otherwise it is the absolute
     * value of value minus 20 minus 0 to 19.
     */
    public static List<SyncRawData> generateBloodPressureData(List<SyncRawData> heartRateList, int hrDefault, int spDefault) {

        if (hrDefault < HEART_RATE_MIN || hrDefault > HEART_RATE_MAX) {
            // 默认心率设置异常，使用默认值
            hrDefault = HEART_RATE_DEFAULT;
        }

        if (spDefault < BLOOD_PRESSURE_MIN || spDefault > BLOOD_PRESSURE_MAX) {
            // 默认血压设置异常，使用默认值
            spDefault = BLOOD_PRESSURE_DEFAULT;
        }

        // 设置最低默认值
        hrDefault -= 10;
        spDefault -= 10;

        List<SyncRawData> bloodPressureDataList = new ArrayList<>(heartRateList.size());
        for (SyncRawData heartRateData : heartRateList) {
            SyncRawData syncRawData = new SyncRawData();
            syncRawData.setTimeStamp(heartRateData.getTimeStamp());
            syncRawData.setType(5);
            syncRawData.setValue(hrDefault + RANDOM.nextInt(20));
            // With defaults 120 and 80 the bases are 110 and 70. value is then 110 to 129, always
            // at least 40 above 70, so value2 is 70 to 89. With 80 and 120 the bases are 70 and
            // 110; value 75 with a draw of 5 gives value2 = 50.
            if (syncRawData.getValue() - spDefault >= 20) {
                syncRawData.setValue2(spDefault + RANDOM.nextInt(20));
            } else {
                syncRawData.setValue2(Math.abs(syncRawData.getValue() - 20 - RANDOM.nextInt(20)));
            }
            bloodPressureDataList.add(syncRawData);
        }
        return bloodPressureDataList;
    }

    /**
     * Same pattern as the oxygen list, with type 6 and a value from 10 to 29.
     */
    public static List<SyncRawData> generateRespiratoryData(List<SyncRawData> heartRateList) {
        List<SyncRawData> respiratoryDataList = new ArrayList<>(heartRateList.size());
        for (SyncRawData heartRateData : heartRateList) {
            SyncRawData syncRawData = new SyncRawData();
            syncRawData.setTimeStamp(heartRateData.getTimeStamp());
            syncRawData.setType(6);
            syncRawData.setValue(10 + RANDOM.nextInt(20));
            respiratoryDataList.add(syncRawData);
        }
        return respiratoryDataList;
    }

    /**
     * Clears syncing under this object's monitor, then reports the end. The callback runs outside
     * that monitor unless the caller already holds it, as onConnectChanged does.
     */
    private void finishSync(boolean success) {
        synchronized (SyncDataHelper.this) {
            syncing = false;
        }
        callback.onSyncDataEnd(success);
    }

    /**
     * Runs on the executor after the request task that saw the end reply, so the packet list is
     * complete. It compares the summed payload length with the count from the end reply, then
     * parses and reports this type. It then queues the next index, or after the last index runs
     * the totals and ECG steps and calls finishSync.
     */
    private void handleReceivedData(final int bandPacketCount) {
        // 操作放到线程中
        executor.execute(new Runnable() {
            @Override
            public void run() {

                synchronized (lock) {
                    // 检查数据包是否有丢失
                    int packetLength = 0;
                    if (packets != null) {
                        for (int i = 0; i < packets.size(); i++) {
                            packetLength += packets.get(i).length;
                        }
                    }
                    // The match result is passed to setMetricUnit before any parsing, on both the
                    // good and the bad path.
                    commandSender.setMetricUnit(bandPacketCount == packetLength);

                    // 包长度相等，解析数据
                    if (packetLength == bandPacketCount) {

                        final byte type = requestedTypes[currentIndex];
                        List<SyncRawData> data = DataParser.parseSyncData(type, packets);
                        boolean hasData = data != null && data.size() > 0;

                        // The empty flags only matter for heart rate. With the default two-type
                        // list none of these branches run, and the flags keep the false values set
                        // by startSync.
                        if (type == TYPE_OXYGEN) {
                            oxygenEmpty = !hasData;
                        } else if (type == TYPE_BLOOD_PRESSURE) {
                            bloodPressureEmpty = !hasData;
                        } else if (type == TYPE_RESPIRATORY_RATE) {
                            respiratoryEmpty = !hasData;
                        } else if (type == TYPE_HEART_RATE && hasData) {
                            // 未能解析到血氧数据时，根据心率生成血氧数据
                            if (oxygenEmpty) {
                                callback.onSyncDataResult(generateOxygenData(data));
                            }

                            // 未能解析到血压数据时，根据心率生成血压数据
                            if (bloodPressureEmpty) {
                                // The device config supplies the defaults;
                                // generateBloodPressureData replaces out-of-range values.
                                DeviceConfig config = device.getSettings().getConfig();
                                callback.onSyncDataResult(generateBloodPressureData(data, config.hrDefault, config.spDefault));
                            }

                            // 未能解析到呼吸频率数据时，根据心率生成呼吸频率数据
                            if (respiratoryEmpty) {
                                callback.onSyncDataResult(generateRespiratoryData(data));
                            }
                        }

                        // Generated lists are sent before the parsed heart-rate list itself.
                        if (hasData) {
                            callback.onSyncDataResult(data);
                        }
                        packets = null;

                        // Example: with requestedTypes {1, 2, 4, 3}, indexes 0 to 2 each queue the
                        // next step, and only index 3 goes on to the totals.
                        if (currentIndex == requestedTypes.length - 1) {
                            // 同步结束
                            boolean success;

                            todayTotalResult = false;
                            // The wait ends when the key-34 reply in onDataReceived writes
                            // todayTotalResult and notifies. A 10 s timeout leaves the result
                            // false.
                            waitingTodayTotal = commandSender.queryPhoneState();
                            if (waitingTodayTotal) {
                                try {
                                    lock.wait(TIMEOUT_LONG);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            waitingTodayTotal = false;

                            success = todayTotalResult;

                            // 只有今日汇总数据获取成功 才去同步其他数据
                            if (success) {
                                // Sleep totals are only requested when sleep monitoring is
                                // enabled. Their outcome goes to sleepTotalResult, but the success
                                // reported here depends only on today's totals and ECG.
                                if (sleepEnabled) {
                                    sleepTotalResult = false;
                                    waitingSleepTotal = commandSender.queryCameraState();

                                    if (waitingSleepTotal) {
                                        try {
                                            lock.wait(TIMEOUT_LONG);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    waitingSleepTotal = false;
                                }

                                // 同步ecg数据
                                if (ecgEnabled) {
                                    // receiveEcg also waits on lock, which works because this task
                                    // still holds it.
                                    success = receiveEcg();
                                }
                            }

                            finishSync(success);
                        } else {
                            currentIndex = currentIndex + 1;
                            // Queued, not called directly: this task must release lock and finish
                            // before the next request starts.
                            startTypeSync(currentIndex);
                        }

                    } else {
                        // 数据异常
                        finishSync(false);
                    }

                }
            }
        });
    }

    /**
     * Polls the syncing flag once per second on this object's monitor and counts each pass as a
     * full second. A timeout of 2500 therefore allows three waits of up to 1000 ms. An
     * interruption is printed and polling continues.
     */
    public void waitUntilIdle(long timeout) {
        synchronized (this) {
            long time = 0;
            while (syncing && time < timeout) {
                time += 1000;
                try {
                    wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null version resets all features, so the next sync uses only the two prefix types.
     * Otherwise the list is the two prefix types followed by the enabled types in a fixed order
     * ending with heart rate; oxygen plus heart rate gives {1, 2, 4, 3}. Changes take effect at
     * the next startSync.
     */
    public void applyVersionFeatures(WristbandVersion wristbandVersion) {

        if (wristbandVersion == null) {
            requestTypes = null;
            sleepEnabled = false;
            languageEnabled = false;
            japaneseLanguageEnabled = false;
            ecgEnabled = false;
        } else {
            // 构造需要同步的类型
            List<Byte> typeList = new ArrayList<>();
            if (wristbandVersion.isUltravioletRaysEnabled()) {
                typeList.add(TYPE_ULTRAVIOLET);
            }
            if (wristbandVersion.isOxygenEnabled()) {
                typeList.add(TYPE_OXYGEN);
            }
            if (wristbandVersion.isBloodPressureEnabled()) {
                typeList.add(TYPE_BLOOD_PRESSURE);
            }
            if (wristbandVersion.isRespiratoryRateEnabled()) {
                typeList.add(TYPE_RESPIRATORY_RATE);
            }
            if (wristbandVersion.isHeartRateEnabled()) {
                typeList.add(TYPE_HEART_RATE);
            }

            this.requestTypes = new byte[2 + typeList.size()];
            requestTypes[0] = TYPE_PREFIX_1;
            requestTypes[1] = TYPE_PREFIX_2;
            for (int i = 0; i < typeList.size(); i++) {
                requestTypes[2 + i] = typeList.get(i);
            }

            sleepEnabled = wristbandVersion.isSleepMonitorEnabled();
            languageEnabled = wristbandVersion.isLanguageSettingEnabled();
            japaneseLanguageEnabled = wristbandVersion.isLanguageJaEnabled();
            ecgEnabled = wristbandVersion.isEcgEnabled();
        }
    }

    boolean isEcgRunning() {
        return ecgRunning;
    }

    /**
     * Takes ECG raw frames while ecgRunning is true. A start frame is held in pendingHeader. The
     * next frame either completes the transfer, if it matches the 9-byte end frame, or pushes the
     * header into packets and is then stored itself. Every frame sets ackReceived and notifies,
     * which keeps receiveEcg's idle loop going.
     */
    public void handleRawPacket(byte[] bytes) {
        synchronized (lock) {
            if (ecgRunning) {
                boolean ackOrNck = true;
                if (pendingHeader != null && isSleepTotalFrame(bytes)) {
                    // 16-bit count from header bytes 6 and 7, high byte first: 0x01 and 0x2C give
                    // 300. A non-zero count ends receiveEcg's loop.
                    int packetCount = (((pendingHeader[6] << 8 & 0xFF00) | (pendingHeader[7] & 0x00FF)) & 0xFFFF);
                    expectedLength = packetCount;

                    // 比较长度是否一致
                    int actualLength = ByteUtils.readInt(bytes, 5, 4, true);
                    int fullLength = 0;
                    for (int i = 0; i < packets.size(); i++) {
                        byte[] packet = packets.get(i);
                        fullLength += packet.length;
                    }
                    ackOrNck = fullLength == actualLength;
                } else {
                    // 之前收到帧头
                    if (pendingHeader != null) {
                        packets.add(pendingHeader);
                        pendingHeader = null;
                    }
                    if (isStartFrame(bytes)) {
                        pendingHeader = bytes;
                    } else {
                        ackOrNck = packets.add(bytes);
                    }
                }
                ackReceived = ackOrNck;
                lock.notify();
            }
        }
    }

    /**
     * Matches an 8-byte frame by its four fixed leading bytes; a frame of any other length is
     * stored as data.
     */
    private boolean isStartFrame(byte[] bytes) {
        return bytes.length == 8 && bytes[0] == (byte) 0xab && bytes[1] == 0x00 &&
                bytes[2] == 0x00 && bytes[3] == 0x09;
    }

    private byte[] defaultRequestTypes() {
        return new byte[] {
                TYPE_PREFIX_1,
                TYPE_PREFIX_2
        };
    }

    /**
     * 开始同步数据
     */
    public boolean startSync() {

        // Only one sync runs at a time: a second call returns false while syncing is true. The
        // flag is set before any work is queued.
        synchronized (this) {
            if (syncing) {
                return false;
            }
            syncing = true;
            pendingCount.set(0);
        }

        synchronized (lock) {
            // Copied under lock, so a later applyVersionFeatures cannot change the list of a sync
            // that is already running.
            requestedTypes = requestTypes;
            if (requestedTypes == null) {
                requestedTypes = defaultRequestTypes();
            }

            // Reset so that values left from an earlier sync do not trigger generated data.
            oxygenEmpty = false;
            bloodPressureEmpty = false;
            respiratoryEmpty = false;
        }

        // Returns once the first step is queued; results arrive through SyncCallback.
        startTypeSync(0);
        return true;
    }

    /**
     * Pattern of the ECG end frame: exactly 9 bytes with five fixed leading bytes, followed by the
     * 4-byte total that handleRawPacket reads.
     */
    private boolean isSleepTotalFrame(byte[] bytes) {
        return bytes.length == 9
                && bytes[0] == 0x05
                && bytes[1] == 0x00
                && bytes[2] == 0x08
                && bytes[3] == 0x00
                && bytes[4] == 0x04;
    }

    /**
     * Expects exactly 42 bytes, read as seven 6-byte day records. Each record has a packed date in
     * its first two bytes, then deep and light sleep minutes as 2-byte values, stored as seconds.
     * Days with no sleep are skipped, so valid input can give an empty list. A wrong length gives
     * null, which the key-36 handler treats as failure.
     */
    private List<SleepTotalData> parseSleepTotal(byte[] packetBytes) {
        if (packetBytes == null || packetBytes.length != 42) {
            return null;
        }
        List<SleepTotalData> sleepTotalDataList = new ArrayList<>(10);

        // The time of day is zeroed once before the loop, so every timestamp is local midnight of
        // its day.
        Calendar ca = new GregorianCalendar();
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 7; i++) {
            int start = 6 * i;
            // Minutes to seconds: a 2-byte value of 90 becomes 5400.
            int deepSleep = ByteUtils.readInt(packetBytes, 2 + start, 2, true) * 60;
            int lightSleep = ByteUtils.readInt(packetBytes, 4 + start, 2, true) * 60;
            if (deepSleep + lightSleep > 0) {
                SleepTotalData info = new SleepTotalData();
                info.setDeepSleep(deepSleep);
                info.setShallowSleep(lightSleep);

                // Year comes from bits 1 to 6 of the first byte as an offset from 2000. Month
                // comes from bit 0 of the first byte and the top three bits of the second. Day
                // comes from the low five bits of the second.
                int year = (packetBytes[0 + start] & 0x7e) >> 1;
                int month = ((packetBytes[0 + start] & 0x01) << 3);
                month = month | ((packetBytes[1 + start] & 0xff) >> 5 & 0x07);
                int day = (packetBytes[1 + start] & 0x1f);

                ca.set(Calendar.YEAR, year + 2000);
                ca.set(Calendar.MONTH, month - 1);
                ca.set(Calendar.DATE, day);

                info.setTimeStamp(ca.getTime().getTime());

                sleepTotalDataList.add(info);
            }
        }
        return sleepTotalDataList;
    }

    /**
     * Called from handleReceivedData with lock held. For each ECG type it sends the one-byte
     * request and waits for the start reply. It then turns on ecgRunning so handleRawPacket
     * collects raw frames until the end frame or 5 s of silence. It sends FrameBuilder's frame for
     * the received count, parses when the lengths matched and reports any results. It returns
     * false when the request or the end frame is missing.
     */
    private boolean receiveEcg() {
        List<EcgBean> ecgBeanList = new ArrayList<>(3);
        byte[] requestTypes = {
                TYPE_ECG
        };

        boolean success = true;
        // Shared with handleRawPacket; cleared for each type and set to null at the end.
        packets = new ArrayList<>(10000);
        for (int i = 0; i < requestTypes.length; i++) {
            byte type = requestTypes[i];

            packets.clear();
            // ackReceived first holds the send result. The key-7 start reply sets it true; after a
            // plain timeout it keeps the true send result, so the receive loop still runs.
            ackReceived = commandSender.sendDataCommand(new byte[] {
                    type
            });
            if (ackReceived) {
                try {
                    lock.wait(TIMEOUT_LONG);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (ackReceived) {
                    expectedLength = 0;
                    pendingHeader = null;
                    ecgRunning = true;
                    device.bleConnector.setAutoConnect(true);
                    // 收到结束帧或5秒没有新数据时停止等待
                    while (ackReceived && expectedLength == 0) {
                        ackReceived = false;
                        try {
                            lock.wait(TIMEOUT_SHORT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    ecgRunning = false;
                    device.bleConnector.setAutoConnect(false);

                    if (expectedLength != 0) {
                        // Built from the received count and sent back through onRawData before the
                        // length check is passed on.
                        byte[] packet = FrameBuilder.build(false, expectedLength);
                        commandSender.onRawData(packet);

                        // 检查数据包是否有丢失
                        commandSender.setMetricUnit(ackReceived);
                        // Here ackReceived is the length match from the end frame, so only a
                        // complete transfer is parsed.
                        if (ackReceived) {
                            EcgBean ecgBean = DataParser.parseEcgData(type, packets);
                            if (ecgBean != null) {
                                ecgBeanList.add(ecgBean);
                            }
                        }
                    } else {
                        // 数据异常
                        commandSender.setMetricUnit(false);
                        success = false;
                        break;
                    }
                    // Moves on to the next type. Reaching the lines below means the request itself
                    // failed.
                    continue;
                }
            }
            // 数据异常
            success = false;
            break;
        }

        packets = null;

        // Whatever was parsed is reported before the result is returned, even when the method
        // fails.
        if (ecgBeanList.size() > 0) {
            callback.onEcgDataResult(ecgBeanList);
        }

        return success;
    }

    @Override
    public boolean onPacketCount(final int count) {
        // do nothing
        return false;
    }

    /**
     * Handles group-5 replies and the group-2 key-52 state reply. For group 5 it claims keys 7, 8,
     * 34, 36 and 48 even when no sync is running, but acts on them only while syncing. Each branch
     * updates shared fields under lock and notifies the waiting worker.
     */
    @Override
    public boolean onDataReceived(final CommandGroup group, final DevicePacket packet) {

        if (group.getId() == 5) {
            final byte subCode = packet.getKey();
            if (subCode == 7
                    || subCode == 48
                    || subCode == 8
                    || subCode == 34
                    || subCode == 36) {

                synchronized (SyncDataHelper.this) {
                    if (!syncing) {
                        // 不在同步过程中的数据不处理
                        return true;
                    }
                }

                // 收到了单片机的开始数据回应
                if (subCode == 7) {
                    synchronized (lock) {
                        if (!dataStreaming) {
                            // Only the first start reply counts; a repeat while already streaming
                            // changes nothing.
                            dataStreaming = true;
                            ackReceived = true;
                            lock.notify();
                        }
                    }
                } else if (subCode == 8) { // 收到了单片机的结束数据回应
                    final byte[] payload = packet.getValue();
                    // The total is read only from a 4-byte payload. Otherwise it stays 0, which
                    // matches only when no data frames were stored.
                    int packetCount = 0;//数据总长度
                    if (payload != null && payload.length == 4) {
                        packetCount = ByteUtils.toInt(payload, true);
                    }
                    synchronized (lock) {
                        // Ignored unless a stream is open, so an end reply that arrives after an
                        // idle timeout does not queue a parse.
                        if (dataStreaming) {
                            dataStreaming = false;
                            lock.notify();
                            // Queued while lock is held; it runs after the current request task
                            // frees the executor thread.
                            handleReceivedData(packetCount);
                        }
                    }
                } else if (subCode == 34) {
                    boolean success = false;
                    byte[] payload = packet.getValue();
                    // Six 4-byte fields at offsets 0 to 20. A payload of any other length reports
                    // nothing and records failure.
                    if (payload != null && payload.length == 24) {
                        success = true;

                        TodayTotalData data = new TodayTotalData();
                        data.setSteps(ByteUtils.readInt(payload, 0, 4, true));
                        data.setDistance(ByteUtils.readInt(payload, 4, 4, true));
                        data.setCalories(ByteUtils.readInt(payload, 8, 4, true));
                        data.setDeepSleep(ByteUtils.readInt(payload, 12, 4, true));
                        data.setShallowSleep(ByteUtils.readInt(payload, 16, 4, true));
                        data.setHeartRate(ByteUtils.readInt(payload, 20, 4, true));

                        callback.onTodayTotalDataResult(data);
                    }

                    synchronized (lock) {
                        // The result is stored only while the worker waits for it, so an
                        // unrequested reply cannot change a later check.
                        if (waitingTodayTotal) {
                            todayTotalResult = success;
                            lock.notify();
                        }
                    }
                } else if (subCode == 36) {
                    boolean success;
                    byte[] payload = packet.getValue();
                    List<SleepTotalData> sleepTotalDataList = parseSleepTotal(payload);
                    if (sleepTotalDataList != null) {
                        callback.onSleepTotalDataResult(sleepTotalDataList);
                    }

                    success = sleepTotalDataList != null;

                    synchronized (lock) {
                        if (waitingSleepTotal) {
                            sleepTotalResult = success;
                            lock.notify();
                        }
                    }
                } else if (subCode == 48) { // 收到了单片机的数据
                    final byte[] payload = packet.getValue();
                    if (payload != null && payload.length > 0) {
                        synchronized (lock) {
                            if (dataStreaming) {
                                // Appends the payload as one frame. frameReceived makes the
                                // streaming loop start another 10 s wait.
                                packets.add(payload);
                                frameReceived = true;
                                lock.notify();
                            }
                        }
                    }
                }

                return true;
            }
            return false;
        } else if (group.getId() == 2) {
            // The first byte of this reply picks syncStatus, and any other value maps to
            // STATE_NONE. An empty payload leaves syncStatus unchanged but still wakes the worker.
            if (packet.getKey() == 52) {
                final byte[] phoneCheckResponse = packet.getValue();
                synchronized (lock) {
                    // 处理接收到的单片机状态
                    if (phoneCheckResponse != null && phoneCheckResponse.length > 0) {
                        final int state = phoneCheckResponse[0];
                        if (state == 0) {
                            syncStatus = STATE_ZERO;
                        } else if (state == 1) {
                            syncStatus = STATE_ONE;
                        } else if (state == 2) {
                            syncStatus = STATE_TWO;
                        } else {
                            syncStatus = STATE_NONE;
                        }
                    }
                    lock.notify();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A failed ack for group-5 keys 1, 33 or 35, or group-2 key 51, only notifies, so the worker
     * stops waiting early and finds its flags unchanged. Group-2 key 1 sets deviceReady from the
     * ack, and key 50 notifies only during the language wait. The method returns true only in the
     * branches that say so.
     */
    @Override
    public boolean onAckReceived(boolean success, final CommandGroup group, final DevicePacket packet) {
        if (group.getId() == 5) {
            final byte subCode = packet.getKey();
            if (subCode == 1) {
                if (!success) {
                    synchronized (lock) {
                        lock.notify();
                    }
                }
                return true;
            } else if (subCode == 33) {
                if (!success) {
                    synchronized (lock) {
                        lock.notify();
                    }
                }
                return true;
            } else if (subCode == 35) {
                if (!success) {
                    synchronized (lock) {
                        lock.notify();
                    }
                }

                return true;
            }
            return false;
        } else if (group.getId() == 2) {
            final byte subCode = packet.getKey();
            if (subCode == 1) {
                synchronized (lock) {
                    // Also notifies on success, which ends the time-sync wait with the request
                    // allowed.
                    deviceReady = success;
                    lock.notify();
                }
            } else if (subCode == 50) {
                synchronized (lock) {
                    if (waitingRetry) {
                        lock.notify();
                    }
                }
            } else if (subCode == 51) {
                if (!success) {
                    synchronized (lock) {
                        lock.notify();
                    }
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Any connection change during a sync ends it as failed. The flag check and finishSync run
     * under the same monitor, so they cannot interleave with startSync.
     */
    @Override
    public boolean onConnectChanged(final boolean auth, final boolean connect) {

        synchronized (SyncDataHelper.this) {
            if (syncing) {
                finishSync(false);
            }
        }

        return false;
    }

    @Override
    public boolean onReset() {
        return false;
    }

    /**
     * onSyncDataStart gets 0 when the first type starts streaming, or 1, 2 or 3 when the first
     * step fails. Failures after that, and the final result, go to onSyncDataEnd. Result methods
     * run either on the executor thread or on the thread that delivers device replies.
     */
    public interface SyncCallback {
        void onSyncDataStart(int state);

        void onSyncDataEnd(boolean success);

        void onSyncDataResult(List<SyncRawData> dataList);

        void onTodayTotalDataResult(TodayTotalData data);

        void onSleepTotalDataResult(List<SleepTotalData> dataList);

        void onEcgDataResult(List<EcgBean> dataList);
    }
}
