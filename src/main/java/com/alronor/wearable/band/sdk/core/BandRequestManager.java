/*
 * Turns SDK calls into byte frames for a wearable band and queues them on a worker thread.
 * requestPacket is the entry point: it checks the connection and firmware-update state, records a
 * listener for commands whose replies arrive later, and hands a Request to BandRequestThread. The
 * worker then calls getSendPacket with the command code to build the bytes. Several transfers are
 * multi-step, such as SMS, schedule, custom contents, OTA and the step, PPG, sleep and exercise
 * syncs. A start command creates or resets a SyncData or OTAData held here, and later data and
 * acknowledgement commands read and advance that shared state. retryCheck lets the response side
 * match a received code against the head of the worker's queue.
 */
package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.protocol.transfer.DisplaySettingsFrame;
import com.alronor.wearable.band.sdk.protocol.transfer.ReceiveDataFrame;
import com.alronor.wearable.band.sdk.frame.AlarmFrame;
import com.alronor.wearable.band.sdk.frame.AlarmTimeFrame;
import com.alronor.wearable.band.sdk.frame.DisplayFrame;
import com.alronor.wearable.band.sdk.frame.DisplayHrmFrame;
import com.alronor.wearable.band.sdk.frame.EmptyFrame;
import com.alronor.wearable.band.sdk.frame.HeartRateFrame;
import com.alronor.wearable.band.sdk.frame.IntervalFrame;
import com.alronor.wearable.band.sdk.frame.IntervalSetFrame;
import com.alronor.wearable.band.sdk.frame.LanguageFrame;
import com.alronor.wearable.band.sdk.frame.QuietTimeFrame;
import com.alronor.wearable.band.sdk.frame.StateSetFrame;
import com.alronor.wearable.band.sdk.frame.StatusSetFrame;
import com.alronor.wearable.band.sdk.frame.TiltFrame;
import com.alronor.wearable.band.sdk.frame.TimeFormatCommand;
import com.alronor.wearable.band.sdk.frame.UnitSettings;
import com.alronor.wearable.band.sdk.packet.TimeZoneSetting;
import com.alronor.wearable.band.sdk.packet.fitness.SetModePacket;
import com.alronor.wearable.band.sdk.packet.fitness.SetModeRequest;
import com.alronor.wearable.band.sdk.protocol.packet.DataPacket;
import com.alronor.wearable.band.sdk.sensor.QueryPacket;
import com.alronor.wearable.band.sdk.util.ByteUtil;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;
import com.alronor.wearable.band.sdk.core.item.BandLanguage;
import com.alronor.wearable.band.sdk.core.item.ExerciseDiplaySettingItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseDisplaySettingItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseGoalItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseSyncItem;
import com.alronor.wearable.band.sdk.core.item.UnitItem;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Holds the per-connection request state shared between the public SDK manager, the request worker
 * and the response manager. Callers must call init before requestPacket or getSendPacket, because
 * both dereference the manager and worker fields that init assigns.
 */
class BandRequestManager {

    /**
     * Worker that owns the outgoing request queues; created once in init and reused for the life
     * of this object.
     */
    private BandRequestThread mBandRequestThread;
    /**
     * FIFO of pending SMS and schedule transfers. Each start request (-104 or -100) appends one
     * entry, and each data request (-102 or -98) reads the head through getSyncData. The head is
     * removed only by an explicit removeSyncData call, so entries queue up until the response side
     * finishes each transfer.
     */
    private ArrayList<SyncData> mSyncList = new ArrayList<SyncData>();
    /**
     * Step-count sync state. Command 32 replaces it with a fresh SyncData, and command 34 reads
     * its pedoReceivedCount. If 34 runs before any 32, the read hits null and getSendPacket
     * returns null from its catch block.
     */
    private SyncData mManboData;
    /**
     * PPG sync state, reset by command 36 and read by command 38 for ppgReceivedCount; it has the
     * same ordering rule as the step-count state.
     */
    private SyncData mPPGData;
    /**
     * Sleep sync state, reset by command 40 and read by command 42 for sleepReceivedCount.
     */
    private SyncData mSleepData;
    /**
     * Exercise sync state, replaced by command 64, which also stores the chosen mode. Commands 66,
     * 72, 74 and 76 read its counters, so they produce bytes only after a 64 has been built.
     */
    private SyncData mExerciseData;
    /**
     * Custom-contents transfer state. It is created by -112 together with the content bytes and a
     * zero send counter, advanced by each -110, and cleared by initCustomContentsData.
     */
    private SyncData mCustomContentsData;
    /**
     * Firmware update state built by -108 from the image length and the page size for the band
     * model; -106 reads its page layout to cut each 12-byte block.
     */
    private OTAData mOTAData;
    private PWB_SDKManager mPWBSDKManager;
    private ListenerManager mBandListenerManager;
    /**
     * Exercise sync item stored for other components through the accessor pair; nothing in this
     * class reads it while building frames.
     */
    private ExerciseSyncItem mExerciseSyncItem;

    /**
     * While true, requestPacket rejects every command except the OTA start (-108) and OTA data
     * (-106) with result code 16. Only requestPacket and setFirmWareUpdating set it; this class
     * never clears it on its own.
     */
    public boolean mIsFirmWareUpdating = false;

    /**
     * Measurement-in-progress flags, public so other components can read and clear them. They
     * start true, and the BP (-28), PPG (-128) and thermometer (-120) requests set their flag back
     * to true each time the frame is built.
     */
    public boolean mIsRunningBPMeasure = true;
    public boolean mIsRunningPPGMeasure = true;
    public boolean mIsRunningThermometerMeasure = true;

    public BandRequestManager() {

    }

    /**
     * Safe to call more than once: the worker and listener manager are created only on the first
     * call, while the SDK manager reference is replaced on every call. The existing worker keeps
     * the manager it was built with.
     */
    public void init(PWB_SDKManager pwbSdkManager) {
    	mPWBSDKManager = pwbSdkManager;
        if (mBandRequestThread == null) {
            mBandRequestThread = new BandRequestThread(pwbSdkManager, this);
        }
        if (mBandListenerManager == null){
        	mBandListenerManager = new ListenerManager();
        }
    }

    public BandRequestThread getBandRequestThread() {
        return mBandRequestThread;
    }

    public ListenerManager getListenerManager() {
        return mBandListenerManager;
    }

    public SyncData getPPGData() {
	    return mPPGData;
    }

	public SyncData getManboData() {
	    return mManboData;
    }

    public SyncData getSleepData() {
	    return mSleepData;
    }

    public SyncData getExerciseData() {
	    return mExerciseData;
    }

	public SyncData getCustomContentsData() {
	    return mCustomContentsData;
    }

	/**
	 * Drops the custom-contents state; a later -110 request then fails inside getSendPacket and
	 * yields null until a new -112 recreates it.
	 */
	public void initCustomContentsData() {
		mCustomContentsData = null;

    }

	public OTAData getOTAData() {
	    return mOTAData;
    }

    /**
     * Queues one command for the worker. retryCount travels with the Request, and expectedResponse
     * must hold at least one value, because element 0 is read unconditionally and an empty varargs
     * array throws ArrayIndexOutOfBoundsException. Passing exactly two values chooses the reorder
     * queue instead of the normal one, but only the first value is stored; any other count uses
     * the normal queue.
     */
    public void requestPacket(final byte message, final byte[] data, final SDKRequest listener, final int retryCount, final int... expectedResponse) {

        // A disconnected band short-circuits the request: the listener, if any, receives result
        // code 6 with no data and nothing is queued or registered.
        if (mPWBSDKManager.getConnectionState() == ConnectionState.DISCONNECTED) {
            L.d("can not reqeust ==> " + mPWBSDKManager.getConnectionState());
            if (listener != null) {
                listener.onResult(6, null);
            }
            return;
        } else if (isFirmWareUpdating() && message != -108 && message != -106) {
            L.e("Band firmware updating....");
            if (listener != null)
                listener.onResult(16, null);
            return;
        }
        // Starting or continuing OTA marks the update as running, so every other command sent
        // afterwards is rejected by the check above.
        if (message == -108 || message == -106) {
            setFirmWareUpdating(true);
        }

        // The listener for commands whose replies come back later is stored in ListenerManager
        // before the request is queued. Other commands keep their listener only on the Request
        // object.
        setDelayReqeustListener(message, listener);

        // For example, a call with expectedResponse (10, 1) goes to the reorder list with expected
        // response 10, whereas (10) goes to the normal list.
        if (expectedResponse.length == 2) {
            mBandRequestThread.addReorderRequestList(new Request(message, data, listener, expectedResponse[0], retryCount));
        } else {
            mBandRequestThread.addRequestList(new Request(message, data, listener, expectedResponse[0], retryCount));
        }
        // Started after every enqueue; the worker is expected to handle repeated start calls
        // itself.
        mBandRequestThread.start();
    }

    /**
     * Inner (non-static) record of one queued command. Its fields are package-private so that the
     * worker and retryCheck can read the command code, payload and retry budget directly.
     */
    public class Request {
        byte txCode;
        byte[] data;
        SDKRequest listener;
        /**
         * First expected response code supplied to requestPacket; any second value passed there is
         * not kept.
         */
        int expectedResponse;
        int retryCount;

        public Request(byte txCode, byte[] data, SDKRequest listener, int expectedResponse, int retryCount) {
            this.txCode = txCode;
            this.data = data;
            this.listener = listener;
            this.expectedResponse = expectedResponse;
            this.retryCount = retryCount;
        }
    }

    public void setFirmWareUpdating(boolean isFirmWareUpdating) {
        this.mIsFirmWareUpdating = isFirmWareUpdating;
    }

    public boolean isFirmWareUpdating() {
        return mIsFirmWareUpdating;
    }

    public void setExerciseSyncItem(ExerciseSyncItem exerciseSyncItem) {
        mExerciseSyncItem = exerciseSyncItem;
    }

    public ExerciseSyncItem getExerciseSyncItem() {
        return mExerciseSyncItem;
    }

    /**
     * Builds a raw frame without a frame class, used here by command 110. The layout is 0xAA,
     * command, size, payload, a one-byte checksum and the trailer 0xA5 0x5A 0x7E, so the array is
     * 7 + size bytes. data must hold at least size bytes. Worked example: command 110 (0x6E) with
     * size 1 and data {33} (0x21) gives AA 6E 01 21 90 A5 5A 7E, where 0x90 = 0x6E + 0x01 + 0x21.
     */
    public static byte[] composePacket(int command, int size, byte[] data) {
        L.e(":::::msgLen = " + size);
        // Three header bytes, the payload, one checksum byte and three trailer bytes.
        byte[] packet = new byte[3 + size + 4];

        packet[0] = (byte) 0xAA;
        packet[1] = (byte) command;
        packet[2] = (byte) size;
        int pos = 3;

        for (int i = 0; i < size; i++) {
            packet[pos++] = data[i];
        }

        // checksum: sum of command, length and payload bytes
        for (int i = 1; i < data.length + 3; i++) {
            // packet[pos] starts at 0, so this accumulates into the checksum slot right after the
            // payload. Byte addition wraps modulo 256, and the loop bound assumes data.length
            // equals size.
            packet[pos] += packet[i];
        }

        // Pre-increment moves past the checksum slot, filling the last three indexes 4+size to
        // 6+size.
        packet[++pos] = (byte) 0xA5;
        packet[++pos] = (byte) 0x5A;
        packet[++pos] = (byte) 0x7E;

        L.e(">>>>>>> compose packet = " + ByteUtil.bytesToHexString(packet));
        return packet;
    }

    /**
     * Maps one command code to its encoded frame, reading arguments from data by position and
     * casting them to the exact boxed types each case expects. Any cast failure, null dereference
     * or array bounds error inside the switch is caught, logged and turned into a null return. An
     * unknown code, or a 110 sub-command other than 32 or 33, also returns null after logging.
     */
    public byte[] getSendPacket(byte command, Object[] data) {
        com.alronor.wearable.band.sdk.protocol.common.DeviceInfoFrame pcb;
        DisplayFrame dp2;
        AlarmFrame alarmFrame;
        try {
            switch (command) {
                // Connection request: the PWB_250, PWB_400 and PWB_500 models get a
                // DeviceInfoFrame with a model byte of 1, and all others, including an unknown
                // UUID, get a TimeSyncFrame. Both carry the current time in BCD and four profile
                // bytes. A null user profile makes this case return null through the catch block.
                case 9:
                    BandUUID mBandUUID = mPWBSDKManager.getBandUUID();

                    if (mBandUUID != null && (mBandUUID == BandUUID.PWB_250 || mBandUUID == BandUUID.PWB_400 || mBandUUID == BandUUID.PWB_500)) {
                        pcb = new com.alronor.wearable.band.sdk.protocol.common.DeviceInfoFrame();

                        byte[] rct = ByteUtil.getCurrentTimeBcd();
                        UserProfile userProfile = mPWBSDKManager.getUserProfile();
                        L.d("[BLE_MSG_CONNECTION_REQ] : " + userProfile.toString());

                        // Profile order is age, gender, height and weight, each narrowed to a
                        // single byte, so values above 255 keep only their low eight bits.
                        byte[] profile = new byte[]{(byte) userProfile.getAge(), (byte) userProfile.getGender(), (byte) userProfile.getHeight(), (byte) userProfile.getWeight()};
                        pcb.setRtc(rct);
                        pcb.setProfile(profile);
                        pcb.setModel((byte) 1);

                        pcb.build();

                        return pcb.toBytes();
                    } else {
                        com.alronor.wearable.band.sdk.protocol.common.TimeSyncFrame rtcp = new com.alronor.wearable.band.sdk.protocol.common.TimeSyncFrame();
                        byte[] rct = ByteUtil.getCurrentTimeBcd();
                        UserProfile userProfile = mPWBSDKManager.getUserProfile();
                        L.d("[BLE_MSG_CONNECTION_REQ] : " + userProfile.toString());

                        byte[] profile = new byte[]{(byte) userProfile.getAge(), (byte) userProfile.getGender(), (byte) userProfile.getHeight(), (byte) userProfile.getWeight()};
                        rtcp.setRtc(rct);
                        rtcp.setProfile(profile);
                        rtcp.build();
                        return rtcp.toBytes();
                    }

                // data[0] must be a Boolean; true is sent as status 1 and false as 0.
                case 19:
                    com.alronor.wearable.band.sdk.packet.SetStatusPacket updateStatePacket = new com.alronor.wearable.band.sdk.packet.SetStatusPacket();
                    boolean isUpdate = (Boolean) data[0];

                    L.e("isUpdate : " + isUpdate);
                    updateStatePacket.setStatus((byte) (isUpdate ? 1 : 0));
                    updateStatePacket.build();

                    return updateStatePacket.toBytes();

                // The goal from data[0] is encoded into two bytes by ByteUtil.intToBytes.
                case 22:
                    com.alronor.wearable.band.sdk.packet.GoalSetting valuePacket = new com.alronor.wearable.band.sdk.packet.GoalSetting();
                    valuePacket.setGoal(ByteUtil.intToBytes((Integer) data[0], 2));
                    valuePacket.build();

                    return valuePacket.toBytes();

                case 26:
                    com.alronor.wearable.band.sdk.packet.ActivityAck infoRequestPacket = new com.alronor.wearable.band.sdk.packet.ActivityAck();
                    infoRequestPacket.build();

                    return infoRequestPacket.toBytes();

                // Time zone and DST offset come from data[0] and data[1]; each is encoded with a
                // one-byte intToBytes call and only element 0 of the result is sent.
                case 29:
                    L.e("BLE_MSG_TIME_OFFSET_REQ");
                    TimeZoneSetting timeZoneSetting = new TimeZoneSetting();
                    int timeZone = (Integer) data[0];
                    int dstOffset = (Integer) data[1];

                    timeZoneSetting.setTimeZone(ByteUtil.intToBytes(timeZone, 1)[0]);
                    timeZoneSetting.setDstOffset(ByteUtil.intToBytes(dstOffset, 1)[0]);
                    timeZoneSetting.build();

                    return timeZoneSetting.toBytes();

                // Building this frame also starts a new step-count sync by replacing mManboData,
                // so the following 34 requests count from a fresh SyncData.
                case 32:
                    com.alronor.wearable.band.sdk.packet.ResetPacket resetPacket = new com.alronor.wearable.band.sdk.packet.ResetPacket();
                    resetPacket.build();

                    mManboData = new SyncData();

                    return resetPacket.toBytes();

                // Acknowledges with the number of step records received so far, read from the
                // SyncData created by command 32.
                case 34:
                    com.alronor.wearable.band.sdk.packet.SendNumPacket sendNumPacket = new com.alronor.wearable.band.sdk.packet.SendNumPacket();
                    sendNumPacket.setSendNum((byte) mManboData.pedoReceivedCount);
                    sendNumPacket.build();

                    return sendNumPacket.toBytes();

                case 45:
                    com.alronor.wearable.band.sdk.packet.PingPacket activityAck = new com.alronor.wearable.band.sdk.packet.PingPacket();
                    activityAck.build();

                    return activityAck.toBytes();

                // Building this frame starts a new PPG sync by replacing mPPGData, which command
                // 38 then reads.
                case 36:
                    com.alronor.wearable.band.sdk.packet.NoopPacket noopPacket = new com.alronor.wearable.band.sdk.packet.NoopPacket();

                    noopPacket.build();
                    mPPGData = new SyncData();

                    return noopPacket.toBytes();

                // Sends back ppgReceivedCount, narrowed to a byte, from the PPG sync state.
                case 38:
                    com.alronor.wearable.band.sdk.packet.ChunkRequest chunkRequest = new com.alronor.wearable.band.sdk.packet.ChunkRequest();

                    chunkRequest.setSendNum((byte) mPPGData.ppgReceivedCount);
                    chunkRequest.build();
                    return chunkRequest.toBytes();

                // Starts a sleep sync by replacing mSleepData before the frame is returned.
                case 40:
                    com.alronor.wearable.band.sdk.packet.NoPayloadPacket payloadPacket = new com.alronor.wearable.band.sdk.packet.NoPayloadPacket();
                    payloadPacket.build();

                    mSleepData = new SyncData();
                    return payloadPacket.toBytes();

                // Sends back sleepReceivedCount from the sleep sync state created by command 40.
                case 42:
                    com.alronor.wearable.band.sdk.packet.SendNumAckPacket sendNumAckPacket = new com.alronor.wearable.band.sdk.packet.SendNumAckPacket();
                    sendNumAckPacket.setSendNum((byte) mSleepData.sleepReceivedCount);
                    sendNumAckPacket.build();

                    return sendNumAckPacket.toBytes();


                // Pressure from data[0] is rounded to one decimal place via String.format, with
                // the locale's decimal separator normalised so Float.valueOf can parse it. It is
                // then scaled by 10 into a two-byte integer, for example 1013.5 becomes 10135.
                case -124:
                    com.alronor.wearable.band.sdk.sensor.SeaPressureSetPacket seaPressureSetPacket = new com.alronor.wearable.band.sdk.sensor.SeaPressureSetPacket();
                    float altitudePressure = Float.valueOf(ByteUtil.normalizeDecimalSeparator(String.format("%.1f", Float.valueOf((Float) data[0]))));

                    altitudePressure = altitudePressure * 10.0f;
                    byte[] seaPressureData = ByteUtil.intToBytes((int) altitudePressure, 2);

                    seaPressureSetPacket.setSeaPressure(seaPressureData);
                    seaPressureSetPacket.build();

                    return seaPressureSetPacket.toBytes();

                case -122:
                    com.alronor.wearable.band.sdk.sensor.PingPacket pingPacket = new com.alronor.wearable.band.sdk.sensor.PingPacket();
                    pingPacket.build();

                    return pingPacket.toBytes();


                // Confirmation frame whose status byte is fixed at 0.
                case 51:
                    com.alronor.wearable.band.sdk.packet.fitness.SetStatusPacket setStatusPacket = new com.alronor.wearable.band.sdk.packet.fitness.SetStatusPacket();
                    setStatusPacket.setStatus((byte) 0x00);
                    setStatusPacket.build();

                    return setStatusPacket.toBytes();

                // Exercise start confirmation. data[0] is the ExerciseGoalItem and data[1] the
                // base pressure as a Float. The pressure is scaled by 10 after rounding to one
                // decimal, and the goal distance by 100 after rounding to two decimals, both sent
                // as two-byte values.
                case 49:
                    L.e("BLE_MSG_EXERCISE_BtoA_START_CFM");
                    com.alronor.wearable.band.sdk.packet.fitness.GoalStatusPacket goalStatusPacket = new com.alronor.wearable.band.sdk.packet.fitness.GoalStatusPacket();

                    ExerciseGoalItem goalItem = (ExerciseGoalItem) data[0];
                    float basePressure = Float.valueOf(ByteUtil.normalizeDecimalSeparator(String.format("%.1f", Float.valueOf((Float) data[1]))));
                    basePressure = basePressure * 10.0f;

                    // For example, a goal distance of 2.5 formats as 2.50 and is sent as 250.
                    float goal_distance = Float.valueOf(ByteUtil.normalizeDecimalSeparator(String.format("%.2f", Float.valueOf(goalItem.getGoalDistance()))));

                    goal_distance = goal_distance * 100.0f;

                    L.d("base_pressure : " + (int) basePressure + ",goalDistance : " + (int) goal_distance);

                    goalStatusPacket.setStatus((byte) 0x00);
                    goalStatusPacket.setGoalStep(ByteUtil.intToBytes(goalItem.getGoalStep(), 2));
                    goalStatusPacket.setGoalDistance(ByteUtil.intToBytes((int) goal_distance, 2));
                    goalStatusPacket.setGoalTime(ByteUtil.intToBytes(goalItem.getGoalTime(), 2));
                    goalStatusPacket.setBaseAltitude(ByteUtil.intToBytes((int) basePressure, 2));
                    goalStatusPacket.build();
                    return goalStatusPacket.toBytes();

                // Reads exerciseHrmSendCnt from the exercise sync state built by command 64.
                case 74:
                    com.alronor.wearable.band.sdk.packet.fitness.SendNumStopPacket sendNumStopPacket = new com.alronor.wearable.band.sdk.packet.fitness.SendNumStopPacket();
                    sendNumStopPacket.setSendNum((byte) mExerciseData.exerciseHrmSendCnt);
                    sendNumStopPacket.build();

                    return sendNumStopPacket.toBytes();

                case 72:
                    com.alronor.wearable.band.sdk.packet.fitness.SendNumResetPacket sendNumResetPacket = new com.alronor.wearable.band.sdk.packet.fitness.SendNumResetPacket();
                    sendNumResetPacket.setSendNum((byte) mExerciseData.exerciseInfoSendCnt);
                    sendNumResetPacket.build();

                    return sendNumResetPacket.toBytes();

                case 54:
                    com.alronor.wearable.band.sdk.packet.fitness.ClearPacket zeroCodePacket = new com.alronor.wearable.band.sdk.packet.fitness.ClearPacket();

                    zeroCodePacket.build();

                    return zeroCodePacket.toBytes();

                case 62:
                    com.alronor.wearable.band.sdk.packet.fitness.ResetCodePacket resetCodePacket = new com.alronor.wearable.band.sdk.packet.fitness.ResetCodePacket();

                    resetCodePacket.build();

                    return resetCodePacket.toBytes();

                // Starts an exercise sync. The mode is encoded as WALKING 0, RUNNING 1, CLIMBING 2
                // or BICYCLE 3, and any other value stays 0. A fresh mExerciseData is created and
                // remembers the mode, so the exercise counters read by 66, 72, 74 and 76 restart.
                case 64:
                    SetModeRequest setModeRequest = new SetModeRequest();

                    ExerciseModeState modeState = (ExerciseModeState) data[0];
                    int mode = 0;
                    L.e("BLE_MSG_EXERCISE_SYNC_START_REQ : " + modeState + ", mExerciseData : " + mExerciseData);

                    // A null mode throws NullPointerException here, before mExerciseData is
                    // replaced, so the previous exercise state survives and null is returned.
                    switch (modeState) {
                        case WALKING:
                            mode = 0;
                            break;
                        case RUNNING:
                            mode = 1;
                            break;
                        case CLIMBING:
                            mode = 2;
                            break;
                        case BICYCLE:
                            mode = 3;
                            break;
                    }

                    mExerciseData = new SyncData();

                    setModeRequest.setMode((byte) mode);
                    setModeRequest.build();
                    mExerciseData.exerciseModeState = (ExerciseModeState) data[0];

                    return setModeRequest.toBytes();

                // Same mode encoding as command 64, but no sync state is touched.
                case 60:
                    SetModePacket setModePacket = new SetModePacket();

                    ExerciseModeState setModeState = (ExerciseModeState) data[0];
                    int setMode = 0;

                    switch (setModeState) {
                        case WALKING:
                            setMode = 0;
                            break;
                        case RUNNING:
                            setMode = 1;
                            break;
                        case CLIMBING:
                            setMode = 2;
                            break;
                        case BICYCLE:
                            setMode = 3;
                            break;
                    }
                    setModePacket.setMode((byte) setMode);
                    setModePacket.build();

                    return setModePacket.toBytes();

                // Exercise start from the app side. It carries the mode, the step, distance, time
                // and altitude goals and the base pressure. Distance and pressure use the same
                // rounding and scaling as command 49.
                case 52:
                    L.e("BLE_MSG_EXERCISE_AtoB_START_REQ");
                    com.alronor.wearable.band.sdk.packet.fitness.GoalPacket goalPacket = new com.alronor.wearable.band.sdk.packet.fitness.GoalPacket();
                    int exer_mode = 0;

                    ExerciseGoalItem exerciseGoalItem = (ExerciseGoalItem) data[0];
                    float basePressureetc = Float.valueOf(ByteUtil.normalizeDecimalSeparator(String.format("%.1f", Float.valueOf((Float) data[1]))));
                    basePressureetc = basePressureetc * 10.0f;

                    ExerciseModeState exerciseMode = exerciseGoalItem.getMode();

                    L.d("modeState : " + exerciseGoalItem.getMode() + ". goalStep : " + exerciseGoalItem.getGoalStep() + ". goalDistance : " + exerciseGoalItem.getGoalDistance() + ". goalTime : " + exerciseGoalItem.getGoalTime() + ". goalAltitude : " + exerciseGoalItem.getGoalAltitude() + ". base_pressure : " + (int) basePressureetc);

                    switch (exerciseMode) {
                        case WALKING:
                            exer_mode = 0;
                            break;
                        case RUNNING:
                            exer_mode = 1;
                            break;
                        case CLIMBING:
                            exer_mode = 2;
                            break;
                        case BICYCLE:
                            exer_mode = 3;
                            break;
                    }

                    // Rounded to two decimals, then multiplied by 100 and truncated to an int
                    // before two-byte encoding.
                    float goal_distanceetc = Float.valueOf(ByteUtil.normalizeDecimalSeparator(String.format("%.2f", Float.valueOf(exerciseGoalItem.getGoalDistance()))));

                    goal_distanceetc = goal_distanceetc * 100.0f;


                    L.d("goalDistance : " + (int) goal_distanceetc);
                    goalPacket.setMode((byte) exer_mode);
                    goalPacket.setGoalStep(ByteUtil.intToBytes(exerciseGoalItem.getGoalStep(), 2));
                    goalPacket.setGoalDistance(ByteUtil.intToBytes((int) goal_distanceetc, 2));
                    goalPacket.setGoalTime(ByteUtil.intToBytes(exerciseGoalItem.getGoalTime(), 2));
                    goalPacket.setGoalAltitude(ByteUtil.intToBytes(exerciseGoalItem.getGoalAltitude(), 2));
                    goalPacket.setBaseAltitude(ByteUtil.intToBytes((int) basePressureetc, 2));
                    goalPacket.build();

                    return goalPacket.toBytes();

                // Sends exerciseReceivedCount from the current exercise sync state.
                case 66:
                    com.alronor.wearable.band.sdk.packet.fitness.SendNumCancelPacket sendNumCancelPacket = new com.alronor.wearable.band.sdk.packet.fitness.SendNumCancelPacket();
                    sendNumCancelPacket.setSendNum((byte) mExerciseData.exerciseReceivedCount);
                    sendNumCancelPacket.build();

                    return sendNumCancelPacket.toBytes();

                case 76:
                    com.alronor.wearable.band.sdk.packet.fitness.SendNumAckPacket sendNumAckPacket2 = new com.alronor.wearable.band.sdk.packet.fitness.SendNumAckPacket();
                    sendNumAckPacket2.setSendNum((byte) mExerciseData.exerciseAltitudeSendCnt);
                    sendNumAckPacket2.build();

                    return sendNumAckPacket2.toBytes();

                case 70:
                    com.alronor.wearable.band.sdk.packet.fitness.ZeroCodePacket cp = new com.alronor.wearable.band.sdk.packet.fitness.ZeroCodePacket();
                    cp.build();

                    return cp.toBytes();

                // Starts a schedule text transfer. data[0] is the full byte array, cut into
                // 12-byte chunks. The total length and chunk count are each sent through a
                // one-byte intToBytes call, and a new SyncData is appended to mSyncList for the
                // -98 requests that follow.
                case -100:
                    L.e("SCHEDULE_START_REQ");
                    com.alronor.wearable.band.sdk.protocol.packet.CountPacket countPacket = new com.alronor.wearable.band.sdk.protocol.packet.CountPacket();
                    byte[] scheduleData = (byte[]) data[0];

                    SyncData syncData = new SyncData();
                    L.i("scheduleData.length = " + scheduleData.length);

                    // Rounds up: a 30-byte schedule needs 30 / 12 = 2 full chunks plus one
                    // partial, giving 3.
                    int ackCount = (scheduleData.length) / 12;
                    if ((scheduleData.length) % 12 != 0) {
                        ackCount += 1;
                    }

                    byte[] dataLength = ByteUtil.intToBytes(scheduleData.length, 1);
                    byte[] packetLength = ByteUtil.intToBytes(ackCount, 1);

                    L.i("dataLenBytes[0] = " + dataLength[0]);
                    L.i("packetLenBytes[0] = " + packetLength[0]);

                    countPacket.setTotalDataLength(dataLength[0]);
                    countPacket.setTotalPacketCount(packetLength[0]);
                    countPacket.build();

                    syncData.schedulePacketCount = ackCount;
                    syncData.scheduleText = scheduleData;

                    mSyncList.add(syncData);

                    return countPacket.toBytes();

                // Sends the next 12-byte schedule chunk from the head of mSyncList, using
                // scheduleTextCount as the chunk index. Unused tail bytes of the chunk stay zero.
                // An empty list makes getSyncData throw, and the catch returns null.
                case -98:
                    L.e("SCHEDULE_DATA_REQ");
                    SyncData mScheduleTextData = getSyncData();
                    com.alronor.wearable.band.sdk.protocol.packet.DataChunkPacket dataChunkPacket = new com.alronor.wearable.band.sdk.protocol.packet.DataChunkPacket();

                    byte[] mScheduleTxt = mScheduleTextData.scheduleText;
                    byte[] scheduleChunk = new byte[12];

                    L.e("mScheduleTextData.smsTextCount * 12 = " + (mScheduleTextData.scheduleTextCount * 12));

                    int destLength;

                    // Chunk size per call. With a 30-byte text, index 0 copies 12 bytes, index 1
                    // copies 12, and index 2 copies 30 - 24 = 6. Text of 12 bytes or fewer is
                    // copied whole.
                    if (mScheduleTxt.length <= 12) {
                        destLength = mScheduleTxt.length;
                    } else if (mScheduleTxt.length < ((mScheduleTextData.scheduleTextCount + 1) * 12)) {
                        destLength = mScheduleTxt.length - (mScheduleTextData.scheduleTextCount * 12);
                    } else {
                        destLength = 12;
                    }

                    L.e("destLength = " + destLength);

                    System.arraycopy(mScheduleTxt, mScheduleTextData.scheduleTextCount * 12, scheduleChunk, 0, destLength);

                    // The counter is incremented before it is sent, so the first chunk carries
                    // send number 1.
                    mScheduleTextData.scheduleTextCount++;

                    L.d("mScheduleTextData.scheduleTextCount : " + mScheduleTextData.scheduleTextCount);
                    dataChunkPacket.setSendNum((byte) mScheduleTextData.scheduleTextCount);
                    dataChunkPacket.setData(scheduleChunk);
                    dataChunkPacket.build();

                    return dataChunkPacket.toBytes();


                // Starts a blood-pressure measurement. It marks BP as running, and data[0] is sent
                // as the one-byte index.
                case -28:
                    L.e(":::::::::::::[BLE_MSG_BP_REQ]::");
                    mIsRunningBPMeasure = true;

                    com.alronor.wearable.band.sdk.sensor.BpRequestPacket bpRequestPacket = new com.alronor.wearable.band.sdk.sensor.BpRequestPacket();
                    int bpMode = (Integer) data[0];

                    L.e(":::::arg1 : " + bpMode);
                    bpRequestPacket.setIndex((byte) bpMode);
                    bpRequestPacket.build();

                    return bpRequestPacket.toBytes();

                // Building this frame also marks the thermometer measurement as running.
                case -120:
                    com.alronor.wearable.band.sdk.sensor.ClearAckPacket clearAckPacket = new com.alronor.wearable.band.sdk.sensor.ClearAckPacket();

                    clearAckPacket.build();
                    mIsRunningThermometerMeasure = true;

                    return clearAckPacket.toBytes();

                case -116:
                    com.alronor.wearable.band.sdk.sensor.QueryAckPacket queryAckPacket = new com.alronor.wearable.band.sdk.sensor.QueryAckPacket();

                    queryAckPacket.build();
                    return queryAckPacket.toBytes();

                // Cancels any measurement timer held by the response manager before returning the
                // frame; the timer step is skipped when either manager is absent.
                case -118:
                    if (mPWBSDKManager != null && mPWBSDKManager.getBandResponseManager() != null) {
                        mPWBSDKManager.getBandResponseManager().removeMeasureTimerTask();
                    }
                    com.alronor.wearable.band.sdk.sensor.ResetAckPacket resetAckPacket = new com.alronor.wearable.band.sdk.sensor.ResetAckPacket();

                    resetAckPacket.build();
                    return resetAckPacket.toBytes();

                case -114:
                    com.alronor.wearable.band.sdk.sensor.ClearPacket clearPacket = new com.alronor.wearable.band.sdk.sensor.ClearPacket();

                    clearPacket.build();
                    return clearPacket.toBytes();

                // Marks a PPG measurement as running; the listener for this code was stored by
                // setDelayReqeustListener.
                case -128:
                    L.e("BLE_MSG_URBAN_PPG_START_REQ");
                    mIsRunningPPGMeasure = true;
                    com.alronor.wearable.band.sdk.sensor.PingAckPacket pingAckPacket = new com.alronor.wearable.band.sdk.sensor.PingAckPacket();

                    pingAckPacket.build();
                    return pingAckPacket.toBytes();

                // data[0] is narrowed to a single index byte.
                case -27:
                    L.e(":::::::::::::[BLE_ACK_REQ]::");
                    com.alronor.wearable.band.sdk.sensor.AckRequestPacket ackRequestPacket = new com.alronor.wearable.band.sdk.sensor.AckRequestPacket();

                    int index = (Integer) data[0];
                    L.e(":::::arg1 : " + index);
                    ackRequestPacket.setIndex((byte) index);
                    ackRequestPacket.build();

                    return ackRequestPacket.toBytes();

                // Like -118, clears the response manager's measurement timer before building the
                // query frame.
                case -126:
                    L.e("BLE_MSG_URBAN_PPG_STOP_REQ");

                    if (mPWBSDKManager != null && mPWBSDKManager.getBandResponseManager() != null) {
                        mPWBSDKManager.getBandResponseManager().removeMeasureTimerTask();
                    }

                    QueryPacket queryMeasuredPacket = new QueryPacket();
                    queryMeasuredPacket.build();

                    return queryMeasuredPacket.toBytes();

                // Starts a custom-contents transfer. It expects data[0] as the screen time
                // (Integer), data[1] vibrate and data[2] storage type (Booleans, sent as 1 or 0),
                // and data[3] the content bytes. The content bytes are kept in a fresh SyncData
                // whose send counter starts at zero for -110.
                case -112:
                    L.e("BLE_MSG_CUSTOM_CONTENTS_START_REQ");
                    DisplaySettingsFrame displaySettingsFrame = new DisplaySettingsFrame();
                    int contentsScreenTime = (Integer) data[0];
                    boolean contentsVibrate = (Boolean) data[1];
                    boolean contentsStorage = (Boolean) data[2];

                    byte[] contentsData = (byte[]) data[3];

                    mCustomContentsData = new SyncData();

                    mCustomContentsData.contentData = contentsData;

                    L.d("displayTime : " + contentsScreenTime + ", isVibrate : " + contentsVibrate + ", isStorageType : " + contentsStorage);

                    displaySettingsFrame.setDisplayTime((byte) contentsScreenTime);
                    displaySettingsFrame.setVibrate((byte) (contentsVibrate ? 0x01 : 0x00));
                    displaySettingsFrame.setStorageType((byte) (contentsStorage ? 0x01 : 0x00));
                    displaySettingsFrame.build();

                    return displaySettingsFrame.toBytes();

                // Sends one 12-byte block of custom contents. The first call (counter 0) copies
                // bytes 0 to 11 of data[0], and every later call copies bytes 12 to 23. Inputs
                // shorter than the range being copied throw inside System.arraycopy, and null is
                // returned.
                case -110:
                    L.e("BLE_MSG_CUSTOM_CONTENTS_DATA_REQ");
                    com.alronor.wearable.band.sdk.protocol.transfer.SendDataFrame sendDataFrame = new com.alronor.wearable.band.sdk.protocol.transfer.SendDataFrame();
                    byte[] dataTosend = (byte[]) data[0];

                    L.d("contentData size : " + dataTosend.length);

                    byte[] sendBlock = new byte[12];

                    if (mCustomContentsData.contentSendCount == 0) {
                        System.arraycopy(dataTosend, 0, sendBlock, 0, 12);
                    } else {
                        System.arraycopy(dataTosend, 12, sendBlock, 0, 12);
                    }

                    // The incremented counter is the send number, so the first block goes out as 1
                    // and the second as 2.
                    mCustomContentsData.contentSendCount++;
                    L.d("ContentSendCnt : " + mCustomContentsData.contentSendCount);
                    sendDataFrame.setSendNum((byte) mCustomContentsData.contentSendCount);
                    sendDataFrame.setData(sendBlock);
                    sendDataFrame.build();

                    return sendDataFrame.toBytes();

                // data[0] is the sleep alarm on/off Boolean and data[1] the alarm time, which goes
                // into two bytes.
                case 106:
                    AlarmTimeFrame alarmTimeFrame = new AlarmTimeFrame();

                    boolean isSleepAlarm = (Boolean) data[0];
                    int alarmTime = (Integer) data[1];
                    L.e("BLE_MSG_SLEEP_ALARM_REQ : " + (isSleepAlarm ? 1 : 0) + "isSleepAlarm : " + isSleepAlarm + " alarmTime : " + alarmTime);
                    byte[] alarmTimeData = ByteUtil.intToBytes(alarmTime, 2);

                    alarmTimeFrame.setAlarmTime(alarmTimeData);
                    alarmTimeFrame.setStatus((byte) (isSleepAlarm ? 1 : 0));
                    alarmTimeFrame.build();

                    return alarmTimeFrame.toBytes();

                // Any non-zero format value is sent as 1, and zero as 0.
                case 108:
                    TimeFormatCommand timeFormatCommand = new TimeFormatCommand();
                    int timeFormatValue = (Integer) data[0];

                    L.e("BLE_MSG_TIME_FORMAT_REQ : " + (timeFormatValue == 0 ? 0 : 1));
                    timeFormatCommand.setTimeFormat((byte) (timeFormatValue == 0 ? 0 : 1));
                    timeFormatCommand.build();

                    return timeFormatCommand.toBytes();

                // The flag is inverted on the wire: always-on is sent as 0 and not always-on as 1.
                case 104:
                    StateSetFrame stateSetFrame = new StateSetFrame();
                    boolean isAlwaysOn = (Boolean) data[0];

                    L.e("BLE_MSG_OLED_DISPLAY_REQ : " + (isAlwaysOn ? 0 : 1));
                    stateSetFrame.setStatus((byte) (isAlwaysOn ? 0 : 1));
                    stateSetFrame.build();

                    return stateSetFrame.toBytes();

                // data[0] is the PPG interval, narrowed to a single byte.
                case 102:
                    L.e("BLE_MSG_PPG_INTERVAL_REQ");
                    IntervalFrame intervalFrame = new IntervalFrame();
                    int interval = (Integer) data[0];

                    L.d("urban ppg interval : " + interval);
                    intervalFrame.setInterval((byte) interval);
                    intervalFrame.build();

                    return intervalFrame.toBytes();

                case 100:
                    TiltFrame tiltFrame = new TiltFrame();
                    boolean isTilt = (Boolean) data[0];

                    L.e("BLE_MSG_TILT_REQ : " + (isTilt ? 1 : 0));
                    tiltFrame.setTilt((byte) (isTilt ? 1 : 0));
                    tiltFrame.build();

                    return tiltFrame.toBytes();

                // Settings request built with composePacket instead of a frame class. data[0] must
                // be a Byte sub-command: 32 also takes an Integer interval from data[1] and sends
                // its low byte, and 33 takes no argument. For example, sub-command 32 with
                // interval 300 sends 300 & 0xFF = 44.
                case 110:
                    L.e("BLE_MSG_SETTING_DWB_400_REQ");
                    byte reqCmd = (Byte) data[0];

                    switch (reqCmd) {
                        case 32:
                            int reqInterval = (Integer) data[1];
                            return composePacket(command, 2, new byte[]{reqCmd, (byte) (0xFF & reqInterval)});
                        case 33:
                            return composePacket(command, 1, new byte[]{reqCmd});
                    }
                    // A sub-command other than 32 or 33 leaves the switch and reaches the final
                    // null return.
                    break;

                // Two display-setting item types are accepted. ExerciseDisplaySettingItem adds a
                // heart-rate flag to the six flags used by the other type, and each list is sent
                // as 0/1 bytes preceded by the count of enabled entries.
                case 96:
                    if (data[0] instanceof ExerciseDisplaySettingItem) {
                        ExerciseDisplaySettingItem sdi = (ExerciseDisplaySettingItem) data[0];
                        DisplayHrmFrame displayHrmFrame = new DisplayHrmFrame();
                        byte[] displayUrbanArray = new byte[]{(byte) (sdi.isHrm() ? 0x01 : 0x00), (byte) (sdi.isTime() ? 0x01 : 0x00),
                                (byte) (sdi.isStep() ? 0x01 : 0x00), (byte) (sdi.isDistance() ? 0x01 : 0x00),
                                (byte) (sdi.isCalorie() ? 0x01 : 0x00), (byte) (sdi.isSpeed() ? 0x01 : 0x00), (byte) (sdi.isAltitude() ? 0x01 : 0x00)};
                        // For example, with heart rate, time and step enabled and the rest off,
                        // the count byte is 3.
                        int displayCntUrban = 0;
                        for (int i = 0; i < displayUrbanArray.length; i++) {
                            if (displayUrbanArray[i] == 1) {
                                displayCntUrban++;
                            }
                        }

                        L.d("displayCnt : " + displayCntUrban + ", hrm : " + displayUrbanArray[0] + " , time :" + displayUrbanArray[1] + ", step : " + displayUrbanArray[2] + " , distance : " + displayUrbanArray[3] + " , calorie : " + displayUrbanArray[4] + ", speed : " + displayUrbanArray[5] + ",altitude : " + displayUrbanArray[6]);
                        displayHrmFrame.setDisplayCount((byte) displayCntUrban);
                        displayHrmFrame.setDisplayHrm((byte) displayUrbanArray[0]);
                        displayHrmFrame.setDisplayTime((byte) displayUrbanArray[1]);
                        displayHrmFrame.setDisplayStep((byte) displayUrbanArray[2]);
                        displayHrmFrame.setDisplayDistance((byte) displayUrbanArray[3]);
                        displayHrmFrame.setDisplayCalories((byte) displayUrbanArray[4]);
                        displayHrmFrame.setDisplaySpeed((byte) displayUrbanArray[5]);
                        displayHrmFrame.setDisplayAltitude((byte) displayUrbanArray[6]);
                        displayHrmFrame.build();

                        return displayHrmFrame.toBytes();
                    } else {
                        // Any data[0] that is not an ExerciseDisplaySettingItem is cast to
                        // ExerciseDiplaySettingItem; another type throws ClassCastException, which
                        // yields null.
                        ExerciseDiplaySettingItem si = (ExerciseDiplaySettingItem) data[0];
                        dp2 = new DisplayFrame();
                        byte[] displayArray = new byte[]{
                                (byte) (si.isTime() ? 0x01 : 0x00), (byte) (si.isStep() ? 0x01 : 0x00),
                                (byte) (si.isDistance() ? 0x01 : 0x00), (byte) (si.isCalorie() ? 0x01 : 0x00),
                                (byte) (si.isSpeed() ? 0x01 : 0x00), (byte) (si.isAltitude() ? 0x01 : 0x00)
                        };
                        int displayCnt = 0;

                        for (int i = 0; i < displayArray.length; i++) {
                            if (displayArray[i] == 1) {
                                displayCnt++;
                            }
                        }

                        L.d("displayCnt : " + displayCnt + " , time :" + displayArray[0] + ", step : " + displayArray[1] + " , distance : " + displayArray[2] + " , calorie : " + displayArray[3] + ", speed : " + displayArray[4] + ",altitude : " + displayArray[5]);

                        dp2.setDisplayCount((byte) displayCnt);
                        dp2.setDisplayTime((byte) displayArray[0]);
                        dp2.setDisplayStep((byte) displayArray[1]);
                        dp2.setDisplayDistance((byte) displayArray[2]);
                        dp2.setDisplayCalories((byte) displayArray[3]);
                        dp2.setDisplaySpeed((byte) displayArray[4]);
                        dp2.setDisplayAltitude((byte) displayArray[5]);
                        dp2.build();

                        return dp2.toBytes();
                    }

                // data[0] chooses the interval mode, sent as 1 for true and 0 for false.
                case 94:
                    IntervalSetFrame intervalSetFrame = new IntervalSetFrame();
                    boolean isTimeInterval = (Boolean) data[0];

                    intervalSetFrame.setInterval(isTimeInterval ? (byte) 0x01 : (byte) 0x00);
                    intervalSetFrame.build();

                    return intervalSetFrame.toBytes();

                // Quiet hours come from four Integers: start hour, start minute, end hour and end
                // minute, each narrowed to a byte.
                case 92:
                    QuietTimeFrame quietTimeFrame = new QuietTimeFrame();
                    byte startHour = (byte) ((Integer) data[0]).intValue();
                    byte startMin = (byte) ((Integer) data[1]).intValue();
                    byte endHour = (byte) ((Integer) data[2]).intValue();
                    byte endMin = (byte) ((Integer) data[3]).intValue();

                    L.e("start_hour : " + startHour + ", start_min : " + startMin + ", end_hour : " + endHour + ", end_min : " + endMin);

                    quietTimeFrame.setStartTimeHour(startHour);
                    quietTimeFrame.setStartTimeMin(startMin);
                    quietTimeFrame.setEndTimeHour(endHour);
                    quietTimeFrame.setEndTimeMin(endMin);
                    quietTimeFrame.build();

                    return quietTimeFrame.toBytes();

                // data[0] is the heart-rate threshold, narrowed to a byte, and data[1] a Boolean
                // alarm switch sent as 1 or 0.
                case 90:
                    HeartRateFrame heartRateFrame = new HeartRateFrame();
                    int userHrm = (Integer) data[0];
                    byte userAlarm = ((Boolean) data[1]).booleanValue() ? (byte) 1 : 0;

                    heartRateFrame.setUserHrm((byte) userHrm);
                    heartRateFrame.setAlarmHrm(userAlarm);
                    heartRateFrame.build();

                    return heartRateFrame.toBytes();

                // Each unit is sent as 1 only for MILE, MPH and FEET respectively; every other
                // value of the item's enums is sent as 0.
                case 86:
                    UnitSettings unitSettings = new UnitSettings();
                    UnitItem userUnitItem = (UnitItem) data[0];

                    int distanceUnit;
                    int speedUnit;
                    int altitudeUnit;

                    distanceUnit = userUnitItem.getDistance() == UnitItem.DISTANCE.MILE ? 1 : 0;
                    speedUnit = userUnitItem.getSpeed() == UnitItem.SPEED.MPH ? 1 : 0;
                    altitudeUnit = userUnitItem.getAltitude() == UnitItem.ALTITUDE.FEET ? 1 : 0;

                    unitSettings.setDistance((byte) distanceUnit);
                    unitSettings.setSpeed((byte) speedUnit);
                    unitSettings.setAltitude((byte) altitudeUnit);
                    unitSettings.build();

                    return unitSettings.toBytes();

                case 88:
                    EmptyFrame emptyFrame = new EmptyFrame();
                    emptyFrame.build();

                    return emptyFrame.toBytes();

                // data[0] switches the alarm; true is sent as 1.
                case 98:
                    alarmFrame = new AlarmFrame();
                    byte status = ((Boolean) data[0]).booleanValue() ? (byte) 0x01 : 0x00;

                    alarmFrame.setAlarm(status);
                    alarmFrame.build();

                    return alarmFrame.toBytes();

                // Same four profile bytes as the connection request, taken from the manager's
                // current user profile.
                case 82:
                    com.alronor.wearable.band.sdk.frame.ProfileFrame pp = new com.alronor.wearable.band.sdk.frame.ProfileFrame();
                    UserProfile up = mPWBSDKManager.getUserProfile();
                    L.d("[BLE_MSG_USERPROFILE_REQ] age " + up.getAge() + ",sex : " + up.getGender() + ",height : " + up.getHeight() + ",weight : " + up.getWeight());
                    pp.setProfile(new byte[]{(byte) up.getAge(), (byte) up.getGender(), (byte) up.getHeight(), (byte) up.getWeight()});
                    pp.build();

                    return pp.toBytes();

                // Current time in BCD from ByteUtil, with no arguments needed.
                case 80:
                    com.alronor.wearable.band.sdk.frame.RctFrame rp = new com.alronor.wearable.band.sdk.frame.RctFrame();
                    byte[] rct = ByteUtil.getCurrentTimeBcd();
                    rp.setRct(rct);
                    rp.build();

                    return rp.toBytes();

                // KOREAN is sent as 0 and ENGLISH as 1; any other language, including null, falls
                // back to 2.
                case 84:
                    BandLanguage language = (BandLanguage) data[0];
                    LanguageFrame languageFrame = new LanguageFrame();
                    int languageType = 2;

                    if (language == BandLanguage.KOREAN) {
                        languageType = 0;
                    } else if (language == BandLanguage.ENGLISH) {
                        languageType = 1;
                    }
                    languageFrame.setLanguage((byte) languageType);
                    languageFrame.build();

                    return languageFrame.toBytes();

                case -56:
                    L.e("BLE_MSG_GET_BAND_NAME_REQ");
                    com.alronor.wearable.band.sdk.frame.BandNameRequestFrame bandNameFrame = new com.alronor.wearable.band.sdk.frame.BandNameRequestFrame();

                    bandNameFrame.build();

                    return bandNameFrame.toBytes();

                // Status byte is fixed at 0.
                case 119:
                    com.alronor.wearable.band.sdk.protocol.packet.StatusSetPacket setPacket = new com.alronor.wearable.band.sdk.protocol.packet.StatusSetPacket();

                    setPacket.setStatus((byte) 0x00);
                    setPacket.build();

                    return setPacket.toBytes();

                // Call-reject confirmation; status byte is fixed at 0.
                case -53:
                    L.e("BLE_MSG_REJECT_CALL_CFM");
                    StatusSetFrame statsuSetPacket = new StatusSetFrame();

                    statsuSetPacket.setStatus((byte) 0x00);
                    statsuSetPacket.build();

                    return statsuSetPacket.toBytes();

                case 114:
                    com.alronor.wearable.band.sdk.protocol.packet.PlainPacket plainPacket = new com.alronor.wearable.band.sdk.protocol.packet.PlainPacket();

                    plainPacket.build();

                    return plainPacket.toBytes();

                // data[0] is the already-encoded phone number bytes, passed through unchanged.
                case 112:
                    com.alronor.wearable.band.sdk.protocol.packet.PhonePacket phonePacket = new com.alronor.wearable.band.sdk.protocol.packet.PhonePacket();

                    byte[] phoneNumber = (byte[]) data[0];
                    phonePacket.setPhoneNumber(phoneNumber);
                    phonePacket.build();

                    return phonePacket.toBytes();

                case 116:
                    com.alronor.wearable.band.sdk.protocol.packet.AckPacket ackPacket = new com.alronor.wearable.band.sdk.protocol.packet.AckPacket();

                    ackPacket.build();

                    return ackPacket.toBytes();

                // Goal request. Known models other than PWB_250, PWB_400 and PWB_500 get a
                // ResetPacket-based query instead of a goal. Those three models get a GoalPacket
                // built from data[0], an Integer goal type, and data[1], an ExerciseGoalItem.
                case 120:
                    BandUUID goalBandUUID = mPWBSDKManager.getBandUUID();

                    if (goalBandUUID != null) {
                        if (goalBandUUID != BandUUID.PWB_250 && goalBandUUID != BandUUID.PWB_400 && goalBandUUID != BandUUID.PWB_500) {
                            com.alronor.wearable.band.sdk.protocol.packet.ResetPacket goalQueryPacket = new com.alronor.wearable.band.sdk.protocol.packet.ResetPacket();
                            goalQueryPacket.build();

                            return goalQueryPacket.toBytes();
                        }
                        com.alronor.wearable.band.sdk.protocol.packet.GoalPacket goalTypePacket = new com.alronor.wearable.band.sdk.protocol.packet.GoalPacket();
                        int goalType = (Integer) data[0];
                        ExerciseGoalItem goalTypeItem = (ExerciseGoalItem) data[1];
                        ExerciseModeState goalModeState = goalTypeItem.getMode();
                        int goalValue;
                        int goalTypeCode = 5;

                        // Type 2 sends steps, 3 sends distance times 100, and 5 sends altitude
                        // with code 5. Any other type sends time with code 4. For example, type 3
                        // with a 1.25 distance sends value 125 with code 3.
                        if (goalType == 2) {
                            goalValue = goalTypeItem.getGoalStep();
                            goalTypeCode = 2;
                        } else if (goalType == 3) {
                            goalValue = (int) (goalTypeItem.getGoalDistance() * 100.0f);
                            goalTypeCode = 3;
                        } else if (goalType == 5) {
                            goalValue = goalTypeItem.getGoalAltitude();
                        } else {
                            goalValue = goalTypeItem.getGoalTime();
                            goalTypeCode = 4;
                        }

                        int goalModeCode = 0;

                        // Same mode numbering as commands 64, 60 and 52.
                        switch (goalModeState) {
                            case WALKING:
                                goalModeCode = 0;
                                break;
                            case RUNNING:
                                goalModeCode = 1;
                                break;
                            case CLIMBING:
                                goalModeCode = 2;
                                break;
                            case BICYCLE:
                                goalModeCode = 3;
                                break;
                        }

                        L.i("value = " + goalValue + ", exerciseMode = " + goalModeState + ", goalType = " + goalType + ", exerciseMode = " + goalModeState.ordinal());
                        goalTypePacket.setMode((byte) goalModeCode);
                        goalTypePacket.setGoalType((byte) goalTypeCode);
                        goalTypePacket.setGoalValue(ByteUtil.intToBytes(goalValue, 2));
                        goalTypePacket.build();

                        return goalTypePacket.toBytes();
                    }
                    // without a known band model this request falls through to the next one

                case 122:
                    // Reached directly for command 122, and also from command 120 when the band
                    // UUID is null.
                    com.alronor.wearable.band.sdk.protocol.packet.BasePacket dp3 = new com.alronor.wearable.band.sdk.protocol.packet.BasePacket();
                    dp3.build();

                    return dp3.toBytes();

                case 124:
                    com.alronor.wearable.band.sdk.protocol.packet.DefaultPacket emptyPacket = new com.alronor.wearable.band.sdk.protocol.packet.DefaultPacket();
                    emptyPacket.build();

                    return emptyPacket.toBytes();

                // OTA start. It splits the firmware image in data[0] into pages of 256 bytes, or
                // 2048 for PWB_250, PWB_400 and PWB_500, and each page into 12-byte blocks. It
                // records the layout in a new OTAData and sends the total length as 4 bytes and
                // the page count as 2 bytes.
                case -108:
                    L.e("BLE_OTA_START_REQ");
                    com.alronor.wearable.band.sdk.protocol.transfer.TotalLengthFrame tlp = new com.alronor.wearable.band.sdk.protocol.transfer.TotalLengthFrame();
                    int pagePacketSize;
                    byte[] fwData = (byte[]) data[0];

                    // When data[0] is null, mOTAData keeps its previous value and the frame is
                    // returned without setting lengths or calling build.
                    if (fwData == null) {
                        L.d("firmwareData size is null");
                    } else {
                        int totalPageNum;
                        int pagePacketNum;

                        pagePacketSize = 256;

                        BandUUID bandUUID = mPWBSDKManager.getBandUUID();

                        if (bandUUID != null && (bandUUID == BandUUID.PWB_250 || bandUUID == BandUUID.PWB_400 || bandUUID == BandUUID.PWB_500)) {
                            pagePacketSize = 2048;
                        }

                        mOTAData = new OTAData();
                        mOTAData.data = fwData;
                        mOTAData.totalDataLen = fwData.length;
                        // Worked example for a 1000-byte image with 256-byte pages:
                        // remindTotalDataLen is 1000 % 256 = 232, so the page count becomes 3 + 1
                        // = 4. remindDataLen is 256 % 12 = 4, so each page needs 21 + 1 = 22
                        // blocks. With 2048-byte pages, remindDataLen is 8 and a page needs 171
                        // blocks.
                        mOTAData.remindTotalDataLen = (fwData.length) % (pagePacketSize);
                        mOTAData.remindDataLen = pagePacketSize % 12;

                        totalPageNum = fwData.length / (pagePacketSize);
                        pagePacketNum = pagePacketSize / 12;

                        if (mOTAData.remindTotalDataLen != 0) {
                            totalPageNum += 1;
                        }
                        if (mOTAData.remindDataLen != 0) {
                            pagePacketNum += 1;
                        }
                        mOTAData.totalPageNum = totalPageNum;
                        mOTAData.pagePacketNum = pagePacketNum;

                        L.e(mOTAData.toString());

                        byte[] dataLenBytes = ByteUtil.intToBytes(mOTAData.totalDataLen, 4);
                        byte[] packetLenBytes = ByteUtil.intToBytes(mOTAData.totalPageNum, 2);


                        L.d("dataLenBytes lenth: " + dataLenBytes.length);
                        L.d("packetLenBytes lenth: " + packetLenBytes.length);

                        tlp.setTotalLength(dataLenBytes);
                        tlp.setTotalPageNum(packetLenBytes);
                        tlp.build();
                    }
                    return tlp.toBytes();

                // OTA data. data[0] is the zero-based block index within the current page, and the
                // block is copied from mOTAData.pageData, which this method reads but does not
                // fill. Blocks before the last one carry 12 bytes, and the last carries only
                // remindDataLen bytes, with the rest of the block left zero.
                case -106:
                    L.e("BLE_OTA_DATA_REQ");

                    ReceiveDataFrame rdp = new ReceiveDataFrame();

                    int SendCnt = (Integer) data[0] + 1;
                    byte block[] = new byte[12];
                    int srcPos;

                    try {
                        // For a 256-byte page, index 21 gives SendCnt 22 and srcPos 252. Since 22
                        // is not below pagePacketNum 22, it copies the final 4 bytes, ending
                        // exactly at 256.
                        srcPos = (SendCnt * 12) - 12;

                        L.e("OTA SendCnt : " + SendCnt + ",srcPos : " + srcPos);

                        if (SendCnt < mOTAData.pagePacketNum) {
                            System.arraycopy(mOTAData.pageData, srcPos, block, 0, 12);
                        } else {
                            System.arraycopy(mOTAData.pageData, srcPos, block, 0, mOTAData.remindDataLen);
                        }

                        rdp.setSendNum((byte) SendCnt);
                        rdp.setData(block);
                        rdp.build();
                        return rdp.toBytes();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                // Starts an SMS transfer. It works like the schedule start (-100): a 12-byte chunk
                // count rounded up, one-byte length and count fields, and a new SyncData queued on
                // mSyncList for the -102 requests.
                case -104:
                    L.e("SMS_START_REQ");
                    com.alronor.wearable.band.sdk.protocol.packet.TotalsPacket totalsPacket = new com.alronor.wearable.band.sdk.protocol.packet.TotalsPacket();

                    byte[] smsTextData = (byte[]) data[0];
                    SyncData smsSyncData = new SyncData();

                    L.i("smsData.length = " + smsTextData.length);

                    int smsCount = (smsTextData.length) / 12;
                    if ((smsTextData.length) % 12 != 0) {
                        smsCount += 1;
                    }

                    byte[] dataLenBytes = ByteUtil.intToBytes(smsTextData.length, 1);
                    byte[] packetLenBytes = ByteUtil.intToBytes(smsCount, 1);

                    L.i("dataLenBytes[0] = " + dataLenBytes[0]);
                    L.i("packetLenBytes[0] = " + packetLenBytes[0]);

                    totalsPacket.setTotalDataLength(dataLenBytes[0]);
                    totalsPacket.setTotalPacketCount(packetLenBytes[0]);
                    totalsPacket.build();

                    smsSyncData.smsPacketCount = smsCount;
                    smsSyncData.smsText = smsTextData;

                    mSyncList.add(smsSyncData);

                    return totalsPacket.toBytes();

                // Sends the next 12-byte SMS chunk from the head of mSyncList, using smsTextCount
                // as the index. The chunk sizing matches the schedule case, so a 30-byte message
                // goes out as chunks of 12, 12 and 6 bytes with send numbers 1 to 3.
                case -102:
                    L.e("SMS_DATA_REQ");

                    SyncData mSmsTextData = getSyncData();
                    DataPacket dataPacket = new DataPacket();

                    byte[] mSmsTxt = mSmsTextData.smsText;
                    byte[] smsChunk = new byte[12];

                    L.e("mSmsTextData.smsTextCount * 12 = " + (mSmsTextData.smsTextCount * 12));

                    int smsDestLength;

                    if (mSmsTxt.length <= 12) {
                        smsDestLength = mSmsTxt.length;
                    } else if (mSmsTxt.length < ((mSmsTextData.smsTextCount + 1) * 12)) {
                        smsDestLength = mSmsTxt.length - (mSmsTextData.smsTextCount * 12);
                    } else {
                        smsDestLength = 12;
                    }

                    L.e("destLength = " + smsDestLength);

                    System.arraycopy(mSmsTxt, mSmsTextData.smsTextCount * 12, smsChunk, 0, smsDestLength);

                    mSmsTextData.smsTextCount++;

                    L.d("mSmsTextData.smsTextCount : " + mSmsTextData.smsTextCount);
                    dataPacket.setSendNum((byte) mSmsTextData.smsTextCount);
                    dataPacket.setData(smsChunk);
                    dataPacket.build();

                    return dataPacket.toBytes();
            }
        } catch (Exception e) {
            // Any runtime failure in a case, such as a wrong argument type or a missing sync
            // state, ends here as a null frame.
            e.printStackTrace();
            return null;
        }
        L.d("default : " + command);
        return null;
    }

    /**
     * Stores listeners only for commands whose results arrive through later band messages: PPG, BP
     * and thermometer measurement, schedule, SMS, custom contents, OTA start, and the step, PPG,
     * sleep and exercise syncs. Each call replaces the listener in that slot, so a second request
     * of the same kind overwrites the first listener, including with null.
     */
    public void setDelayReqeustListener(byte message, final SDKRequest listener) {
        L.d(message);
        switch (message) {
            case -128:
                mBandListenerManager.setMeasurePPGRequestListener(listener);
                break;

            case -100:
                mBandListenerManager.setScheduleTextListener(listener);
                break;

            case -104:
                mBandListenerManager.setSmsTextListener(listener);
                break;

            case -112:
                mBandListenerManager.setContentRequestListner(listener);
                break;

            case -108:
                mBandListenerManager.setBandFirmwareUpdateListener(listener);
                break;

            case -28:
                mBandListenerManager.setMeasureBPRequestListener(listener);
                break;

            case -120:
                mBandListenerManager.setMeasureThermometerRequestListener(listener);
                break;

            case 32:
                mBandListenerManager.setUrbanSyncRequestListener(listener);
                break;

            case 36:
                mBandListenerManager.setUrbanPPGSyncRequestListener(listener);
                break;

            case 40:
                mBandListenerManager.setUrbanSleepSyncRequestListener(listener);
                break;

            case 64:
                mBandListenerManager.setExerciseSyncRequestListener(listener);
                break;

            default:
                break;
        }
    }

    /**
     * Removes the finished head transfer; calling it on an empty list throws
     * IndexOutOfBoundsException.
     */
    public void removeSyncData() {
        mSyncList.remove(0);

        L.e("::::::::::::mSyncList.size = " + mSyncList.size());
    }

    public void removeAllSyncData() {
        if (mSyncList.size() > 0)
            mSyncList.clear();
    }

    /**
     * Returns the oldest pending SMS or schedule transfer; throws IndexOutOfBoundsException when
     * none is queued.
     */
    public SyncData getSyncData() {
        return mSyncList.get(0);
    }

    /**
     * Reports whether a received code answers the request at the head of the worker's normal list.
     * A reply counts as a match only when its code is the sent code plus one, so 9 is answered by
     * 10 and -108 by -107. An empty or null list returns false.
     */
    public boolean retryCheck(byte receivedMessage) {
        LinkedList<Request> mRequestList = mBandRequestThread.getRequestList();

        if (mRequestList == null || mRequestList.size() == 0) {
            return false;
        } else {
            // Only the first queued request is compared; later entries are not consulted.
            byte txCode = mRequestList.get(0).txCode;

            L.d("retryCheck, [TX / RX : " + txCode + " / " + receivedMessage + "]");

            if (txCode + 1 == receivedMessage) {
                L.d("request success");
                return true;
            }
        }
        return false;
    }

}
