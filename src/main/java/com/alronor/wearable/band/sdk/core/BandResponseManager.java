/*
 * Decodes each notification the band sends and turns it into SDK results. init must run first: it
 * takes the context, request manager, listener manager and request thread from PWB_SDKManager and
 * registers this object with the BLE manager, whose characteristic callback feeds
 * parsePacketfromBand. That method drops frames that fail the start, end or checksum tests, then
 * switches on the message type. Confirms complete the pending request through the request thread,
 * reports go to app listeners, and multi-packet syncs fill SyncData buffers chunk by chunk, asking
 * for more until the count is reached. The PPG, blood pressure and thermometer handlers share one
 * Timer, which removeMeasureTimerTask releases.
 */
package com.alronor.wearable.band.sdk.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import com.alronor.wearable.band.sdk.core.interfaces.BandExerciseListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandNotificationListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandRejectCallListener;
import com.alronor.wearable.band.sdk.core.interfaces.CharacteristicChangedCallback;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;
import com.alronor.wearable.band.sdk.core.item.BPItem;
import com.alronor.wearable.band.sdk.core.item.ConditionInfoItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseGoalItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseInfoItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseSyncAltitudeDBItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseSyncDBItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseSyncHrmDBItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseSyncItem;
import com.alronor.wearable.band.sdk.core.item.SleepItem;
import com.alronor.wearable.band.sdk.core.item.SleepSyncItem;
import com.alronor.wearable.band.sdk.core.item.UrbanInfoItem;
import com.alronor.wearable.band.sdk.core.item.UrbanInfoSyncItem;
import com.alronor.wearable.band.sdk.core.item.UrbanPPGInfoSyncItem;
import com.alronor.wearable.band.sdk.frame.ConfigFrame;
import com.alronor.wearable.band.sdk.frame.DeviceStatusFrame;
import com.alronor.wearable.band.sdk.frame.FlagFrame;
import com.alronor.wearable.band.sdk.frame.InfoFrame;
import com.alronor.wearable.band.sdk.frame.ModeFrame;
import com.alronor.wearable.band.sdk.frame.NameFrame;
import com.alronor.wearable.band.sdk.frame.ReadFrame;
import com.alronor.wearable.band.sdk.frame.SettingFrame;
import com.alronor.wearable.band.sdk.frame.StatusAckFrame;
import com.alronor.wearable.band.sdk.frame.StatusInfoFrame;
import com.alronor.wearable.band.sdk.frame.StatusPollFrame;
import com.alronor.wearable.band.sdk.frame.StatusReadFrame;
import com.alronor.wearable.band.sdk.frame.StatusReply;
import com.alronor.wearable.band.sdk.frame.SyncFrame;
import com.alronor.wearable.band.sdk.frame.VersionFrame;
import com.alronor.wearable.band.sdk.packet.ActivityData;
import com.alronor.wearable.band.sdk.packet.BatteryPacket;
import com.alronor.wearable.band.sdk.packet.CodePacket;
import com.alronor.wearable.band.sdk.packet.ConnectStatus;
import com.alronor.wearable.band.sdk.packet.DailyData;
import com.alronor.wearable.band.sdk.packet.DataChunk;
import com.alronor.wearable.band.sdk.packet.DataHeader;
import com.alronor.wearable.band.sdk.packet.HeartRateStress;
import com.alronor.wearable.band.sdk.packet.HeartRateStressReport;
import com.alronor.wearable.band.sdk.packet.SendDataCopyPacket;
import com.alronor.wearable.band.sdk.packet.SendDataPacket;
import com.alronor.wearable.band.sdk.packet.SleepData;
import com.alronor.wearable.band.sdk.packet.SleepStatusPacket;
import com.alronor.wearable.band.sdk.packet.SleepSummary;
import com.alronor.wearable.band.sdk.packet.SleepSummaryPacket;
import com.alronor.wearable.band.sdk.packet.SleepTotals;
import com.alronor.wearable.band.sdk.packet.StatusReport;
import com.alronor.wearable.band.sdk.packet.StepSummary;
import com.alronor.wearable.band.sdk.packet.SyncEndSummary;
import com.alronor.wearable.band.sdk.packet.fitness.AltitudePacket;
import com.alronor.wearable.band.sdk.packet.fitness.DataSummaryPacket;
import com.alronor.wearable.band.sdk.packet.fitness.ExercisePacket;
import com.alronor.wearable.band.sdk.packet.fitness.HrmDataPacket;
import com.alronor.wearable.band.sdk.packet.fitness.HrmStatusPacket;
import com.alronor.wearable.band.sdk.packet.fitness.MultiSummaryPacket;
import com.alronor.wearable.band.sdk.packet.fitness.SportChunkAltPacket;
import com.alronor.wearable.band.sdk.packet.fitness.SportChunkExtPacket;
import com.alronor.wearable.band.sdk.packet.fitness.SportChunkLastPacket;
import com.alronor.wearable.band.sdk.packet.fitness.SportChunkPacket;
import com.alronor.wearable.band.sdk.packet.fitness.SportDataPacket2;
import com.alronor.wearable.band.sdk.packet.fitness.SportDataPacket;
import com.alronor.wearable.band.sdk.packet.fitness.StatusOnlyPacket;
import com.alronor.wearable.band.sdk.packet.fitness.StepDataSecondaryPacket;
import com.alronor.wearable.band.sdk.packet.fitness.StepHrmPacket;
import com.alronor.wearable.band.sdk.packet.fitness.TimeStepPacket;
import com.alronor.wearable.band.sdk.protocol.common.SleepSummaryFrame;
import com.alronor.wearable.band.sdk.protocol.measure.BpMeasureInfo;
import com.alronor.wearable.band.sdk.protocol.packet.ConfigStatusPacket;
import com.alronor.wearable.band.sdk.protocol.packet.DeviceStatusPacket;
import com.alronor.wearable.band.sdk.protocol.packet.GoalTypePacket;
import com.alronor.wearable.band.sdk.protocol.packet.LevelPacket;
import com.alronor.wearable.band.sdk.protocol.packet.ReadStatusPacket;
import com.alronor.wearable.band.sdk.protocol.packet.ReplyPacket;
import com.alronor.wearable.band.sdk.protocol.packet.ResultPacket;
import com.alronor.wearable.band.sdk.protocol.packet.SendPacket;
import com.alronor.wearable.band.sdk.protocol.packet.SyncStatusPacket;
import com.alronor.wearable.band.sdk.protocol.packet.VersionPacket;
import com.alronor.wearable.band.sdk.protocol.record.BloodPressureRecord;
import com.alronor.wearable.band.sdk.protocol.sleep.SleepDetailFrame;
import com.alronor.wearable.band.sdk.protocol.transfer.PageQueryFrame;
import com.alronor.wearable.band.sdk.protocol.transfer.ReadStateFrame;
import com.alronor.wearable.band.sdk.protocol.transfer.ReadStatusFrame;
import com.alronor.wearable.band.sdk.protocol.transfer.SendCountFrame;
import com.alronor.wearable.band.sdk.sensor.BaroPacket;
import com.alronor.wearable.band.sdk.sensor.BloodPressurePacket;
import com.alronor.wearable.band.sdk.sensor.HeartStressPacket;
import com.alronor.wearable.band.sdk.sensor.SpeedPacket;
import com.alronor.wearable.band.sdk.sensor.BpStopConfirmPacket;
import com.alronor.wearable.band.sdk.sensor.BaroStopConfirmPacket;
import com.alronor.wearable.band.sdk.sensor.PpgStopConfirmPacket;
import com.alronor.wearable.band.sdk.sensor.SwingStopConfirmPacket;
import com.alronor.wearable.band.sdk.sensor.ThermoStopConfirmPacket;
import com.alronor.wearable.band.sdk.sensor.ThermoPacket;
import com.alronor.wearable.band.sdk.util.ByteUtil;
import com.alronor.wearable.band.sdk.util.FinishTimerTask;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * Holds the state that lives across packets: the previous message type, the shared measurement
 * timer and its flags, and the OTA manager. Sync progress itself lives in the SyncData objects
 * owned by BandRequestManager, which the handlers below read and update.
 */
class BandResponseManager implements CharacteristicChangedCallback {
    /**
     * Set by init and used for the band model (getBandUUID), the urban mode and the OTA manager;
     * cases that read it throw a NullPointerException if init was not called.
     */
    private PWB_SDKManager pwbSdkManager;
    /**
     * The measure flags start true and turn false only when a new Timer is created. A timer task
     * clears the measurement only while its flag is still false.
     */
    private boolean bpMeasureTimerActive = true;
    /**
     * Goes false only when the PPG handler is the one that creates the shared timer. It goes back
     * to true when a final PPG reading is delivered or when removeMeasureTimerTask runs.
     */
    boolean ppgMeasureTimerActive = true;
    /**
     * Thermometer counterpart of ppgMeasureTimerActive. It is false only if the thermometer
     * handler created the timer, and true again after a reading is reported or the timer is
     * removed. The 20-second thermometer finish task acts only while it is false.
     */
    boolean thermometerMeasureFlag = true;
    /**
     * Created on the first successful OTA start confirm with the OTA data and listeners of that
     * moment. Later start confirms reuse it, and it is set to null once the page query shows every
     * page sent, so the next update builds a new one.
     */
    OTAManager otaManager;
    /**
     * One timer shared by the PPG, blood pressure and thermometer handlers. Whichever handler sees
     * it null creates it, and only removeMeasureTimerTask cancels and clears it.
     */
    Timer timer;
    /**
     * At most one finish task is scheduled at a time. The PPG and thermometer handlers schedule
     * one only while this is null, and removeMeasureTimerTask resets it together with the timer.
     */
    FinishTimerTask finishTimerTask;
    boolean debugEnabled = true;
    /**
     * Message type of the last packet whose handling reached the end of parsePacketfromBand; the
     * PPG start-confirm case compares it with the stop-confirm type -125.
     */
    private byte lastSequence = 0;
    /**
     * Type of the packet being handled, copied into lastSequence after the switch.
     */
    private byte lastResponseCode = 0;

    /**
     * Owns retry checking, outgoing packet building and the SyncData objects; every confirm
     * handler goes through it.
     */
    private BandRequestManager bandRequestManager;
    /**
     * Source of the app callbacks; most handlers check a listener for null before calling it.
     */
    public ListenerManager mListenerManager;
    /**
     * Request thread whose success, fail, checkRetry, close and response calls finish or continue
     * the request in flight.
     */
    public BandRequestThread mBandRequestThread;
    /**
     * Band model, read again from pwbSdkManager by each handler whose packet layout depends on it;
     * each case decides what a null model means.
     */
    private BandUUID bandUUID;
    /**
     * Application context, used to send the received-data broadcast for every frame.
     */
    private Context context;

    /**
     * Registered with the BLE manager in init. It overrides no callback, so each GATT event runs
     * the empty default body of BluetoothGattCallback.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
    };

    /**
     * Does no set-up. init must be called before any packet arrives, since parsePacketfromBand
     * uses the context and the managers that init assigns.
     */
    public BandResponseManager() {}

    // Maps an error byte reported by the band to an SDK error code.
    private int toErrorCode(byte retryCode) {
        // 0x04 gives 9, 0x02 gives 8, 0x03 and 0x30 give -1, and 0x01 or any other status gives 1.
        // A status of 0x05 therefore reports 1.
        switch (retryCode) {
            case 0x04:
                return 9;
            case 0x03:
            case 0x30:
                return -1;
            case 0x02:
                return 8;
            case 0x01:
            default:
                return 1;
        }
    }


    /**
     * Builds a SleepItem for the live sleep reports. The start time and totals come from the
     * frame, while the hour of day and the current and end times come from the phone clock at
     * parse time.
     */
    private SleepItem parseSleepItem(SleepDetailFrame sleepDetailFrame, boolean isFinish) {
        Calendar calSleep = Calendar.getInstance();
        Calendar startSleepCal = Calendar.getInstance();
        // The frame stores the year as years after 2000. Each single byte is masked so it reads as
        // 0 to 255.
        int startSleepYear = sleepDetailFrame.getStartSleepYear() & 0xff;
        startSleepYear += 2000;
        int startSleepMonth = sleepDetailFrame.getStartSleepMonth() & 0xff;
        int startSleepDay = sleepDetailFrame.getStartSleepDay() & 0xff;
        int startSleepHour = sleepDetailFrame.getStartSleepHour() & 0xff;
        int startSleepMinute = sleepDetailFrame.getStartSleepMinute() & 0xff;
        // Multi-byte totals are read big-endian by turning the bytes into hex text and parsing it,
        // so the bytes 0x01 0x2C give 300.
        int totalTime = Integer.parseInt(ByteUtil.bytesToHexString(sleepDetailFrame.getTotalTime()), 16);
        int totalDeep = Integer.parseInt(ByteUtil.bytesToHexString(sleepDetailFrame.getTotalDeep()), 16);
        int totalLight = Integer.parseInt(ByteUtil.bytesToHexString(sleepDetailFrame.getTotalLight()), 16);
        int hourDeep = sleepDetailFrame.getHourDeep() & 0xff;
        int hourLight = sleepDetailFrame.getHourLight() & 0xff;
        // Taken from the phone clock, not from the frame, and passed to SleepItem as its hour.
        int hourOfDay = calSleep.get(Calendar.HOUR_OF_DAY);

        L.d("startTime : " + startSleepYear + " , " + startSleepMonth + " , " + startSleepDay + " , " + startSleepHour + " , " + startSleepMinute);

        // Calendar months count from 0, so the frame month is reduced by one. set() leaves the
        // milliseconds of now in place, which is why the next line clears them.
        startSleepCal.set(startSleepYear, (startSleepMonth - 1), startSleepDay, startSleepHour, startSleepMinute, 0);
        startSleepCal.set(Calendar.MILLISECOND, 0);

        SleepItem sleepItem = new SleepItem(startSleepCal.getTimeInMillis(), hourOfDay, totalTime, totalDeep, totalLight, hourDeep, hourLight);

        // current time, truncated to the minute
        calSleep.set(Calendar.SECOND, 0);
        calSleep.set(Calendar.MILLISECOND, 0);
        // Only the wake-up report passes isFinish as true, so only it gets an end time. Both kinds
        // get the same truncated minute as their current time.
        if (isFinish) {
            sleepItem.setEndSleepTime(calSleep.getTimeInMillis());
        }

        sleepItem.setCurrentSleepTime(calSleep.getTimeInMillis());

        L.d(sleepItem.toString());
        return sleepItem;
    }

    /**
     * Maps the status byte to an error code with the same table as toErrorCode. It then fails the
     * request through the request thread only if retryCheck returns true for this message type;
     * otherwise the packet yields no result at all.
     */
    private void failIfRetryExhausted(byte retryCode, byte sequence) {
        int errorCode;
        switch (retryCode) {
            case 0x04:
                errorCode = 9;
                break;
            case 0x03:
            case 0x30:
                errorCode = -1;
                break;
            case 0x02:
                errorCode = 8;
                break;
            case 0x01:
            default:
                errorCode = 1;
                break;
        }
        if (bandRequestManager.retryCheck(sequence)) {
            mBandRequestThread.fail(errorCode);
        }
    }

    private boolean isValidSleepTime(int startSleepYear, int startSleepMonth, int startSleepDay, int startSleepHour, int startSleepMinute) {
        boolean isValidDateTime = true;

        L.e("isValidSleepTime ; " + isValidDateTime);
        return isValidDateTime;
    }

    /**
     * Returns false if any item has an hour outside 0 to 23 or a minute outside 0 to 59, scanning
     * the whole list; an empty list returns true. Values read from masked bytes are never
     * negative, so only an hour above 23 or a minute above 59 fails, for example an hour byte of
     * 24.
     */
    private boolean isValidPpgTimeList(List<UrbanPPGInfoSyncItem> ppgInfoSyncItemList) {
        boolean isValidDateTime = true;
        UrbanPPGInfoSyncItem ppgInfoSyncItem;

        for (int i = 0; i < ppgInfoSyncItemList.size(); i++) {
            ppgInfoSyncItem = ppgInfoSyncItemList.get(i);
            if (ppgInfoSyncItem.getHour() < 0 || ppgInfoSyncItem.getHour() > 23) {
                isValidDateTime = false;
            } else if (ppgInfoSyncItem.getMinute() < 0 || ppgInfoSyncItem.getMinute() > 59) {
                isValidDateTime = false;
            }
        }

        L.e("isValidDatePPGTime ; " + isValidDateTime);
        return isValidDateTime;
    }

    /**
     * Returns false if any item's getTime value lies outside 0 to 23; an empty list returns true.
     * The scan carries on past a bad item, and only the final flag is returned.
     */
    private boolean isValidPedoTimeList(List<UrbanInfoSyncItem> pedoList) {
        boolean isValidDateTime = true;

        UrbanInfoSyncItem pedoInfoItem;
        for (int i = 0; i < pedoList.size(); i++) {
            pedoInfoItem = pedoList.get(i);
            if (pedoInfoItem.getTime() < 0 || pedoInfoItem.getTime() > 23) {
                isValidDateTime = false;
            }
        }

        L.e("isValidDatePedoTime ; " + isValidDateTime);
        return isValidDateTime;
    }

    public BandRequestThread getBandRequestThread() {
        return mBandRequestThread;
    }

    /**
     * The fields are filled before this object is handed to the BLE manager as the callback, so
     * the managers are set when notifications start. The listener manager and request thread both
     * come from the request manager read just before them.
     */
    public void init(PWB_SDKManager pwbSdkManager) {
        context = pwbSdkManager.getContext();
        this.pwbSdkManager = pwbSdkManager;
        bandRequestManager = pwbSdkManager.getBandRequestManager();
        mListenerManager = bandRequestManager.getListenerManager();
        mBandRequestThread = bandRequestManager.getBandRequestThread();
        this.pwbSdkManager.getBleManager().setCharacteristicChangedCallback(this);
        this.pwbSdkManager.getBleManager().setBluetoothGattCallback(gattCallback);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // The value is read once and parsed within this callback, on whatever thread delivers it.
        final byte[] raw = characteristic.getValue();

        parsePacketfromBand(raw);
    }

	/**
	 * Handles one notification frame. Validation failures and a few early returns inside the
	 * switch leave without updating lastSequence; every other path ends with lastSequence set to
	 * this frame's type. Most confirm cases follow one pattern: status 0 completes the pending
	 * request with success when retryCheck allows, and any other status goes to
	 * failIfRetryExhausted.
	 */
	public void parsePacketfromBand(byte[] bytes){
		com.alronor.wearable.band.sdk.protocol.Frame packet = new com.alronor.wearable.band.sdk.protocol.Frame(bytes);
		byte msgType = packet.getType();
		String str = ByteUtil.bytesToHexString(bytes);
		L.e("Received com.alronor.wearable.band.sdk.protocol.Frame = ["+str+"]");
		// The hex dump of every frame is broadcast before any validation, limited to this app's
		// package, so frames that fail the checks below are still broadcast.
		Intent intent = new Intent("com.alronor.wearable.band.sdk.action_ble_receive_data_test");
		intent.setPackage(context.getPackageName());
		intent.putExtra("receive_data", str);
		context.sendBroadcast(intent);
		
		// The checks run in order: start byte, end byte, checksum. The first failure logs and
		// returns, which skips the lastSequence update.
		if(!packet.hasValidStx()){
			L.e("Invalid STX");
			return;
		}
		
		if(!packet.hasValidEtx()){
			L.e("Invalid ETX");
			return;
		}
		
		if(!packet.isChecksumValid()){
			L.e("Invalid CS");
			return;
		}
		
		// lastResponseCode is copied into lastSequence only after the switch. Any early return inside
		// a case skips that update, and the next packet still sees the older type.
		lastResponseCode = msgType;
		// Each case wraps the same raw bytes in its own packet class. Negative labels are type
		// bytes with the top bit set, so -127 is the byte 0x81.
		switch (msgType) {
		case -127: {
			
			// PPG measurement reply. Status 0 carries a measure state together with heart rate and
			// stress; any other status ends the measurement with an error code.
			HeartStressPacket ppg_msg = new HeartStressPacket(bytes);
			byte status = ppg_msg.getStatus();
			
			// a start confirm arriving right after a stop confirm is ignored
			if(lastSequence == -125){
				// This break still reaches the update after the switch, so only the first -127
				// after a -125 is dropped. The next one sees lastSequence -127 and is handled.
				break;
			}
			
			if (status == 0) {
				// checkRetry on the request thread runs for every successful reply, before the
				// measure state is examined.
				mBandRequestThread.checkRetry();
				
				// If another measurement already created the timer, the PPG flag stays true, so
				// the PPG finish task below would not remove that timer.
				if(timer == null){
					timer = new Timer();
					ppgMeasureTimerActive = false;
				}
				
				// Layout passed to the PPG request listener: index 0 is the result (left at 0),
				// index 1 is heart rate and index 2 is stress. Both values are masked to 0 to 255.
				int[] values = new int[3];
				
				byte ppgStatus = ppg_msg.getMeasureStatus();
				int hrm = ppg_msg.getHrm()&0xFF;
				int stress = ppg_msg.getStress()&0xFF;
				values[1] = hrm;
				values[2] = stress;
				
				// A measure state of -1 (byte 0xFF) ends the running measurement. The running flag
				// is cleared, a 60-second finish task is scheduled if none exists, and the urban
				// measure listener gets state 255.
				if(ppgStatus == -1){
					bandRequestManager.mIsRunningPPGMeasure = false;
					
					// Only the first 0xFF state schedules a task; later ones see finishTimerTask
					// already set and add none.
					if(finishTimerTask==null){
						FinishTimerTask task = finishTimerTask = new FinishTimerTask(new FinishTimerTask.FinishListener() {
							public void finish() {
								// The PPG flag must still be false and the BP flag true, so a BP
								// measurement that shares this timer keeps it alive.
								if (!ppgMeasureTimerActive && bpMeasureTimerActive) {
									removeMeasureTimerTask();
								}
							}
						});
						timer.schedule(task, 60000L);
					}
					
					if(mListenerManager.getBandUrbanMeasureListener() != null){
						mListenerManager.getBandUrbanMeasureListener().onPPGResult(0, 255, hrm, stress);
					}
					break;
				}
				
				// State 0 is the final reading. It is ignored while mIsRunningPPGMeasure is set.
				// Otherwise the values go to the PPG request listener, the flag returns to true,
				// and the timer and urban measure listener are cleared.
				if(ppgStatus == 0){
					if(bandRequestManager.mIsRunningPPGMeasure){
						break;
					}
					
					values[0] = 0;
					ppgMeasureTimerActive = true;
					
					if(mListenerManager.getMeasurePPGRequestListener() != null){
						mListenerManager.getMeasurePPGRequestListener().onResult(0, values);
					}
					removeMeasureTimerTask();
					break;
				}
				
				// Any other state is a progress report. It goes to the urban measure listener as
				// state 1, but only when no PPG measurement is flagged as running and a listener
				// exists.
				if(bandRequestManager.mIsRunningPPGMeasure || mListenerManager.getBandUrbanMeasureListener() == null){
					break;
				}
				mListenerManager.getBandUrbanMeasureListener().onPPGResult(0, 1, hrm, stress);
				break;
			}
			
			// A non-zero status ends the measurement. The timer and measure listener are removed
			// first, then the request listener gets the mapped error; for example, status 0x02
			// gives 8.
			removeMeasureTimerTask();
			bandRequestManager.mIsRunningPPGMeasure = false;
			
			if(mListenerManager.getMeasurePPGRequestListener() != null){
				mListenerManager.getMeasurePPGRequestListener().onResult(toErrorCode(status), null);
			}
			break;
		}
		case -125: {
			
			L.e("BLE_MSG_URBAN_PPG_STOP_CFM");
			
			// Stop confirms share one shape. Status 0 reports success with no value when
			// retryCheck allows; any other status goes through failIfRetryExhausted.
			byte status = new PpgStopConfirmPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_PPG_STOP_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case -123: {
			
			BaroPacket baro_start_cfm = new BaroPacket(bytes);
			byte status = baro_start_cfm.getStatus();
			if (status == 0) {
				// The barometer value is the unsigned big-endian reading of its bytes, so 0x03
				// 0xF5 gives 1013. It is handed to success as an Integer.
				int value = Integer.parseInt(ByteUtil.bytesToHexString(baro_start_cfm.getBaro()), 16);
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(value);
				}
			} else {
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case -121: {
			
			L.e("BLE_MSG_URBAN_BARO_STOP_CFM");
			
			byte status = new BaroStopConfirmPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_BARO_STOP_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case -119: {
			
			// Thermometer reply. Status 0 clears the running flag, creates the shared timer if
			// needed and schedules a 20-second finish task, then reports by measure state. Any
			// other status reports the mapped error to the request listener without touching the
			// timer.
			ThermoPacket thermo_msg = new ThermoPacket(bytes);
			
			byte msgStatus = thermo_msg.getMeasureStatus();
			byte msgResult = thermo_msg.getStatus();
			
			if(msgResult == 0){
				bandRequestManager.mIsRunningThermometerMeasure = false;
				
				if(timer == null){
					timer = new Timer();
					thermometerMeasureFlag = false;
				}
				
				// The finish task removes the timer only while thermometerMeasureFlag is false,
				// meaning this handler created the timer and no reading has been reported since.
				if(finishTimerTask==null){
					FinishTimerTask task = finishTimerTask = new FinishTimerTask(new FinishTimerTask.FinishListener() {
						public void finish() {
							if (!thermometerMeasureFlag) {
								removeMeasureTimerTask();
							}
						}
					});
					timer.schedule(task, 20000L);
				}
				
				// Measure state 0 carries the temperature in tenths: the bytes 0x01 0x6D give 365,
				// reported as 36.5. When retryCheck allows, it is sent as {temperature, 0} to the
				// request listener, and the flag is set true before the timer is removed.
				if(msgStatus == 0){
					if(!bandRequestManager.mIsRunningThermometerMeasure){
						float temp = (float) (Integer.parseInt(ByteUtil.bytesToHexString(thermo_msg.getThermo()), 16)/10.0);
						if(bandRequestManager.retryCheck(msgType)){
							Object[] objs = {temp, 0};
							L.e("status = "+msgResult+", thermo = "+temp);
							
							thermometerMeasureFlag = true;
							
							if(mListenerManager.getMeasureThermometerRequestListener() != null){
								mListenerManager.getMeasureThermometerRequestListener().onResult(0, objs);
							}
							removeMeasureTimerTask();
						}
						break;
					}
					L.e("return thermometer measure");
				} else {
					// A non-zero measure state goes to the urban thermometer listener as state 1
					// with 0.0, but only when retryCheck allows and the listener exists.
					if(!bandRequestManager.mIsRunningThermometerMeasure){
						if(bandRequestManager.retryCheck(msgType) && mListenerManager.getBandUrbanThermometerMeasureListener() != null){
							mListenerManager.getBandUrbanThermometerMeasureListener().onThermoResult(0, 1, 0.0f);
						}
						break;
					}
					L.e(":::::::::: return thermometer measure");
				}
				break;
			}
			
			// Unlike the PPG error path, this one leaves the timer in place; only the running flag
			// and the request listener are updated.
			L.e("[ERROR]BLE_MSG_URBAN_THERMO_START_CFM");
			bandRequestManager.mIsRunningThermometerMeasure = false;
			
			if(mListenerManager.getMeasureThermometerRequestListener() != null){
				mListenerManager.getMeasureThermometerRequestListener().onResult(toErrorCode(msgResult), null);
			}
			break;
		}
		case -117: {
			
			L.e("BLE_MSG_URBAN_THERMO_STOP_CFM");
			
			byte status = new ThermoStopConfirmPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_THERMO_STOP_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case -115: {
			L.e("BLE_MSG_URBAN_SWING_START_CFM");
			
			SpeedPacket swing_cfm = new SpeedPacket(bytes);
			byte status = swing_cfm.getStatus();
			if (status == 0) {
				float[] values = new float[2];
				// Speed and head speed are sent in tenths, so 0x00 0xFA gives 250, reported as
				// 25.0. Both go to success as the float array {speed, headSpeed}.
				float speed = (float) (Integer.parseInt(ByteUtil.bytesToHexString(swing_cfm.getSpeed()), 16) / 10.0);
				float headSpeed = (float) (Integer.parseInt(ByteUtil.bytesToHexString(swing_cfm.getHeadSpeed()), 16) / 10.0);
				values[0] = speed;
				values[1] = headSpeed;
				L.d("speed : "+speed+", headSpeed : "+headSpeed);
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(values);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_SWING_START_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case -113: {
			L.e("[ERROR]BLE_MSG_URBAN_SWING_STOP_CFM");
			
			byte status = new SwingStopConfirmPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_SWING_STOP_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case -111: {
			
			// Start confirm for custom contents. On status 0 the content data held by the request
			// manager is sent as message -110 with the content listener, and the data confirm -109
			// answers it.
			byte status = new ReadStatusFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType) && bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.checkRetry();
					
					// The payload is read from getCustomContentsData each time, so a resend after
					// -109 sends the same data again.
					Object[] params = {bandRequestManager.getCustomContentsData().contentData};
					byte[] sendData = bandRequestManager.getSendPacket((byte) -110, params);
					SDKRequest request = mListenerManager.mContentRequestListener;
					bandRequestManager.requestPacket((byte) -110, sendData, request, 3, 3000);
				}
			} else {
				L.e("[ERROR]BLE_MSG_CUSTOM_CONTENTS_START_CFM");
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		case -109: {
			
			// The send number acts as the result here: 1 asks for the same data again, 2 means
			// success, and any other value fails with error code 1.
			byte result_status = new SendCountFrame(bytes).getSendNum();
			
			L.e("BLE_MSG_CUSTOM_CONTENTS_DATA_CFM : "+result_status);
			
			SDKRequest contentListener = mListenerManager.getContentRequestListener();
			
			if(result_status == 1){//retry
				// checkRetry runs only if retryCheck allows, but the data is resent either way.
				if(bandRequestManager.retryCheck(msgType)){
					mBandRequestThread.checkRetry();
				}
				
				Object[] params = {bandRequestManager.getCustomContentsData().contentData};
				byte[] sendData = bandRequestManager.getSendPacket((byte) -110, params);
				bandRequestManager.requestPacket((byte) -110, sendData, contentListener, 3, 3000);
				break;
			}
			
			if(result_status == 2){//success
				// When retryCheck refuses, this break also skips the reset of the custom contents
				// data below.
				if(!bandRequestManager.retryCheck(msgType)){
					break;
				}
				
				if(contentListener != null){
					contentListener.onResult(0, null);
				}
			} else {
				failIfRetryExhausted((byte)1, msgType);
			}
			
			// Reached after a success or a failure, so the stored contents data is reset for the
			// next transfer. The resend path above never gets here.
			bandRequestManager.initCustomContentsData();
			break;
		}
		case -107: {
			L.e("BLE_OTA_START_CFM");
			
			// OTA start confirm. On status 0 the OTA manager is built once and told to start
			// sending; the page query replies (-105) then drive it page by page.
			byte status = new ReadStateFrame(bytes).getStatus();
			L.e("status = "+status);
			
			if (status == 0) {
				if(bandRequestManager.retryCheck(msgType)){
					mBandRequestThread.checkRetry();
					OTAData ota_data = bandRequestManager.getOTAData();
					
					SDKRequest otaFirmwareUpdateListener = mListenerManager.getBandFirmwareUpdateListener();
					OnCompleteListener otaOnCompleteListener = mListenerManager.getBandFirmwareOnCompleteListener();
					// An existing manager keeps the OTA data and listeners it was built with;
					// later start confirms only call onOTAStart again.
					if(otaManager == null){
						otaManager = new OTAManager(context, pwbSdkManager);
						otaManager.setOTAData(ota_data);
						otaManager.setOTASdkRequestListener(otaFirmwareUpdateListener);
						otaManager.setOTAOnCompleteListener(otaOnCompleteListener);
					} 
					
					otaManager.onOTAStart();
				}
			} else {
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		case -105: {
			PageQueryFrame res = new PageQueryFrame(bytes);
			byte status = res.getStatus();
			OTAData otaData = bandRequestManager.getOTAData();
			
			L.e("status = "+status);
			if(status == 0){
				// The two page bytes go into the low half of a four-byte buffer so getInt reads
				// them as an unsigned big-endian value. For example, 0x01 0x02 gives 258, and 0xFF
				// 0xFF gives 65535 rather than a negative number.
				byte[] buff = new byte[4];
				byte[] pageBytes = res.getPageNum();
				buff[0] = 0;
				buff[1] = 0;
				buff[2] = pageBytes[0];
				buff[3] = pageBytes[1];
				
				int pageNum = ByteBuffer.wrap(buff).getInt();
				L.e("pageNum : "+pageNum);
				
				// The band's page number is stored before the comparison, so the next onOTAStart
				// continues from that page.
				bandRequestManager.getOTAData().pageNum = pageNum;
				
				// While pageNum is below totalPageNum the transfer goes on. With 120 pages in
				// total, a reply of 119 sends more and a reply of 120 completes.
				if(pageNum<otaData.totalPageNum){
					if(otaManager != null){
						otaManager.onOTAStart();
					}
					break;
				}
				
				L.e("WOW OTA COMPLETE........");
				if(otaManager != null){
					otaManager.onOTAComplete();
				}
				// Cleared even if it was already null, so the next OTA start confirm builds a
				// fresh manager.
				otaManager = null;
				break;
			}
			
			// A non-zero status keeps pageNum as it was and calls onOTAStart again to resend from
			// that page.
			L.e("OTA Fail -> re try send to current page : "+bandRequestManager.getOTAData().pageNum);
			if(otaManager != null){
				otaManager.onOTAStart();
			}
			break;
		}
		case -103: {
			
			// SMS start confirm. On status 0 the first text packet (message -102) is requested,
			// bracketed by beforeCheckRetry and afterCheckRetry on the request thread.
			byte status = new VersionPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.beforeCheckRetry();
					
					byte[] sendData = bandRequestManager.getSendPacket((byte) -102, null);
					SDKRequest smsListener = mListenerManager.mSmsTextRequestListener;
					// This requestPacket overload takes a trailing 1, which every SMS and schedule
					// text send in this class uses.
					bandRequestManager.requestPacket((byte) -102, sendData, smsListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
				}
			} else {
				L.e("[ERROR]SMS_START_CFM");
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		// SMS data confirm. Status 0 with a send number below smsPacketCount sends the next text
		// packet. Reaching the total reports success.
		case -101: {
			
			SendPacket sms_data_cfm = new SendPacket(bytes);
			// The send number is a signed byte, so counts above 127 turn negative and compare as
			// below smsPacketCount.
			byte total_cnt = sms_data_cfm.getSendNum();
			byte stat = sms_data_cfm.getStatus();
			
			SDKRequest smsListener = mListenerManager.getSmsTextRequestListener();
			SyncData smsData = bandRequestManager.getSyncData();
			L.e("SMS_DATA_CFM : status = "+stat+", sendNum  = "+total_cnt+", total cnt : "+smsData.smsPacketCount);
			L.e("smsData.smsTextCount = "+smsData.smsTextCount+", listener = "+smsListener);
			
			// With status 0, a send number below smsPacketCount asks for the next text packet, so
			// 2 of 3 sends the third and 3 of 3 reports success. Success here is reported without
			// retryCheck, unlike the schedule data confirm.
			if(stat == 0){
				if(total_cnt < smsData.smsPacketCount){
					mBandRequestThread.beforeCheckRetry();
					
					byte[] sendData = bandRequestManager.getSendPacket((byte) -102, null);
					bandRequestManager.requestPacket((byte) -102, sendData, smsListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
					break;
				}
				
				if (smsListener != null) {
					smsListener.onResult(0, null);
				}
				break;
			}
			
			// Status 1 resends the failed chunk while smsRetryCount, raised on each status 1,
			// stays at or below MAX_RETRY.
			if(stat == 1){
				smsData.smsRetryCount++;
				L.e("smsData.smsRetryCount = "+smsData.smsRetryCount+", smsData.MAX_RETRY = "+smsData.MAX_RETRY); 
				if((smsData.smsRetryCount) <= smsData.MAX_RETRY){
					mBandRequestThread.beforeCheckRetry();
					// The chunk the band failed is built again, not the one after it.
					smsData.smsTextCount--;
					
					byte[] sendData = bandRequestManager.getSendPacket((byte) -102, null);
					bandRequestManager.requestPacket((byte) -102, sendData, smsListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
					break;
				}
			}
			
			// Reached when the retries are used up or the status is neither 0 nor 1; the failure
			// is reported as error code 1 through failIfRetryExhausted.
			failIfRetryExhausted((byte)1, msgType);
			break;
		}
		case -99: {
			
			// Schedule start confirm, the same flow as the SMS start but with message -98 and the
			// schedule listener.
			byte status = new ResultPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.beforeCheckRetry();
					
					byte[] sendData = bandRequestManager.getSendPacket((byte) -98, null);
					SDKRequest scheduleListener = mListenerManager.mScheduleTextRequestListener;
					bandRequestManager.requestPacket((byte) -98, sendData, scheduleListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
				}
			} else {
				L.e("[ERROR]SCHEDULE_START_CFM");
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		case -97: {
			
			// Schedule data confirm, mirroring the SMS data confirm with the schedule counters.
			// Here the final success also needs retryCheck to allow it.
			ReplyPacket schedule_data_cfm = new ReplyPacket(bytes);
			byte total_cnt = schedule_data_cfm.getSendNum();
			byte stat = schedule_data_cfm.getStatus();
			
			SDKRequest scheduleListener = mListenerManager.getScheduleTextRequestListener();
			SyncData scheduleData = bandRequestManager.getSyncData();
			L.e("SMS_DATA_CFM : status = "+stat+", sendNum  = "+total_cnt+", total cnt : "+scheduleData.schedulePacketCount);
			L.e("scheduleData.scheduleTextCount = "+scheduleData.scheduleTextCount);
			
			if(stat == 0){
				if(total_cnt < scheduleData.schedulePacketCount){
					mBandRequestThread.beforeCheckRetry();
					
					byte[] sendData = bandRequestManager.getSendPacket((byte) -98, null);
					bandRequestManager.requestPacket((byte) -98, sendData, scheduleListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
					break;
				}
				
				if(bandRequestManager.retryCheck(msgType) && scheduleListener != null){
					scheduleListener.onResult(0, null);
				}
				break;
			}
			
			if(stat == 1){
				scheduleData.scheduleRetryCount++;
				L.e("scheduleData.scheduleRetryCount = "+scheduleData.scheduleRetryCount+", scheduleData.MAX_RETRY = "+scheduleData.MAX_RETRY); 
				if((scheduleData.scheduleRetryCount) <= scheduleData.MAX_RETRY){
					mBandRequestThread.beforeCheckRetry();
					// The chunk the band failed is built again, not the one after it.
					scheduleData.scheduleTextCount--;
					
					byte[] sendData = bandRequestManager.getSendPacket((byte) -98, null);
					bandRequestManager.requestPacket((byte) -98, sendData, scheduleListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
					break;
				}
			}
			
			failIfRetryExhausted((byte)1, msgType);
			break;
		}
		case -55: {
			// Band name confirm; on success the name read from the frame is passed to success.
			NameFrame com_band_name_cfm = new NameFrame(bytes);
			byte status = com_band_name_cfm.getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(com_band_name_cfm.getName());
				}
			} else {
				L.e("[ERROR]BLE_MSG_GET_BAND_NAME_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case -54: {
			
			// Reject-call request from the band. The app listener is told first, then message -53
			// is sent back with response, which takes no listener or retry arguments.
			BandRejectCallListener bRejectCallListener = mListenerManager.getmBandRejectCallListener();
			L.e(":::::::bRejectCallListener  = "+bRejectCallListener);
			if(bRejectCallListener != null){
				bRejectCallListener.onBandRejectCall();
			}
			
			byte[] sendPacket = bandRequestManager.getSendPacket((byte) -53, null);
			
			L.d("sendPacket : "+sendPacket);			

			mBandRequestThread.response(sendPacket);
			
			break;
		}
		case -28: {
			
			// Byte 3 and byte 4 of the raw frame choose the kind of blood pressure packet. A 22 in
			// byte 3 is a measure info report, a 25 in byte 3 is a record with ECG and PPG values,
			// and a 23 in byte 4 is the result handled further down.
			if(bytes[3] == 22){
				// Info type 1 is reported to the urban measure listener as state 2 and any other
				// type as state 3, both with zero values.
				if(new BpMeasureInfo(bytes).getType() == 1){
					if(mListenerManager.getBandUrbanMeasureListener() != null){
						mListenerManager.getBandUrbanMeasureListener().onBPResult(0, 2, 0, 0);
					}
					break;
				}
				if(mListenerManager.getBandUrbanMeasureListener() != null){
					mListenerManager.getBandUrbanMeasureListener().onBPResult(0, 3, 0, 0);
				}
				break;
			}
			
			// No break follows the record report, so a frame with 25 in byte 3 is still checked
			// for 23 in byte 4 below.
			if(bytes[3] == 25) {
				BPItem bpItem = (BPItem) new BloodPressureRecord(bytes).getItem();
				
				if(mListenerManager.getBandUrbanMeasureListener() != null){
					mListenerManager.getBandUrbanMeasureListener().onBPResult(0, 4, bpItem.getEcg(), bpItem.getPpg());
				}	
			}
			
			if(bytes[4] != 23){
				break;
			}
			
			// Blood pressure result. Status 0 always calls checkRetry and sets up the timer, but
			// values are reported only for measure state 0 with no blood pressure measurement
			// flagged as running. Other states end here with no report.
			BloodPressurePacket bpResultDb = new BloodPressurePacket(bytes);
			byte status = bpResultDb.getStatus();
			if (status == 0) {
				mBandRequestThread.checkRetry();
				
				if(timer == null){
					timer = new Timer();
					bpMeasureTimerActive = false;
				}
				
				int[] values = new int[3];
				
				// getSys and getDia fill the slots the request listener reads as index 1 and 2,
				// masked to 0 to 255.
				byte bpRepeat = bpResultDb.getMeasureStatus();
				int heratRate = bpResultDb.getSys()&0xFF;
				int stress = bpResultDb.getDia()&0xFF;
				
				values[1] = heratRate;
				values[2] = stress;
				
				if(bpRepeat == 0 && !bandRequestManager.mIsRunningBPMeasure){
					values[0] = 0;
					
					bpMeasureTimerActive = true;
					
					if(mListenerManager.getMeasureBPRequestListener() != null){
						mListenerManager.getMeasureBPRequestListener().onResult(0, values);
					}
					
					removeMeasureTimerTask();
					
					// Both the reported result and the error path below answer the band with
					// message -27 built from parameter 24.
					Object[] params = {24};
					byte[] sendData = bandRequestManager.getSendPacket((byte) -27, params);
					mBandRequestThread.response(sendData);
				}
				break;
			}
			
			// A non-zero status clears the timer, the measure listener and the running flag before
			// the error goes out; for example, status 0x04 reports 9.
			removeMeasureTimerTask();
			
			bandRequestManager.mIsRunningBPMeasure = false;
			
			if(mListenerManager.getMeasureBPRequestListener() != null){
				mListenerManager.getMeasureBPRequestListener().onResult(toErrorCode(status), null);
			}
			
			Object[] params = {24};
			byte[] sendData = bandRequestManager.getSendPacket((byte) -27, params);
			mBandRequestThread.response(sendData);
			break;
		}
		case -27: {
			
			// Byte 4 is a sub-type: 19 is the blood pressure stop confirm, 17 is a measurement
			// reply, and any other value is ignored.
			byte sub_type = bytes[4];
			if(sub_type != 17){
				if(sub_type != 19){
					break;
				}
				
				byte status = new BpStopConfirmPacket(bytes).getStatus();
				if (status == 0) {
					if (bandRequestManager.retryCheck(msgType)) {
						mBandRequestThread.success(null);
					}
				} else {
					failIfRetryExhausted(status, msgType);
				}
				break;
			}
			
			// On status 0 only a measure state of -1 (0xFF) is reported, to the urban measure
			// listener as state 255 with the two values. Unlike the PPG handler, no finish task is
			// scheduled here.
			BloodPressurePacket bpInfo = new BloodPressurePacket(bytes);
			byte status = bpInfo.getStatus();
			if(status == 0){
				mBandRequestThread.checkRetry();
				
				if(timer == null){
					timer = new Timer();
					bpMeasureTimerActive = false;
				}
				
				byte bpStatus = bpInfo.getMeasureStatus();
				int heartRate = bpInfo.getSys()&0xFF;
				int stress = bpInfo.getDia()&0xFF;
			
				if(bpStatus == -1){
					bandRequestManager.mIsRunningBPMeasure = false;
					
					if(mListenerManager.getBandUrbanMeasureListener() != null){
						mListenerManager.getBandUrbanMeasureListener().onBPResult(0, 255, heartRate, stress);
					}
				}
				break;
			}
			
			removeMeasureTimerTask();
			
			bandRequestManager.mIsRunningBPMeasure = false;
			
			if(mListenerManager.getMeasureBPRequestListener() != null){
				mListenerManager.getMeasureBPRequestListener().onResult(toErrorCode(status), null);
			}
			break;
		}
		case 10:{
			// Connection confirm that also carries condition and sleep values. Success with no
			// value is reported first, then the same values go to the urban listener as a
			// ConditionInfoItem.
			SleepSummaryFrame connection_msg = new SleepSummaryFrame(bytes);
			byte status = connection_msg.getStatus();
			if (status == 0) {
				if(bandRequestManager.retryCheck(msgType)){
					mBandRequestThread.success(null);
					int step = connection_msg.getCondition()&0xFF;
					int sleepQuality = connection_msg.getSleep()&0xFF;
					// Sleep times are big-endian byte fields parsed through their hex text, like
					// the other multi-byte values.
					int sleepTime = Integer.parseInt(ByteUtil.bytesToHexString(connection_msg.getTotalSleepTime()), 16);
					int deep = Integer.parseInt(ByteUtil.bytesToHexString(connection_msg.getDeepSleepTime()), 16);
					int light = Integer.parseInt(ByteUtil.bytesToHexString(connection_msg.getLightSleepTime()), 16);
					int recover = connection_msg.getRecover()&0xFF;
					int hrm = connection_msg.getStress()&0xFF;
					
					ConditionInfoItem item = new ConditionInfoItem();
					item.setCondition(step);
					item.setSleep(sleepQuality);
					item.setTotalSleepTime(sleepTime);
					item.setDeepSleepTime(deep);
					item.setLightSleepTime(light);
					item.setRecover(recover);
					item.setStress(hrm);

					L.d("condition : "+step+",sleepIndex : "+sleepQuality+",sleepTotalTime : "+sleepTime+",sleepDeepTime : "
							+deep+",sleepLightTime : "+light+",recover : "+recover+",stress : "+hrm);
					if(mListenerManager.getBandUrbanListener() != null){
						mListenerManager.getBandUrbanListener().urbanConditionInfo(item);
					}
				}
			} else {
				L.e("[ERROR]BLE_MSG_CONNECTION_CFM");
				failIfRetryExhausted(status, msgType);
			}
			
			// Whatever the status, the three extended models (PWB_250, PWB_400, PWB_500) then have
			// the urban mode's time offset set; other models and a null model skip this.
			bandUUID = pwbSdkManager.getBandUUID();
			if(bandUUID != null && (bandUUID == BandUUID.PWB_250
					|| bandUUID == BandUUID.PWB_400
					|| bandUUID == BandUUID.PWB_500)){
				pwbSdkManager.getUrbanMode().setTimeOffSet();
			}
			break;
		}
		case 16:{
			
			// Live pedometer report with no pending request. Steps and calories are big-endian
			// integers and distance is in hundredths, so 0x04 0xD2 gives 12.34.
			com.alronor.wearable.band.sdk.packet.StepDataPacket manboInfo = new com.alronor.wearable.band.sdk.packet.StepDataPacket(bytes);
			
			int step = Integer.parseInt(ByteUtil.bytesToHexString(manboInfo.getStepData()),16);
			float distance = (float) (Integer.parseInt(ByteUtil.bytesToHexString(manboInfo.getDistanceData()),16) / 100.0);
			int calorie = Integer.parseInt(ByteUtil.bytesToHexString(manboInfo.getCaloriesData()),16);
			
			L.d("step : "+ step + " ,distance : "+distance + ",calorie : "+calorie);
			
			UrbanInfoItem urbanInfoItem = new UrbanInfoItem();
			urbanInfoItem.setStep(step);
			urbanInfoItem.setDistance(distance);
			urbanInfoItem.setCalories(calorie);
			
			if(mListenerManager != null){
				L.d("exist BandUrbanListener : "+mListenerManager.getBandUrbanListener());
				if(mListenerManager.getBandUrbanListener() != null){
					mListenerManager.getBandUrbanListener().urbanPedoInfo(urbanInfoItem);
				}
			}
			
			break;
		}
		case 17:{
			L.e("BLE_MSG_URBAN_PEDO_DB_INFO");
			
			// Stored pedometer record, decoded the same way as the live report but sent to the DB
			// listener.
			StepSummary manboInfo = new StepSummary(bytes);
			
			int step = Integer.parseInt(ByteUtil.bytesToHexString(manboInfo.getStep()),16);
			float distance = (float) (Integer.parseInt(ByteUtil.bytesToHexString(manboInfo.getDistance()),16) / 100.0);
			int calorie = Integer.parseInt(ByteUtil.bytesToHexString(manboInfo.getCalories()),16);
			
			L.d("step : "+ step + " ,distance : "+distance + ",calorie : "+calorie);
			
			UrbanInfoItem urbanInfoItem = new UrbanInfoItem();
			urbanInfoItem.setStep(step);
			urbanInfoItem.setDistance(distance);
			urbanInfoItem.setCalories(calorie);
			
			if(mListenerManager != null && mListenerManager.getBandUrbanDBListener() != null){
				mListenerManager.getBandUrbanDBListener().urbanInfoPedoDB(urbanInfoItem);
			}
			
			break;
		}
		case 18:{
			// Daily activity report: the pedometer fields plus heart rate and stress bytes, sent
			// to the urban listener's urbanInfo.
			DailyData activityInfo = new DailyData(bytes);
			
			int step = Integer.parseInt(ByteUtil.bytesToHexString(activityInfo.getStep()),16);
			float distance = (float) (Integer.parseInt(ByteUtil.bytesToHexString(activityInfo.getDistance()),16) / 100.0);
			int calorie = Integer.parseInt(ByteUtil.bytesToHexString(activityInfo.getCalories()),16);
			int hrm = activityInfo.getHrm()&0xFF;
			int stress = activityInfo.getStress()&0xFF;
			
			L.d("step : "+ step + " ,distance : "+distance + ",calorie : "+calorie+",hrm : "+hrm+",stress : "+stress);
			
			UrbanInfoItem item = new UrbanInfoItem();
			item.setStep(step);
			item.setDistance(distance);
			item.setCalories(calorie);
			item.setHrm(hrm);
			item.setStress(stress);
			
			L.d("exist BandUrbanListener : "+mListenerManager.getBandUrbanListener());
			if(mListenerManager.getBandUrbanListener() != null){
				mListenerManager.getBandUrbanListener().urbanInfo(item);
			}
			
			break;
		}
		case 20:{
			L.e("BLE_MSG_URBAN_PPG_DB_INFO");
			
			// Stored heart rate and stress. The phone clock read here is only logged; the listener
			// gets just the two values.
			HeartRateStress hrmInfoDB = new HeartRateStress(bytes);
			int hrm_db = hrmInfoDB.getHrm()&0xFF;
			int stress_db = hrmInfoDB.getStress()&0xFF;
			Calendar cal = Calendar.getInstance();
			L.d("HRM_DB : "+hrm_db+" ,STRESS_DB : "+stress_db);
			L.d("Hour : "+cal.get(Calendar.HOUR_OF_DAY) + " ,Min : "+cal.get(Calendar.MINUTE));

			if(mListenerManager != null && mListenerManager.getBandUrbanDBListener() != null){
				mListenerManager.getBandUrbanDBListener().urbanPPGInfoDB(hrm_db, stress_db);				
			}
			
			break;
		}
		case 21: {
			
			// Unsolicited condition report with the same fields as the connection confirm, sent to
			// urbanConditionInfo without touching the request thread.
			SleepData msg_condition_info = new SleepData(bytes);
			
			int step = msg_condition_info.getCondition()&0xFF;
			int sleepQuality = msg_condition_info.getSleep()&0xFF;
			int sleepTime = Integer.parseInt(ByteUtil.bytesToHexString(msg_condition_info.getTotalSleepTime()), 16);
			int deep = Integer.parseInt(ByteUtil.bytesToHexString(msg_condition_info.getDeepSleepTime()), 16);
			int light = Integer.parseInt(ByteUtil.bytesToHexString(msg_condition_info.getLightSleepTime()), 16);
			int recover = msg_condition_info.getRecover()&0xFF;
			int hrm = msg_condition_info.getStress()&0xFF;
			
			L.d("condition : "+step+", sleepIndex : "+sleepQuality+", sleepTotalTime : "+sleepTime+", sleepDeepTime : "
					+deep+", sleepLightTime : "+light+", recover : "+recover+", stress : "+hrm);
			
			ConditionInfoItem item = new ConditionInfoItem();
			item.setCondition(step);
			item.setSleep(sleepQuality);
			item.setTotalSleepTime(sleepTime);
			item.setDeepSleepTime(deep);
			item.setLightSleepTime(light);
			item.setRecover(recover);
			item.setStress(hrm);
			
			if(mListenerManager != null && mListenerManager.getBandUrbanListener() != null){
				mListenerManager.getBandUrbanListener().urbanConditionInfo(item);
			}
			break;
		}
		case 23: {
			
			byte status = new ConnectStatus(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 24:{
			L.e("BLE_MSG_URBAN_SLEEP_INFO");
			
			// Live sleep report with no end time; the wake-up report below passes true and so gets
			// one.
			SleepItem sleepItem = parseSleepItem(new com.alronor.wearable.band.sdk.packet.DefaultPacket(bytes), false);
			
			if(mListenerManager != null && mListenerManager.getBandUrbanDBListener() != null){
				mListenerManager.getBandUrbanDBListener().urbanSleepDB(sleepItem);
			}
			break;
		}
		case 25: {
			L.e("BLE_MSG_URBAN_SLEEP_WU_INFO");
			
			SleepItem sleepItem = parseSleepItem(new CodePacket(bytes), true);
			
			if(mListenerManager != null && mListenerManager.getBandUrbanDBListener() != null){
				mListenerManager.getBandUrbanDBListener().urbanSleepWakeUp(sleepItem);
			}
			break;
		}
		case 27: {
			
			// Activity confirm. The steps, distance, calories and heart rate are returned through
			// success as an UrbanInfoItem.
			ActivityData step_cfm = new ActivityData(bytes);
			byte status = step_cfm.getStatus();
			if (status == 0) {
				if(bandRequestManager.retryCheck(msgType)){
					int step = Integer.parseInt(ByteUtil.bytesToHexString(step_cfm.getStep()),16);
					float distance = (float) (Integer.parseInt(ByteUtil.bytesToHexString(step_cfm.getDistance()),16) / 100.0);
					int calorie = Integer.parseInt(ByteUtil.bytesToHexString(step_cfm.getCalories()),16);
					int hrm = step_cfm.getHrm()&0xFF;
					
					L.d("step : "+ step + " ,distance : "+distance + ",calorie : "+calorie+",hrm : "+hrm);
					
					UrbanInfoItem item = new UrbanInfoItem();
					item.setStep(step);
					item.setDistance(distance);
					item.setCalories(calorie);
					item.setHrm(hrm);
					
					mBandRequestThread.success(item);
				}
			} else {
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		case 28:{
			
			// Live heart rate and stress, forwarded to urbanPPGInfo.
			HeartRateStressReport hrmInfo = new HeartRateStressReport(bytes);
			
			int hrm = hrmInfo.getHrm()&0xFF;
			int stress = hrmInfo.getStress()&0xFF;
			
			if(mListenerManager != null){
				L.d("HRM : "+hrm+" ,STRESS : "+stress+",Listener : "+mListenerManager.getBandUrbanListener());
				if(mListenerManager.getBandUrbanListener() != null){
					mListenerManager.getBandUrbanListener().urbanPPGInfo(hrm, stress);
				}
			}
			
			break;
		}
		case 30: {
			
			byte status = new StatusReport(bytes).getStatus();
			if (status == 0) {
				if(bandRequestManager.retryCheck(msgType)){
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_TIME_OFFSET_CFM");
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		// Pedometer sync start. The three extended models use SleepSummaryPacket, which also
		// carries the start hour of the records. Other models use com.alronor.wearable.band.sdk.packet.StatusPacket. A null band UUID
		// fails with error 1.
		case 33:{
			
			bandUUID = pwbSdkManager.getBandUUID();
			
			if(bandUUID == null){
				L.e("[ERROR]BLE_MSG_URBAN_PEDO_SYNC_START_CFM");
				failIfRetryExhausted((byte)1, msgType);
				break;
			}
			
			byte status;
			if(bandUUID != BandUUID.PWB_250 
					&& bandUUID != BandUUID.PWB_400
					&& bandUUID != BandUUID.PWB_500){
				com.alronor.wearable.band.sdk.packet.StatusPacket manbo_sync_start = new com.alronor.wearable.band.sdk.packet.StatusPacket(bytes);
				status = manbo_sync_start.getStatus();
				// The legacy start only sets lengths and counts. The buffer is sized to the full
				// total so that each chunk copy lands at (n - 1) * 12.
				SyncData manboData = bandRequestManager.getManboData();
				L.d("maboData : "+manboData);
				if (status == 0) {
					if(bandRequestManager.retryCheck(msgType)){
						mBandRequestThread.checkRetry();
						manboData.pedoTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(manbo_sync_start.getTotalDataLen()),16);
						manboData.pedoPacketCount = manbo_sync_start.getPacketCnt()&0xFF;
						// The remainder is the size of the final chunk. A total of 100 bytes
						// leaves 100 % 12 = 4, while a multiple of 12 leaves 0, which the data
						// handler treats as a full chunk.
						manboData.pedoRemainLength = manboData.pedoTotalLength % 12;
						manboData.pedoReceivedCount = 0;
						manboData.pedoBuffer = new byte[manboData.pedoTotalLength];
						
						L.i("PaketCnt = "+manboData.pedoPacketCount+", TotalDataLen = "+manboData.pedoTotalLength+", RemindDataLen = "+manboData.pedoRemainLength);
						
						// Message 34 asks for the next chunk, and each data confirm (35) repeats
						// it until the packet count is reached.
						byte[] sendPacket = bandRequestManager.getSendPacket((byte) 34, null);
						SDKRequest request = mListenerManager.mUrbanSyncRequestListener;
						bandRequestManager.requestPacket((byte) 34, sendPacket, request, 3, 3000);
					}
					// With status 0 but a refused retryCheck nothing is reported, and the break
					// skips the shared failure below.
					break;
				}
			}else{
				SleepSummaryPacket newManboSyncStart = new SleepSummaryPacket(bytes);
				status = newManboSyncStart.getStatus();
				SyncData newManboSyncData = bandRequestManager.getManboData();
				
				if (status == 0) {
					if(bandRequestManager.retryCheck(msgType)){
						mBandRequestThread.checkRetry();
						newManboSyncData.pedoTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(newManboSyncStart.getTotalDataLen()),16);
						newManboSyncData.pedoPacketCount = newManboSyncStart.getPacketCnt()&0xFF;
						newManboSyncData.pedoRemainLength = newManboSyncData.pedoTotalLength % 12;
						newManboSyncData.pedoReceivedCount = 0;
						newManboSyncData.pedoBuffer = new byte[newManboSyncData.pedoTotalLength];
						
						// The extended start also carries a time. It becomes pedoStartTime, the
						// hour the data handler gives the last record in the buffer.
						int year = (newManboSyncStart.getEndYearTime()&0xFF)+2000;
						int month = newManboSyncStart.getEndMonthTime()&0xFF;
						int day = newManboSyncStart.getEndDayTime()&0xFF;
						int hour =  newManboSyncStart.getEndHourTime()&0xFF;
						int minute = newManboSyncStart.getEndMuniteTime()&0xFF;
						
						Calendar cal = Calendar.getInstance();
						// set() leaves the seconds and milliseconds of now in the calendar, so
						// pedoStartTime includes them.
						cal.set(year, month-1, day, hour, minute);
						newManboSyncData.pedoStartTime = cal.getTimeInMillis();
						
						L.i("PaketCnt = "+newManboSyncData.pedoPacketCount+", TotalDataLen = "+newManboSyncData.pedoTotalLength+", RemindDataLen = "+newManboSyncData.pedoRemainLength);
						
						byte[] sendPacket = bandRequestManager.getSendPacket((byte) 34, null);
						SDKRequest request = mListenerManager.mUrbanSyncRequestListener;
						bandRequestManager.requestPacket((byte) 34, sendPacket, request, 3, 3000);
					}
					break;
				}
			}
			
			// Reached only on a non-zero status, from either model branch, and reported through
			// failIfRetryExhausted.
			L.e("[ERROR]BLE_MSG_URBAN_PEDO_SYNC_START_CFM");
			failIfRetryExhausted(status, msgType);
			break;
		}
		case 35:{
			// Pedometer data confirm. The send number says which chunk this is, and chunk n is
			// written at offset (n - 1) * 12.
			com.alronor.wearable.band.sdk.packet.DataPacket manbo_sync_data = new com.alronor.wearable.band.sdk.packet.DataPacket(bytes);
			SyncData manboData = bandRequestManager.getManboData();
			if(bandRequestManager.retryCheck(msgType)){
				manboData.pedoReceivedCount = manbo_sync_data.getSendNum();
				L.i("BLE_MSG_URBAN_PEDO_SYNC_DATA_CFM ["+manboData.pedoReceivedCount + " / "+manboData.pedoPacketCount+" ]");
				
				// A send number above the packet count matches neither branch and is ignored.
				if (manboData.pedoReceivedCount < manboData.pedoPacketCount) {
					// A chunk that does not fit the buffer, or a null payload, fails the request
					// with code 1 instead of asking for more.
					if (!copyChunk(manbo_sync_data.getData(), manboData.pedoBuffer, manboData.pedoReceivedCount, 12)) {
						mBandRequestThread.fail(1);
						break;
					}
					mBandRequestThread.checkRetry();
					byte[] sendPacket = bandRequestManager.getSendPacket((byte) 34, null);
					SDKRequest request = mListenerManager.mUrbanSyncRequestListener;
					bandRequestManager.requestPacket((byte) 34, sendPacket, request, 3, 3000);
				} else if (manboData.pedoReceivedCount == manboData.pedoPacketCount) {
					boolean copied;
					// The last chunk copies only the remainder. With 100 bytes and 9 packets,
					// chunk 9 writes 4 bytes at offset 96.
					if (manboData.pedoRemainLength != 0) {
						copied = copyChunk(manbo_sync_data.getData(), manboData.pedoBuffer, manboData.pedoReceivedCount, manboData.pedoRemainLength);
					} else {
						copied = copyChunk(manbo_sync_data.getData(), manboData.pedoBuffer, manboData.pedoReceivedCount, 12);
					}
					if (!copied) {
						mBandRequestThread.fail(1);
						break;
					}
					
					L.i("MANBO SYNC COMPLETED!!!");
					
					List<UrbanInfoSyncItem> manboSyncList = new ArrayList<UrbanInfoSyncItem>();
					byte[] buff = manboData.pedoBuffer;
					
					// The model is read again here. A null model is not one of the three extended
					// ones, so it takes the legacy layout.
					if ((bandUUID = pwbSdkManager.getBandUUID()) != BandUUID.PWB_250 && bandUUID != BandUUID.PWB_400 && bandUUID != BandUUID.PWB_500){
						int index = 0;
						boolean isValid = true;
						// Legacy records are 8 bytes: hour, minute, steps (2), distance in
						// hundredths (2) and calories (2). buff.length / 8 records are read from
						// the front, so a 20-byte buffer gives 2 records and drops its last 4
						// bytes.
						for (int i = 0; i < buff.length/8; i++) {
							
							int hour = buff[index++] & 0xFF;
							int minute = buff[index++] & 0xFF;
							int step = (buff[index++] & 0xFF) << 8 | (buff[index++] & 0xFF);
							float distance = (float) (((buff[index++] & 0xFF) << 8 | (buff[index++] & 0xFF)) / 100.0);
							int calories = (buff[index++] & 0xFF) << 8 | (buff[index++] & 0xFF);
							
							// Only values above 59 can fail, since the byte is masked to 0 to 255.
							if(minute < 0 || minute > 59){
								L.d("minute valid error");
								isValid = false;
							}
							
							L.d("hour : "+hour+",minute : "+minute+",step : "+step+",distance : "+distance+",calories : "+calories);
							
							// The minute is checked but not stored; UrbanInfoSyncItem gets the
							// hour, steps, distance and calories.
							manboSyncList.add(new UrbanInfoSyncItem(hour, step, distance, calories));
						}
						
						// isValidPedoTimeList is only consulted for a non-empty list. An empty sync
						// counts as valid and succeeds with no items.
						if(manboSyncList.size() > 0 && !isValidPedoTimeList(manboSyncList)){
							isValid = false;
						}
						
						L.e("ManBo SYNC isValid : "+isValid);
						if(isValid){
							mBandRequestThread.success(manboSyncList);
						} else {
							mBandRequestThread.fail(1);
						}
						break;
					}
					
					// newer bands send the records oldest-first, ending at the sync start hour
					int lastIndex = buff.length - 1;
					// Extended records are 6 bytes with no time of their own, read from the end:
					// record i starts at length - 6i, so a 14-byte buffer reads offsets 8 and 2
					// and ignores its first 2 bytes. The first record read gets pedoStartTime with
					// its minute; each step back subtracts an hour and sets the minute to 0.
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(manboData.pedoStartTime);
					int i = 0;
					while (i < buff.length/6) {
						i++;
						int index = lastIndex - i*6 + 1;
						
						L.i("::::index = "+ index);
						
						int step = (buff[index]&0xFF) << 8 | (buff[index+1]&0xFF);
						float distance = (float) (((buff[index+2]&0xFF) << 8 | (buff[index+3]&0xFF)) / 100.0);
						int calories = (buff[index+4]&0xFF) << 8 | (buff[index+5]&0xFF);
						
						L.d("hour : "+cal.get(Calendar.HOUR_OF_DAY)+",step : "+step+",distance : "+distance+",calories : "+calories);
						
						manboSyncList.add(new UrbanInfoSyncItem(cal.get(Calendar.HOUR_OF_DAY), step, distance, calories, cal.getTimeInMillis()));
						cal.add(Calendar.HOUR_OF_DAY, -1); 
						cal.set(Calendar.MINUTE, 0);
					}
					
					boolean isValid = !(manboSyncList.size() > 0 && !isValidPedoTimeList(manboSyncList));
					
					L.e("ManBo SYNC isValid : "+isValid);
					if(!isValid){
						mBandRequestThread.fail(1);
						break;
					}
					
					// Records were collected from the end of the buffer backwards, so reversing
					// restores buffer order before the list is delivered.
					Collections.reverse(manboSyncList);
					mBandRequestThread.success(manboSyncList);
				}
			}
			
			break;
		}
		case 37:{
			// PPG sync start, with the same shape as the pedometer start. Legacy models use
			// DataHeader and extended ones SyncEndSummary, a null model fails with code 1, and
			// each chunk is requested with message 38.
			bandUUID = pwbSdkManager.getBandUUID();
			L.e(":::::bandUUID = "+bandUUID);
			
			if(bandUUID == null){
				L.e("[ERROR]BLE_MSG_URBAN_PPG_SYNC_START_CFM");
				failIfRetryExhausted((byte)1, msgType);
				break;
			}
			
			byte status;
			if(bandUUID != BandUUID.PWB_250 
					&& bandUUID != BandUUID.PWB_400
					&& bandUUID != BandUUID.PWB_500){
				DataHeader ppg_sync_start = new DataHeader(bytes);
				status = ppg_sync_start.getStatus();
				L.d("ppgSyncData : "+bandRequestManager.getPPGData());
				if (status == 0) {
					if(bandRequestManager.retryCheck(msgType)){
						mBandRequestThread.checkRetry();
						SyncData ppgSyncData = bandRequestManager.getPPGData();
						ppgSyncData.ppgTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(ppg_sync_start.getTotalDataLen()),16);
						ppgSyncData.ppgPacketCount = ppg_sync_start.getPacketCount()&0xFF;
						ppgSyncData.ppgRemainLength = ppgSyncData.ppgTotalLength % 12;
						ppgSyncData.ppgReceivedCount = 0;
						ppgSyncData.ppgBuffer = new byte[ppgSyncData.ppgTotalLength];
						
						L.i("PaketCnt = "+ppgSyncData.ppgPacketCount+", TotalDataLen = "+ppgSyncData.ppgTotalLength+", RemindDataLen = "+ppgSyncData.ppgRemainLength);
						
						byte[] sendPacket = bandRequestManager.getSendPacket((byte) 38, null);
						SDKRequest request = mListenerManager.mUrbanPPGSyncRequestListener;
						bandRequestManager.requestPacket((byte) 38, sendPacket, request, 3, 3000);
					}
					break;
				}
			} else {
				SyncEndSummary ppgSyncStart = new SyncEndSummary(bytes);
				status = ppgSyncStart.getStatus();
				if (status == 0) {
					if(bandRequestManager.retryCheck(msgType)){
						mBandRequestThread.checkRetry();
						SyncData newPpgSyncData = bandRequestManager.getPPGData();
						
						int year = (ppgSyncStart.getEndYearTime()&0xFF)+2000;
						int month = ppgSyncStart.getEndMonthTime()&0xFF;
						int day = ppgSyncStart.getEndDayTime()&0xFF;
						int hour =  ppgSyncStart.getEndHourTime()&0xFF;
						int minute = ppgSyncStart.getEndMinuteTime()&0xFF;
						
						Calendar cal = Calendar.getInstance();
						cal.set(year, month-1, day, hour, minute);
						// PPG counterpart of pedoStartTime; the extended data handler labels the
						// last stored byte with this time.
						newPpgSyncData.ppgStartTime = cal.getTimeInMillis();
						
						newPpgSyncData.ppgTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(ppgSyncStart.getTotalDataLen()),16);
						newPpgSyncData.ppgPacketCount = ppgSyncStart.getPacketCount()&0xFF;
						newPpgSyncData.ppgRemainLength = newPpgSyncData.ppgTotalLength % 12;
						newPpgSyncData.ppgReceivedCount = 0;
						newPpgSyncData.ppgBuffer = new byte[newPpgSyncData.ppgTotalLength];
						
						L.i("PaketCnt = "+newPpgSyncData.ppgPacketCount+", TotalDataLen = "+newPpgSyncData.ppgTotalLength+", RemindDataLen = "+newPpgSyncData.ppgRemainLength);
						
						byte[] sendPacket = bandRequestManager.getSendPacket((byte) 38, null);
						SDKRequest request = mListenerManager.mUrbanPPGSyncRequestListener;
						bandRequestManager.requestPacket((byte) 38, sendPacket, request, 3, 3000);
					}
					break;
				}
			}
			
			L.e("[ERROR]BLE_MSG_URBAN_PPG_SYNC_START_CFM");
			failIfRetryExhausted(status, msgType);
			break;
		}
		case 39:{
			// PPG data confirm. Chunks are collected into ppgBuffer exactly as in the pedometer
			// data confirm.
			DataChunk ppgSyncDataCfm = new DataChunk(bytes);
			SyncData ppgData = bandRequestManager.getPPGData();
			if(bandRequestManager.retryCheck(msgType)){
				ppgData.ppgReceivedCount = ppgSyncDataCfm.getSendNum();
				L.i("BLE_MSG_URBAN_PPG_SYNC_DATA_CFM ["+ppgData.ppgReceivedCount + " / "+ppgData.ppgPacketCount+" ]");
				
				if (ppgData.ppgReceivedCount < ppgData.ppgPacketCount) {
					if (!copyChunk(ppgSyncDataCfm.getData(), ppgData.ppgBuffer, ppgData.ppgReceivedCount, 12)) {
						mBandRequestThread.fail(1);
						break;
					}
					mBandRequestThread.checkRetry();
					byte[] sendPacket = bandRequestManager.getSendPacket((byte) 38, null);
					SDKRequest request = mListenerManager.mUrbanPPGSyncRequestListener;
					bandRequestManager.requestPacket((byte) 38, sendPacket, request, 3, 3000);
				} else if (ppgData.ppgReceivedCount == ppgData.ppgPacketCount) {
					boolean copied;
					if (ppgData.ppgRemainLength != 0) {
						copied = copyChunk(ppgSyncDataCfm.getData(), ppgData.ppgBuffer, ppgData.ppgReceivedCount, ppgData.ppgRemainLength);
					} else {
						copied = copyChunk(ppgSyncDataCfm.getData(), ppgData.ppgBuffer, ppgData.ppgReceivedCount, 12);
					}
					if (!copied) {
						mBandRequestThread.fail(1);
						break;
					}
					
					L.i("PPG SYNC COMPLETED!!!");
					
					List<UrbanPPGInfoSyncItem> ppgSyncList = new ArrayList<UrbanPPGInfoSyncItem>();
					byte[] ppgSyncBuff = ppgData.ppgBuffer;
					
					if ((bandUUID = pwbSdkManager.getBandUUID()) != BandUUID.PWB_250 && bandUUID != BandUUID.PWB_400 && bandUUID != BandUUID.PWB_500){
						int index = 0;
						// Legacy PPG records are 4 bytes: hour, minute, heart rate and stress. A
						// trailing partial record is ignored.
						for (int i = 0; i < ppgSyncBuff.length/4; i++) {
							int hour = ppgSyncBuff[index++] & 0xFF;
							int min = ppgSyncBuff[index++] & 0xFF;
							int hrm = ppgSyncBuff[index++] & 0xFF;
							int stress = ppgSyncBuff[index++] & 0xFF;
							ppgSyncList.add(new UrbanPPGInfoSyncItem(hour, min, hrm, stress));
						}
					}else{
						// Extended PPG data is one heart-rate byte per hour, with no stress. The
						// last byte gets ppgStartTime and each earlier byte one hour less at
						// minute 0. With a start of 10:25 and bytes a, b, c, c is 10:25, b is
						// 09:00 and a is 08:00, and the reverse gives a, b, c in that order.
						int index = ppgSyncBuff.length-1;
						L.e("::::ppgSyncBuff.length = "+ppgSyncBuff.length+", size = "+index);
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(ppgData.ppgStartTime);
						for (; index >= 0; index--) {
							L.i("::::index = "+ index);
							int hrm = ppgSyncBuff[index] & 0xFF;
							L.e("::::::hrm = "+hrm);
							ppgSyncList.add(new UrbanPPGInfoSyncItem(cal.get(Calendar.HOUR_OF_DAY), 0, hrm, 0, cal.getTimeInMillis()));
							L.e("::::: check, date = "+cal.get(Calendar.YEAR)+", "+(cal.get(Calendar.MONTH)+1)+", "+cal.get(Calendar.DAY_OF_MONTH)+", "+cal.get(Calendar.HOUR_OF_DAY) +", "+cal.get(Calendar.MINUTE));
							cal.add(Calendar.HOUR_OF_DAY, -1); 
							cal.set(Calendar.MINUTE, 0);
						}
						
						Collections.reverse(ppgSyncList);
					}
					
					// Validation runs only on a non-empty list, so an empty sync succeeds with no
					// items.
					boolean isValid = !(ppgSyncList.size() > 0 && !isValidPpgTimeList(ppgSyncList));
					
					L.e("PPG SYNC isValid : "+isValid);
					if(isValid){
						mBandRequestThread.success(ppgSyncList);
					} else {
						mBandRequestThread.fail(1);
					}
				}
			}
			
			break;
		}
		case 41: {
			
			// Sleep sync start. A null model fails at once with code 1, without retryCheck.
			bandUUID = pwbSdkManager.getBandUUID();
			
			if(bandUUID == null){
				mBandRequestThread.fail(1);
				break;
			}
			
			if(bandUUID != BandUUID.PWB_250 
					&& bandUUID != BandUUID.PWB_400
					&& bandUUID != BandUUID.PWB_500){
				SleepSummary sleep_sync_start = new SleepSummary(bytes);
				// The legacy total length is one signed byte. A value of -1 (0xFF) means there is
				// no data and leads to failure code 8 below.
				byte totalLen = sleep_sync_start.getTotalDataLen();
				
				L.d("totalLen : "+totalLen);		
				
				if(totalLen != -1){
					SyncData sleepData = bandRequestManager.getSleepData();
					L.d("sleepSyncData : "+sleepData);
					
					if (bandRequestManager.retryCheck(msgType)) {
						mBandRequestThread.checkRetry();
						// Stored masked, so a length byte of 0xC8 becomes 200 rather than -56.
						sleepData.sleepTotalLength = sleep_sync_start.getTotalDataLen()&0xFF;
						sleepData.sleepPacketCount = sleep_sync_start.getPacketCount()&0xFF;
						// The start time is kept as raw bytes; the data handler decodes it as year
						// offset, month, day, hour and minute once the buffer is complete.
						sleepData.sleepStartTime = sleep_sync_start.getStartTime();
						sleepData.sleepTotalTime = Integer.parseInt(ByteUtil.bytesToHexString(sleep_sync_start.getTotalSleepTime()), 16);
						sleepData.sleepTotalDeepTime = Integer.parseInt(ByteUtil.bytesToHexString(sleep_sync_start.getTotalDeepTime()), 16);
						sleepData.sleepTotalLightTime = Integer.parseInt(ByteUtil.bytesToHexString(sleep_sync_start.getTotalLightTime()), 16);
						// As in the other syncs, the remainder is the size of the final chunk.
						sleepData.sleepRemainLength = sleepData.sleepTotalLength % 12;
						sleepData.sleepReceivedCount = 0;
						sleepData.sleepBuffer = new byte[sleepData.sleepTotalLength];
						
						L.i("PaketCnt = "+sleepData.sleepPacketCount+", TotalDataLen = "+sleepData.sleepTotalLength+", RemindDataLen = "+sleepData.sleepRemainLength
								+", StartTime = "+sleepData.sleepStartTime+", sleepTotalTime = "+sleepData.sleepTotalTime
								+", sleepTotalDeepTime = "+sleepData.sleepTotalDeepTime+", sleepTotalLightTime = "+sleepData.sleepTotalLightTime);
						
						byte[] sendPacket = bandRequestManager.getSendPacket((byte) 42, null);
						SDKRequest request = mListenerManager.mUrbanSleepSyncRequestListener;
						L.e("mUrbanSleepSyncRequestListener : "+request);
						bandRequestManager.requestPacket((byte) 42, sendPacket, request, 3, 3000);
					}
					break;
				}
				
				L.e("[ERROR]BLE_MSG_URBAN_SLEEP_SYNC_START_CFM");
				// A no-data reply is reported as code 8 only when retryCheck allows; otherwise it
				// is dropped.
				if(!bandRequestManager.retryCheck(msgType)){
					break;
				}
			}else{
				SleepTotals sleep_sync_start_over = new SleepTotals(bytes);
				// The extended total is two bytes, and 65535 (0xFFFF) is the no-data value.
				int sleepTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(sleep_sync_start_over.getTotalDataLen()),16);
				L.d("totalLen : "+ sleepTotalLength);
				
				if(sleepTotalLength != 65535){
					SyncData sleepData = bandRequestManager.getSleepData();
					L.d("sleepSyncData : "+sleepData);
					if (bandRequestManager.retryCheck(msgType)) {
						mBandRequestThread.checkRetry();
						// This branch does not set the sleep totals, so the log shows earlier
						// values; the extended data handler sums the totals from the records
						// instead.
						sleepData.sleepTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(sleep_sync_start_over.getTotalDataLen()),16);
						sleepData.sleepPacketCount = sleep_sync_start_over.getPacketCount()&0xFF;
						sleepData.sleepRemainLength = sleepData.sleepTotalLength % 12;
						sleepData.sleepReceivedCount = 0;
						sleepData.sleepBuffer = new byte[sleepData.sleepTotalLength];
						
						L.i("PaketCnt = "+sleepData.sleepPacketCount+", TotalDataLen = "+sleepData.sleepTotalLength+", RemindDataLen = "+sleepData.sleepRemainLength
								+", sleepTotalTime = "+sleepData.sleepTotalTime
								+", sleepTotalDeepTime = "+sleepData.sleepTotalDeepTime+", sleepTotalLightTime = "+sleepData.sleepTotalLightTime);
						
						// An extended total of 6 is treated as empty and fails with code 8. The
						// return also skips the lastSequence update.
						if(sleepData.sleepTotalLength == 6){
							L.e("[ERROR]BLE_MSG_URBAN_SLEEP_SYNC_START_CFM, sleep data is empty ");
							mBandRequestThread.fail(8);
							return;
						}
						
						byte[] sendPacket = bandRequestManager.getSendPacket((byte) 42, null);
						SDKRequest request = mListenerManager.mUrbanSleepSyncRequestListener;
						L.e("mUrbanSleepSyncRequestListener : "+request);
						bandRequestManager.requestPacket((byte) 42, sendPacket, request, 3, 3000);
					}
					break;
				}
				
				L.e("[ERROR]BLE_MSG_URBAN_SLEEP_SYNC_START_CFM");
				if(!bandRequestManager.retryCheck(msgType)){
					break;
				}
			}
			
			// Reached by a no-data reply from either model once retryCheck allows it. Failure code
			// 8 goes straight to the request thread, not through the status table.
			mBandRequestThread.fail(8);
			break;
		}
		case 43: {
			
			bandUUID = pwbSdkManager.getBandUUID();
			L.e("BLE_MSG_URBAN_SLLEP_SYNC_DATA_CFM");
			
			// A null model leaves the data confirm unhandled, with no result.
			if(bandUUID == null){
				break;
			}
			
			if(bandUUID != BandUUID.PWB_250 
					&& bandUUID != BandUUID.PWB_400
					&& bandUUID != BandUUID.PWB_500){
				// Legacy sleep data confirm. Chunks are collected as in the other syncs, then each
				// 2-byte record becomes one SleepSyncItem.
				SendDataPacket sleep_sync_data_cfm = new SendDataPacket(bytes);
				if(bandRequestManager.retryCheck(msgType)){
					SyncData sleepData = bandRequestManager.getSleepData();
					sleepData.sleepReceivedCount = sleep_sync_data_cfm.getSendNum();
					L.i("BLE_MSG_URBAN_SLLEP_SYNC_DATA_CFM ["+sleepData.sleepReceivedCount + " / "+sleepData.sleepPacketCount+" ]");
					
					if (sleepData.sleepReceivedCount < sleepData.sleepPacketCount) {
						if (!copyChunk(sleep_sync_data_cfm.getData(), sleepData.sleepBuffer, sleepData.sleepReceivedCount, 12)) {
							mBandRequestThread.fail(1);
							break;
						}
						mBandRequestThread.checkRetry();
						byte[] sendPacket = bandRequestManager.getSendPacket((byte) 42, null);
						SDKRequest request = mListenerManager.mUrbanSleepSyncRequestListener;
						bandRequestManager.requestPacket((byte) 42, sendPacket, request, 3, 3000);
					} else if (sleepData.sleepReceivedCount == sleepData.sleepPacketCount) {
						boolean copied;
						if (sleepData.sleepRemainLength != 0) {
							copied = copyChunk(sleep_sync_data_cfm.getData(), sleepData.sleepBuffer, sleepData.sleepReceivedCount, sleepData.sleepRemainLength);
						} else {
							copied = copyChunk(sleep_sync_data_cfm.getData(), sleepData.sleepBuffer, sleepData.sleepReceivedCount, 12);
						}
						if (!copied) {
							mBandRequestThread.fail(1);
							break;
						}
						
						L.i("SLEEP SYNC COMPLETED!!!");
						
						List<SleepSyncItem> sleepSyncList = new ArrayList<SleepSyncItem>();
						byte[] buff = sleepData.sleepBuffer;
						// The raw start time saved by the start confirm; it must hold at least
						// five bytes.
						byte[] startTimeBuff = sleepData.sleepStartTime;
						int sYear = (startTimeBuff[0]&0xff)+2000;
						int sMonth = startTimeBuff[1]&0xff;
						int sDay = startTimeBuff[2]&0xff;
						int sHour = startTimeBuff[3]&0xff;
						int sMinute = startTimeBuff[4]&0xff;
						
						L.e("start time : "+sYear+","+sMonth+","+sDay+","+sHour+","+sMinute);
						
						Calendar startTime = Calendar.getInstance();
						
						L.e("sleep buff size is "+buff.length);
						
						int l_sleepTotalTime = sleepData.sleepTotalTime;
						int l_sleepTotalDeepTime = sleepData.sleepTotalDeepTime;
						int l_sleepTotalLightTime = sleepData.sleepTotalLightTime;
						
						// each record holds the deep and light minutes of one hour
						for (int i=0, index=0; i<buff.length/2; i++) {
							SleepSyncItem sleepSyncItem = new SleepSyncItem();
							startTime.set(Calendar.SECOND, 0);
							
							long sleepTime;
							// The first record starts at the session start minute, and each later
							// one at the top of the next hour, so a 22:40 start gives 22:40, 23:00
							// and 00:00.
							if (i == 0) {
								startTime.set(sYear, sMonth-1, sDay, sHour, sMinute, 0);
								startTime.set(Calendar.MILLISECOND, 0);
								sleepTime = startTime.getTimeInMillis();
							} else {
								startTime.set(Calendar.MINUTE, 0);
								startTime.set(Calendar.MILLISECOND, 0);
								startTime.add(Calendar.HOUR_OF_DAY, 1);
								sleepTime = startTime.getTimeInMillis();
							}
							
							int l_sleepDeep = buff[index++] & 0xFF;
							int l_sleepLight = buff[index++] & 0xFF;
							
							L.e("SLEEP TIME : "+startTime.get(Calendar.YEAR)+","+(startTime.get(Calendar.MONTH)+1)+","
									+startTime.get(Calendar.DAY_OF_MONTH)+","+startTime.get(Calendar.HOUR_OF_DAY)+","
									+startTime.get(Calendar.MINUTE)+","+startTime.get(Calendar.SECOND));
							
							L.d("total : "+l_sleepTotalTime+",tDeep : "+l_sleepTotalDeepTime+" ,tLight : "+l_sleepTotalLightTime+",deep : "+l_sleepDeep+",light : "+l_sleepLight);
							
							// Every item gets the same session start time, rebuilt on each pass.
							Calendar checkStartSleepTime = Calendar.getInstance();
							checkStartSleepTime.set(sYear, sMonth-1, sDay, sHour, sMinute, 0);
							checkStartSleepTime.set(Calendar.MILLISECOND, 0);
							
							sleepSyncItem.setStartSleepTime(checkStartSleepTime.getTimeInMillis());
							sleepSyncItem.setSleepTime(sleepTime);
							
							long endSleepTime;
							// Only the last record gets an end time: its hour in minutes plus its
							// deep and light minutes. A last record at 06:00 with 20 deep and 25
							// light gives 405 minutes, which is 06:45; the other records get 0.
							if (i == ((buff.length / 2) - 1)) {
								Calendar checkEndSleepTime = Calendar.getInstance();
								checkEndSleepTime.setTimeInMillis(startTime.getTimeInMillis());
								int endSleepMinutes = checkEndSleepTime.get(Calendar.HOUR_OF_DAY)*60 + l_sleepDeep + l_sleepLight;
								int endSleepTimeHour = endSleepMinutes/60;
								int endSleepTimeMin = endSleepMinutes%60;
								
								L.d("endSleepTimeHour : "+endSleepTimeHour+",endSleepTimeMin : "+endSleepTimeMin);
								
								// Calendar is lenient by default, so 1450 minutes sets hour 24 and
								// minute 10, which rolls to 00:10 on the next day.
								checkEndSleepTime.set(Calendar.HOUR_OF_DAY, endSleepTimeHour);
								checkEndSleepTime.set(Calendar.MINUTE, endSleepTimeMin);
								endSleepTime = checkEndSleepTime.getTimeInMillis();
							} else {
								endSleepTime = 0L;
							}
							sleepSyncItem.setEndSleepTime(endSleepTime);
							
							sleepSyncItem.setCurrentSleepTime(startTime.getTimeInMillis());
							sleepSyncItem.setSleepHour(startTime.get(Calendar.HOUR_OF_DAY));
							
							// Legacy totals come from the start confirm and are copied unchanged
							// onto every item.
							sleepSyncItem.setTotalTime(l_sleepTotalTime);
							sleepSyncItem.setTotalDeep(l_sleepTotalDeepTime);
							sleepSyncItem.setTotalLight(l_sleepTotalLightTime);
							
							sleepSyncItem.setHourDeep(l_sleepDeep);
							sleepSyncItem.setHourLight(l_sleepLight);
							
							sleepSyncList.add(sleepSyncItem);
						}
						
						boolean isValid = isValidSleepTime(sYear, sMonth, sDay, sHour, sMinute);
						L.e("SLEEP SYNC isValid : "+isValid);
						if(isValid){
							mBandRequestThread.success(sleepSyncList);
						} else {
							mBandRequestThread.fail(1);
						}
					}
				}
			}else{
				// Extended sleep data confirm. Chunks are collected the same way, then the buffer
				// is split into sessions.
				SendDataCopyPacket sleep_sync_data_cfm = new SendDataCopyPacket(bytes);
				if(bandRequestManager.retryCheck(msgType)){
					SyncData sleepData = bandRequestManager.getSleepData();
					sleepData.sleepReceivedCount = sleep_sync_data_cfm.getSendNum();
					L.i("BLE_MSG_URBAN_SLLEP_SYNC_DATA_CFM ["+sleepData.sleepReceivedCount + " / "+sleepData.sleepPacketCount+" ]");
					
					if (sleepData.sleepReceivedCount < sleepData.sleepPacketCount) {
						if (!copyChunk(sleep_sync_data_cfm.getData(), sleepData.sleepBuffer, sleepData.sleepReceivedCount, 12)) {
							mBandRequestThread.fail(1);
							break;
						}
						mBandRequestThread.checkRetry();
						byte[] sendPacket = bandRequestManager.getSendPacket((byte) 42, null);
						SDKRequest request = mListenerManager.mUrbanSleepSyncRequestListener;
						bandRequestManager.requestPacket((byte) 42, sendPacket, request, 3, 3000);
					} else if (sleepData.sleepReceivedCount == sleepData.sleepPacketCount) {
						boolean copied;
						if (sleepData.sleepRemainLength != 0) {
							copied = copyChunk(sleep_sync_data_cfm.getData(), sleepData.sleepBuffer, sleepData.sleepReceivedCount, sleepData.sleepRemainLength);
						} else {
							copied = copyChunk(sleep_sync_data_cfm.getData(), sleepData.sleepBuffer, sleepData.sleepReceivedCount, 12);
						}
						if (!copied) {
							mBandRequestThread.fail(1);
							break;
						}
						
						L.i("SLEEP SYNC COMPLETED!!!");
						
						List<SleepSyncItem> sleepSyncList = new ArrayList<SleepSyncItem>();
						// sleepSyncList holds the current session, and sleepSyncItems collects
						// finished sessions once their totals are known.
						List<SleepSyncItem> sleepSyncItems = new ArrayList<SleepSyncItem>();
						byte[] buff = sleepData.sleepBuffer;
						Calendar calendar = Calendar.getInstance();
						
						int index = 0;
						int sYear = 0;
						int sMonth = 0;
						int sDay = 0;
						int sHour = 0;
						int sMinute = 0;
						int l_sleepTotalDeepTime = 0;
						int l_sleepTotalLightTime = 0;
						int l_sleepTotalTime = 0;
						
						// a 0xFF marker starts a new sleep session followed by its start time
						while (index < buff.length) {
							SleepSyncItem sleepSyncItem = new SleepSyncItem();
							calendar.set(Calendar.SECOND, 0);
							
							long sleepTime;
							if((buff[index] & 0xff) == 255){
								// A marker needs five time bytes after it. A marker too near the
								// end stops parsing and keeps what was already read.
								if (index + 6 > buff.length) {
									break;
								}
								// A new marker closes the previous session: its summed totals are
								// written onto each of its items before they move to the result
								// list.
								if(sleepSyncList.size() > 0){
									for(SleepSyncItem item : sleepSyncList){
										item.setTotalTime(l_sleepTotalTime);
										item.setTotalDeep(l_sleepTotalDeepTime);
										item.setTotalLight(l_sleepTotalLightTime);
										
										sleepSyncItems.add(item);
									}
									
									sleepSyncList.clear();
								}
								
								index++;
								sYear = (buff[index++]&0xff)+2000;
								sMonth = buff[index++]&0xff;
								sDay = buff[index++]&0xff;
								sHour =  buff[index++]&0xff;
								sMinute =  buff[index++]&0xff;
								
								L.e("start time : "+sYear+","+sMonth+","+sDay+","+sHour+","+sMinute);
								calendar.set(sYear, sMonth-1, sDay, sHour, sMinute, 0);
								calendar.set(Calendar.MILLISECOND, 0);
								sleepTime = calendar.getTimeInMillis();
								
								// Totals restart at zero for each session.
								l_sleepTotalDeepTime = 0;
								l_sleepTotalLightTime = 0;
								l_sleepTotalTime = 0;
							} else {
								// A record that does not follow a marker starts at the top of the
								// next hour. Records before any marker count from the phone's
								// current time, because the calendar starts at now.
								calendar.set(Calendar.MINUTE, 0);
								calendar.set(Calendar.MILLISECOND, 0);
								calendar.add(Calendar.HOUR_OF_DAY, 1);
								sleepTime = calendar.getTimeInMillis();
							}
							
							// A lone last byte, or a marker whose time bytes end the buffer,
							// cannot form a deep and light pair, so the loop ends.
							if (index + 1 >= buff.length) {
								break;
							}
							
							int l_sleepDeep = buff[index++] & 0xFF;
							int l_sleepLight = buff[index++] & 0xFF;
							
							Calendar startSleepTime = Calendar.getInstance();
							startSleepTime.set(sYear, sMonth-1, sDay, sHour, sMinute, 0);
							startSleepTime.set(Calendar.MILLISECOND, 0);
							
							sleepSyncItem.setStartSleepTime(startSleepTime.getTimeInMillis());
							sleepSyncItem.setSleepTime(sleepTime);
							
							Calendar endSleepTime = Calendar.getInstance();
							endSleepTime.setTimeInMillis(calendar.getTimeInMillis());
							
							L.e("SLEEP TIME : "+calendar.get(Calendar.YEAR)+","+(calendar.get(Calendar.MONTH)+1)+","
									+calendar.get(Calendar.DAY_OF_MONTH)+","+calendar.get(Calendar.HOUR_OF_DAY)+","
									+calendar.get(Calendar.MINUTE)+","+calendar.get(Calendar.SECOND));
							
							// Unlike the legacy layout, every record gets an end time: the record
							// hour in minutes plus deep plus light. For example, 23:00 with 40 and
							// 30 gives 1450, which Calendar rolls to 00:10 on the next day.
							int endSleepMinutes = endSleepTime.get(Calendar.HOUR_OF_DAY)*60 + l_sleepDeep + l_sleepLight;
							int endSleepTimeHour = endSleepMinutes/60;
							int endSleepTimeMin = endSleepMinutes%60;
							
							L.d("endSleepTimeHour : "+endSleepTimeHour+",endSleepTimeMin : "+endSleepTimeMin);
							
							endSleepTime.set(Calendar.HOUR_OF_DAY, endSleepTimeHour);
							endSleepTime.set(Calendar.MINUTE, endSleepTimeMin);
							sleepSyncItem.setEndSleepTime(endSleepTime.getTimeInMillis());
							
							sleepSyncItem.setCurrentSleepTime(calendar.getTimeInMillis());
							sleepSyncItem.setSleepHour(calendar.get(Calendar.HOUR_OF_DAY));
							
							// Running totals: after records 10/20 and 15/30, deep is 25, light is
							// 50 and total is 75. Those final sums are written onto every item of
							// the session.
							l_sleepTotalDeepTime += l_sleepDeep;
							l_sleepTotalLightTime += l_sleepLight;
							l_sleepTotalTime = l_sleepTotalDeepTime + l_sleepTotalLightTime;
							
							L.e("total : "+l_sleepTotalTime+",tDeep : "+l_sleepTotalDeepTime+" ,tLight : "+l_sleepTotalLightTime+",deep : "+l_sleepDeep+",light : "+l_sleepLight);
							sleepSyncItem.setHourDeep(l_sleepDeep);
							sleepSyncItem.setHourLight(l_sleepLight);
							
							sleepSyncList.add(sleepSyncItem);
						}
						
						// The last session is closed here, since no marker follows it.
						if(sleepSyncList.size() > 0){
							for(SleepSyncItem item : sleepSyncList){
								item.setTotalTime(l_sleepTotalTime);
								item.setTotalDeep(l_sleepTotalDeepTime);
								item.setTotalLight(l_sleepTotalLightTime);
								
								sleepSyncItems.add(item);
							}
							
							sleepSyncList.clear();
						}
						
						boolean isValid = isValidSleepTime(sYear, sMonth, sDay, sHour, sMinute);
						L.e("SLEEP SYNC isValid : "+isValid);
						if(!isValid){
							mBandRequestThread.fail(1);
							break;
						}
						
						mBandRequestThread.success(sleepSyncItems);
					}
				}
			}
			
			break;
		}
		case 44:{
			// Battery report with no pending request; the level byte is masked to 0 to 255 before
			// it reaches urbanBatteryInfo.
			int level = new BatteryPacket(bytes).getLevel()&0xFF;
			L.e("BLE_MSG_URBAN_BATT_INFO, level : "+level);
			
			if(mListenerManager != null && mListenerManager.getBandUrbanListener() != null){
				mListenerManager.getBandUrbanListener().urbanBatteryInfo(level);
			}
			
			break;
		}
		case 46: {
			
			// Sleep status confirm: any non-zero sleep status byte is reported as 1, and zero as
			// 0.
			SleepStatusPacket sleep_cfm = new SleepStatusPacket(bytes);
			byte stat = sleep_cfm.getStatus();
			
			if(stat == 0){
				if(bandRequestManager.retryCheck(msgType)){
					byte ss = sleep_cfm.getSleepStatus();
					L.e("sleepStatus = "+ss);
					
					int value = ss == 0 ? 0 : 1;
					
					mBandRequestThread.success(value);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_SLEEP_STATUS_CFM");
				failIfRetryExhausted(stat, msgType);
			}
			
			break;
		}
		// Exercise start asked from the band. The app listener supplies a goal item and sea-level
		// pressure, returned to the band as message 49. A null array returns early, skipping the
		// lastSequence update. A null goal sends nothing.
		case 48: {
			L.e("BLE_MSG_EXERCISE_BtoA_START_REQ");
			if(mListenerManager.getBandExcersiseListener() != null){
				Object[] objs = mListenerManager.getBandExcersiseListener().startExerciseFromBand();
				if(objs == null) return;
				// objs[0] must be an ExerciseGoalItem and objs[1] a non-null Float. A wrong type
				// throws ClassCastException, and a null Float throws when unboxed.
				ExerciseGoalItem item = (ExerciseGoalItem) objs[0];
				float seaPressure = (Float) objs[1];
				
				L.d("seaPressure : "+seaPressure);
				
				if (item != null) {
					Object[] params = {item, seaPressure};
					// The goal and the sea-level pressure are packed into message 49 and sent back
					// with response.
					byte[] sendPacket = bandRequestManager.getSendPacket((byte) 49, params);
					L.d("sendPacket : "+sendPacket);
					mBandRequestThread.response(sendPacket);
				}
			}
			
			break;
		}
		// Exercise stop asked from the band. The summary goes to the listener, and an
		// acknowledgement (51) is always sent back when bandRequestManager is set.
		case 50: {
			L.e("BLE_MSG_EXERCISE_BtoA_STOP_REQ");
			
			com.alronor.wearable.band.sdk.packet.fitness.StepDataPacket com_panron_stop = new com.alronor.wearable.band.sdk.packet.fitness.StepDataPacket(bytes);
			
			// Distance and speed are in hundredths; steps, calories, time and altitude are whole
			// numbers read big-endian.
			int exercise_step = Integer.parseInt(ByteUtil.bytesToHexString(com_panron_stop.getStep()),16);
			float exercise_distance = (float) (Integer.parseInt(ByteUtil.bytesToHexString(com_panron_stop.getDistance()),16) / 100.0);
			int exercise_calories = Integer.parseInt(ByteUtil.bytesToHexString(com_panron_stop.getCalories()),16);
			float exercise_speed = (float) (Integer.parseInt(ByteUtil.bytesToHexString(com_panron_stop.getSpeed()),16) / 100.0);
			int exercise_time = Integer.parseInt(ByteUtil.bytesToHexString(com_panron_stop.getTime()),16);
			int altitude = Integer.parseInt(ByteUtil.bytesToHexString(com_panron_stop.getAltitude()),16);
			
			L.i("step = "+exercise_step+", distance = "+exercise_distance+", calories = "+exercise_calories+", speed = " + exercise_speed+", time = "+exercise_time+", altitude = "+altitude);
			
			// The listener is called before the acknowledgement goes out.
			if (bandRequestManager != null) {
				if (mListenerManager.getBandExcersiseListener() != null) {
					mListenerManager.getBandExcersiseListener().stopExerciseFromBand(new ExerciseInfoItem(exercise_step, exercise_distance, exercise_calories, exercise_speed, exercise_time, altitude));
				}
				
				mBandRequestThread.response(bandRequestManager.getSendPacket((byte) 51, null));
			}
			
			break;
		}
		case 53: {
			
			byte status = new com.alronor.wearable.band.sdk.packet.fitness.StatusPacket(bytes).getStatus();
			if (status == 0) {
				if(bandRequestManager.retryCheck(msgType)){
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_AtoB_START_CFM");
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		case 55: {
			
			// Exercise stop confirm, as its error log names it. On status 0 the final exercise
			// values go to success as an ExerciseInfoItem.
			SportDataPacket exercise_a_to_b_cfm = new SportDataPacket(bytes);
			
			byte status = exercise_a_to_b_cfm.getStatus();
			if (status == 0) {
				int exercise_step = Integer.parseInt(ByteUtil.bytesToHexString(exercise_a_to_b_cfm.getStep()),16);
				float exercise_distance = (float) (Integer.parseInt(ByteUtil.bytesToHexString(exercise_a_to_b_cfm.getDistance()),16) / 100.0);
				int exercise_calories = Integer.parseInt(ByteUtil.bytesToHexString(exercise_a_to_b_cfm.getCalories()),16);
				float exercise_speed = (float) (Integer.parseInt(ByteUtil.bytesToHexString(exercise_a_to_b_cfm.getSpeed()),16) / 100.0);
				int exercise_time = Integer.parseInt(ByteUtil.bytesToHexString(exercise_a_to_b_cfm.getTime()),16);
				int altitude = Integer.parseInt(ByteUtil.bytesToHexString(exercise_a_to_b_cfm.getAltitude()),16);
				
				L.i("step = "+exercise_step+", distance = "+exercise_distance+", calories = "+exercise_calories+", speed = " + exercise_speed+", time = "+exercise_time+", altitude = "+altitude);
				
				if(bandRequestManager.retryCheck(msgType)){
					mBandRequestThread.success(new ExerciseInfoItem(exercise_step, exercise_distance, exercise_calories, exercise_speed, exercise_time, altitude));
				}
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_AtoB_STOP_CFM");
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		case 56: {
			// Live exercise values, sent to exerciseInfo with no pending request.
			StepDataSecondaryPacket exercise_info = new StepDataSecondaryPacket(bytes);
			int exercise_step = Integer.parseInt(ByteUtil.bytesToHexString(exercise_info.getStep()),16);
			float exercise_distance = (float) (Integer.parseInt(ByteUtil.bytesToHexString(exercise_info.getDistance()),16) / 100.0);
			int exercise_calories = Integer.parseInt(ByteUtil.bytesToHexString(exercise_info.getCalories()),16);
			float exercise_speed = (float) (Integer.parseInt(ByteUtil.bytesToHexString(exercise_info.getSpeed()),16) / 100.0);
			int exercise_time = Integer.parseInt(ByteUtil.bytesToHexString(exercise_info.getTime()),16);
			int altitude = Integer.parseInt(ByteUtil.bytesToHexString(exercise_info.getAltitude()),16);
			
			L.i("step = "+exercise_step+", distance = "+exercise_distance+", calories = "+exercise_calories+", speed = " + exercise_speed+", time = "+exercise_time+", altitude = "+altitude);
			
			BandExerciseListener bandExcersiseListener = mListenerManager.getBandExcersiseListener();
			L.i("listener = "+bandExcersiseListener);
			if(bandExcersiseListener != null){
				bandExcersiseListener.exerciseInfo(new ExerciseInfoItem(exercise_step, exercise_distance, exercise_calories, exercise_speed, exercise_time, altitude));
			}
			break;
		}
		case 57: {
			L.e("BLE_MSG_EXERCISE_DB_INFO");
			
			// One stored exercise sample: time and altitude are read big-endian and heart rate is
			// masked.
			HrmDataPacket exerciseDbInfo = new HrmDataPacket(bytes);
			int time = Integer.parseInt(ByteUtil.bytesToHexString(exerciseDbInfo.getTime()),16);
			int hrm = 0xFF & exerciseDbInfo.getHrm();
			int altitude = Integer.parseInt(ByteUtil.bytesToHexString(exerciseDbInfo.getAltitude()),16);
			
			L.i("time : "+time+",hrm : "+hrm+",altitude : "+altitude);
			
			BandExerciseListener bandExcersiseListener = mListenerManager.getBandExcersiseListener();
			L.i("listener = "+bandExcersiseListener);
			if(bandExcersiseListener != null){
				bandExcersiseListener.exerciseDBInfo(time, hrm, altitude);
			}
			break;
		}
		case 58: {
			L.e("BLE_MSG_EXERCISE_PPG_INFO");
			
			int hrm = new HrmStatusPacket(bytes).getHrm()&0xFF;
			
			L.i("Exercise HRM = "+hrm);
			BandExerciseListener bandExcersiseListener = mListenerManager.getBandExcersiseListener();
			L.i("listener = "+bandExcersiseListener);
			if(bandExcersiseListener != null){
				bandExcersiseListener.exercisePPGInfo(hrm);
			}
			break;
		}
		case 59: {
			// The altitude bytes are read as one unsigned big-endian value and sent to
			// exerciseBaroInfo.
			int baro = Integer.parseInt(ByteUtil.bytesToHexString(new AltitudePacket(bytes).getAltitude()),16);
			
			L.i("altitude = "+baro);
			BandExerciseListener bandExcersiseListener = mListenerManager.getBandExcersiseListener();
			L.i("listener = "+bandExcersiseListener);
			if(bandExcersiseListener != null){
				bandExcersiseListener.exerciseBaroInfo(baro);
			}
			
			break;
		}
		case 61:{
			// Exercise sync confirm carrying a summary, returned through success as an
			// ExerciseInfoItem.
			SportDataPacket2 exercise_sync_cfm = new SportDataPacket2(bytes);
			
			byte status = exercise_sync_cfm.getStatus();
			if(status == 0){
				int exercise_step = Integer.parseInt(ByteUtil.bytesToHexString(exercise_sync_cfm.getStep()),16);
				float exercise_distance = (float) (Integer.parseInt(ByteUtil.bytesToHexString(exercise_sync_cfm.getDistance()),16) / 100.0);
				int exercise_calories = Integer.parseInt(ByteUtil.bytesToHexString(exercise_sync_cfm.getCalories()),16);
				float exercise_speed = (float) (Integer.parseInt(ByteUtil.bytesToHexString(exercise_sync_cfm.getSpeed()),16) / 100.0);
				int exercise_time = Integer.parseInt(ByteUtil.bytesToHexString(exercise_sync_cfm.getTime()),16);
				int altitude = Integer.parseInt(ByteUtil.bytesToHexString(exercise_sync_cfm.getAltitude()),16);
				
				L.i("step = "+exercise_step+", distance = "+exercise_distance+", calories = "+exercise_calories+", speed = " + exercise_speed+", time = "+exercise_time+", altitude = "+altitude);
				
				Object value = new ExerciseInfoItem(exercise_step, exercise_distance, exercise_calories, exercise_speed, exercise_time, altitude);
				
				if (bandRequestManager.retryCheck(msgType))
					mBandRequestThread.success(value);
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_CFM");
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		case 63: {
			
			// Exercise mode confirm. success gets {isRunning, mode}, where isRunning means an
			// exercise status of 1.
			ExercisePacket exerciseMode = new ExercisePacket(bytes);
			
			byte status = exerciseMode.getStatus();
			if(status == 0){
				if(bandRequestManager.retryCheck(msgType)){
					Object[] values = new Object[2];
					byte mode = exerciseMode.getExerciseMode();
					boolean isRunning = exerciseMode.getExerciseStatus() == 1;
					ExerciseModeState state = null;
					
					// Modes 0 to 3 map to walking, running, climbing and bicycle; any other mode
					// leaves the state null.
					switch(mode) {
						case 0 : state = ExerciseModeState.WALKING; break;
						case 1 : state = ExerciseModeState.RUNNING; break;
						case 2 : state = ExerciseModeState.CLIMBING; break;
						case 3 : state = ExerciseModeState.BICYCLE; break;
					}
					
					L.i("mode : "+state);
					L.i("isExercise : "+isRunning);
					
					values[0] = isRunning;
					// A stopped exercise reports null as its mode, even when the mode byte is
					// valid.
					if(isRunning){
						values[1] = state;
					}else{
						values[1] = null;
					}
					
					mBandRequestThread.success(values);
				}
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_AtoB_START_CFM");
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		// Exercise sync start. Older models use DataSummaryPacket, with a single buffer and data
		// requests on 66. Extended models whose data length is 13 use three separate streams
		// (info, HRM, altitude) requested with 72, 74 and 76. Extended models with any other
		// length fall back to the single-buffer form.
		case 65: {
			bandUUID = pwbSdkManager.getBandUUID();
			L.e(":::::mUUID = "+bandUUID);
			if(bandUUID != null){
				if(bandUUID != BandUUID.PWB_250 
						&& bandUUID != BandUUID.PWB_400
						&& bandUUID != BandUUID.PWB_500){
					DataSummaryPacket com_exercise_sync_start = new DataSummaryPacket(bytes);
					byte status = com_exercise_sync_start.getStatus();
					SyncData exSyncData = bandRequestManager.getExerciseData();
					L.d("exSyncData : "+exSyncData);
					if (status == 0) {
						if(bandRequestManager.retryCheck(msgType)){
							mBandRequestThread.checkRetry();
							exSyncData.exerciseTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(com_exercise_sync_start.getTotalDataLen()),16);
							// The rest time is read only when the length byte is 6; other lengths
							// leave exerciseRestTime as it was.
							if(pwbSdkManager != null && (com_exercise_sync_start.getLength()&0xFF) == 6){
								exSyncData.exerciseRestTime = Integer.parseInt(ByteUtil.bytesToHexString(com_exercise_sync_start.getRestTime()),16);
							}
							exSyncData.exercisePacketCount = com_exercise_sync_start.getPacketCount()&0xFF;
							exSyncData.exerciseRemainLength = exSyncData.exerciseTotalLength % 12;
							exSyncData.exerciseReceivedCount = 0;
							exSyncData.exerciseBuffer = new byte[exSyncData.exerciseTotalLength];
							
							L.i("PaketCnt = "+exSyncData.exercisePacketCount+", TotalDataLen = "+exSyncData.exerciseTotalLength+", RemindDataLen = "+exSyncData.exerciseRemainLength);
							
							byte[] sendPacket = bandRequestManager.getSendPacket((byte) 66, null);
							SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
							L.i("mExerciseSyncRequestListener : "+request);
							bandRequestManager.requestPacket((byte) 66, sendPacket, request, 3, 3000);
						}
						break;
					}
				}else{
					MultiSummaryPacket com_exercise_sync_start_over = new MultiSummaryPacket(bytes);
					if ((com_exercise_sync_start_over.getLength()&0xFF) == 13) {
						byte status = com_exercise_sync_start_over.getStatus();
						SyncData exSyncData250 = bandRequestManager.getExerciseData();
						L.d("exSyncDataOver250 : "+exSyncData250);
						if (status == 0) {
							if(bandRequestManager.retryCheck(msgType)){
								// The interval code is kept for the info, HRM and altitude
								// handlers. A value of 2 puts seconds into the info times, and the
								// code also sets the sample spacing.
								exSyncData250.exerciseInterval = com_exercise_sync_start_over.getInterval();
								exSyncData250.exerciseRestTime = Integer.parseInt(ByteUtil.bytesToHexString(com_exercise_sync_start_over.getRestTime()),16);
								
								exSyncData250.exerciseInfoTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(com_exercise_sync_start_over.getInfoTotalDataLen()),16);
								exSyncData250.exerciseInfoPacketCount = com_exercise_sync_start_over.getInfoPacketCount()&0xFF;
								
								exSyncData250.exerciseHrmTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(com_exercise_sync_start_over.getHrmTotalDataLen()),16);
								exSyncData250.exerciseHrmPacketCount = com_exercise_sync_start_over.getHrmPacketCount()&0xFF;
								
								exSyncData250.exerciseAltitudeTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(com_exercise_sync_start_over.getAltitudeTotalDataLen()),16);
								exSyncData250.exerciseAltitudePacketCount = com_exercise_sync_start_over.getAltitudePacketCount()&0xFF;
								
								// Each stream has its own remainder, send count and buffer, filled
								// in turn by the data confirms 73, 75 and 77.
								exSyncData250.exerciseInfoRemainLength = exSyncData250.exerciseInfoTotalLength % 12;
								exSyncData250.exerciseHrmRemainLength = exSyncData250.exerciseHrmTotalLength % 12;
								exSyncData250.exerciseAltitudeRemainLength = exSyncData250.exerciseAltitudeTotalLength % 12;
								exSyncData250.exerciseInfoSendCnt = 0;
								exSyncData250.exerciseHrmSendCnt = 0;
								exSyncData250.exerciseAltitudeSendCnt = 0;
								
								exSyncData250.exerciseInfoBuffer = new byte[exSyncData250.exerciseInfoTotalLength];
								exSyncData250.exerciseHrmBuffer = new byte[exSyncData250.exerciseHrmTotalLength];
								exSyncData250.exerciseAltitudeBuffer = new byte[exSyncData250.exerciseAltitudeTotalLength];
								
								L.i("Info PacketCnt = "+exSyncData250.exerciseInfoPacketCount+", TotalDataLen = "+exSyncData250.exerciseInfoTotalLength+", RemindDataLen = "+exSyncData250.exerciseInfoRemainLength);
								L.i("Hrm PacketCnt = "+exSyncData250.exerciseHrmPacketCount+", TotalDataLen = "+exSyncData250.exerciseHrmTotalLength+", RemindDataLen = "+exSyncData250.exerciseHrmRemainLength);
								L.i("Altitude PacketCnt = "+exSyncData250.exerciseAltitudePacketCount+", TotalDataLen = "+exSyncData250.exerciseAltitudeTotalLength+", RemindDataLen = "+exSyncData250.exerciseAltitudeRemainLength);
								
								// With all three streams empty, the sync fails through
								// failIfRetryExhausted with status 2, which maps to code 8.
								if(exSyncData250.exerciseInfoTotalLength == 0 && exSyncData250.exerciseHrmTotalLength == 0 && exSyncData250.exerciseAltitudeTotalLength == 0){
									L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_START_CFM");
									failIfRetryExhausted((byte)2, msgType);
									return;
								}
								
								mBandRequestThread.checkRetry();
								
								// The info stream is requested first with message 72; its handler
								// moves on to the HRM stream, which then moves on to the altitude
								// stream.
								byte[] sendPacket = bandRequestManager.getSendPacket((byte) 72, null);
								SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
								L.i("mExerciseSyncRequestListener : "+request);
								bandRequestManager.requestPacket((byte) 72, sendPacket, request, 3, 3000);
							}
							break;
						}
					} else {
						DataSummaryPacket com_exercise_sync_start = new DataSummaryPacket(bytes);
						byte status = com_exercise_sync_start.getStatus();
						SyncData exSyncData = bandRequestManager.getExerciseData();
						L.d("exSyncData : "+exSyncData);
						if (status == 0) {
							if(bandRequestManager.retryCheck(msgType)){
								mBandRequestThread.checkRetry();
								exSyncData.exerciseTotalLength = Integer.parseInt(ByteUtil.bytesToHexString(com_exercise_sync_start.getTotalDataLen()),16);
								if(pwbSdkManager != null && (com_exercise_sync_start.getLength()&0xFF) == 6){
									exSyncData.exerciseRestTime = Integer.parseInt(ByteUtil.bytesToHexString(com_exercise_sync_start.getRestTime()),16);
								}
								exSyncData.exercisePacketCount = com_exercise_sync_start.getPacketCount()&0xFF;
								exSyncData.exerciseRemainLength = exSyncData.exerciseTotalLength % 12;
								exSyncData.exerciseReceivedCount = 0;
								exSyncData.exerciseBuffer = new byte[exSyncData.exerciseTotalLength];
								
								L.i("PaketCnt = "+exSyncData.exercisePacketCount+", TotalDataLen = "+exSyncData.exerciseTotalLength+", RemindDataLen = "+exSyncData.exerciseRemainLength);
								
								byte[] sendPacket = bandRequestManager.getSendPacket((byte) 66, null);
								SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
								L.i("mExerciseSyncRequestListener : "+request);
								bandRequestManager.requestPacket((byte) 66, sendPacket, request, 3, 3000);
							}
							break;
						}
					}
				}
			}
			
			// Reached for a null model or a non-zero status; status byte 2 maps to error code 8.
			L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_START_CFM");
			failIfRetryExhausted((byte)2, msgType);
			break;
		}
		case 67: {
			// Legacy exercise data confirm. Unlike the other sync data handlers, it is not gated
			// by retryCheck.
			SportChunkAltPacket exercise_sync_data = new SportChunkAltPacket(bytes);
			SyncData exSyncData = bandRequestManager.getExerciseData();
			exSyncData.exerciseReceivedCount = exercise_sync_data.getSendNum();
			List<ExerciseSyncDBItem> exerciseSyncDbList = new ArrayList<ExerciseSyncDBItem>();
			L.i("BLE_MSG_EXERCISE_SYNC_DATA_CFM ["+exSyncData.exerciseReceivedCount + " / "+exSyncData.exercisePacketCount+" ]");
			
			// A chunk that does not fit goes to failIfRetryExhausted with status 1, not straight
			// to fail.
			if (exSyncData.exerciseReceivedCount < exSyncData.exercisePacketCount) {
				if (!copyChunk(exercise_sync_data.getData(), exSyncData.exerciseBuffer, exSyncData.exerciseReceivedCount, 12)) {
					failIfRetryExhausted((byte)1, msgType);
					break;
				}
				mBandRequestThread.checkRetry();
				byte[] sendPacket = bandRequestManager.getSendPacket((byte) 66, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				bandRequestManager.requestPacket((byte) 66, sendPacket, request, 3, 3000);
				break;
			}
			
			if (exSyncData.exerciseReceivedCount == exSyncData.exercisePacketCount) {
				// The request thread is closed before parsing. A parse failure is still reported
				// through failIfRetryExhausted.
				mBandRequestThread.close();
				try{
					if (exSyncData.exerciseRemainLength != 0) {
						System.arraycopy(exercise_sync_data.getData(), 0, exSyncData.exerciseBuffer, (exSyncData.exerciseReceivedCount-1)*12, exSyncData.exerciseRemainLength);
					} else {
						System.arraycopy(exercise_sync_data.getData(), 0, exSyncData.exerciseBuffer, (exSyncData.exerciseReceivedCount-1)*12, 12);
					}
					
					byte[] exerciseBuff = exSyncData.exerciseBuffer;
					L.d("exerciseBuff size is "+exerciseBuff.length);
					
					// The first 12 bytes are the summary: steps, distance in hundredths, calories,
					// speed in hundredths, time and altitude, each two bytes big-endian.
					int step = (exerciseBuff[0]&0xFF) << 8 | (exerciseBuff[1]&0xFF);
					float distance = (float) (((exerciseBuff[2]&0xFF) << 8 | (exerciseBuff[3]&0xFF))/100.0);
					int calories = (exerciseBuff[4]&0xFF) << 8 | (exerciseBuff[5]&0xFF);
					float speed = (float) (((exerciseBuff[6]&0xFF) << 8 | (exerciseBuff[7]&0xFF))/100.0);
					int time = (exerciseBuff[8]&0xFF) << 8 | (exerciseBuff[9]&0xFF);
					int altitude = (exerciseBuff[10]&0xFF) << 8 | (exerciseBuff[11]&0xFF);
					
					L.d("step : "+step+",distance : "+distance+",calories : "+calories+",speed : "+speed+",time : "+time+",altitude : "+altitude);
					
					ExerciseSyncItem exerciseSyncItem = new ExerciseSyncItem(step, distance, calories, speed, time, altitude);
					exerciseSyncItem.setRestTime(exSyncData.exerciseRestTime);
					
					// 5-byte records (time, hrm, altitude) follow the summary, then start and stop times
					int index = 12;
					// The summary and the two 5-byte times take 22 bytes, so (length - 22) / 5
					// records sit between them. A 37-byte buffer holds 3 records at 12 to 26, the
					// start at 27 and the stop at 32. Left-over bytes at the end are ignored, and
					// a buffer under 22 bytes reads past its end on the times and lands in the
					// catch as code 1.
					for (int i = 0; i < (exerciseBuff.length - 22) / 5; i++) {
						int timeDB = (exerciseBuff[index++]&0xFF) << 8 | (exerciseBuff[index++]&0xFF);
						int hrmDB = exerciseBuff[index++]&0xFF;
						int altitudeDB = (exerciseBuff[index++]&0xFF) << 8 | (exerciseBuff[index++]&0xFF);
						
						L.e("timeDB : "+timeDB+",hrmDB : "+hrmDB+",altitudeDB : "+altitudeDB);
						
						exerciseSyncDbList.add(new ExerciseSyncDBItem(timeDB, hrmDB, altitudeDB));
					}
					
					int sYear = (exerciseBuff[index++]&0xff)+2000;
					int sMonth = exerciseBuff[index++]&0xff;
					int sDay = exerciseBuff[index++]&0xff;
					int sHour = exerciseBuff[index++]&0xff;
					int sMinute = exerciseBuff[index++]&0xff;
					
					Calendar startTime = Calendar.getInstance();
					startTime.set(sYear, sMonth-1, sDay, sHour, sMinute, 0);
					startTime.set(Calendar.MILLISECOND, 0);
					
					L.e("exercise start time : sYear : "+sYear+",sMonth : "+sMonth+",sDay : "+sDay+",sHour : "+sHour+",sMinute : "+sMinute);
					
					int eYear = (exerciseBuff[index++]&0xff)+2000;
					int eMonth = exerciseBuff[index++]&0xff;
					int eDay = exerciseBuff[index++]&0xff;
					int eHour = exerciseBuff[index++]&0xff;
					int eMinute = exerciseBuff[index]&0xff;
					
					L.e("exercise stop time : eYear : "+eYear+",eMonth : "+eMonth+",eDay : "+eDay+",eHour : "+eHour+",eMinute : "+eMinute);
					
					Calendar stopTime = Calendar.getInstance();
					stopTime.set(eYear, eMonth-1, eDay, eHour, eMinute, 0);
					stopTime.set(Calendar.MILLISECOND, 0);
					
					L.i("EXERCISE SYNC COMPLETED!!!");
					
					exerciseSyncItem.setExerciseStartTime(startTime.getTimeInMillis());
					exerciseSyncItem.setExerciseStopTime(stopTime.getTimeInMillis());
					// The item gets the rest time from the start confirm, the two times and the
					// sample list, then goes to success.
					exerciseSyncItem.setExerciseSyncDBItems(exerciseSyncDbList);
					
					mBandRequestThread.success(exerciseSyncItem);
				}catch(Exception e){
					e.printStackTrace();
					failIfRetryExhausted((byte)1, msgType);
				}
			}
			
			break;
		}
		case 68: {
			// Live exercise values. Legacy models, and extended frames whose length is not 7, use
			// StepHrmPacket with steps, heart rate and altitude. An extended frame of length 7
			// also carries elapsed time and uses the four-value callback. A null model is ignored.
			bandUUID = pwbSdkManager.getBandUUID();
			L.e(":::::mUUID = "+bandUUID);
			if(bandUUID == null){
				break;
			}
			
			int exercise_step, exercise_hrm, exercise_altitude;
			BandExerciseListener bandExcersiseListener;
			if(bandUUID != BandUUID.PWB_250 
					&& bandUUID != BandUUID.PWB_400
					&& bandUUID != BandUUID.PWB_500){
				StepHrmPacket exercise_real_time_info = new StepHrmPacket(bytes);
				exercise_step = Integer.parseInt(ByteUtil.bytesToHexString(exercise_real_time_info.getStep()),16);
				exercise_hrm = 0xFF & exercise_real_time_info.getHrm();
				exercise_altitude = Integer.parseInt(ByteUtil.bytesToHexString(exercise_real_time_info.getAltitude()),16);
				
				L.i("step = "+exercise_step+", hrm = "+exercise_hrm+", altitude = " + exercise_altitude);
				
				bandExcersiseListener = mListenerManager.getBandExcersiseListener();
				L.i("listener = "+bandExcersiseListener);
				if(bandExcersiseListener == null){
					break;
				}
			}else{
				TimeStepPacket exercise_realTime_info_over_250 = new TimeStepPacket(bytes);
				L.e("::::exercise_realTime_info_over_250.getLength() = "+exercise_realTime_info_over_250.getLength());
				if((exercise_realTime_info_over_250.getLength()&0xFF) == 7){
					int exercise_time = Integer.parseInt(ByteUtil.bytesToHexString(exercise_realTime_info_over_250.getTime()),16);
					int step = Integer.parseInt(ByteUtil.bytesToHexString(exercise_realTime_info_over_250.getStep()),16);
					int hrm = 0xFF & exercise_realTime_info_over_250.getHrm();
					int altitude = Integer.parseInt(ByteUtil.bytesToHexString(exercise_realTime_info_over_250.getAltitude()),16);
					
					L.i("time = "+exercise_time+", step = "+step+", hrm = "+hrm+", altitude = " + altitude);
					
					BandExerciseListener overListener = mListenerManager.getBandExcersiseListener();
					L.i("listener = "+overListener);
					if(overListener != null){
						overListener.exerciseRealTimeInfo(exercise_time, step, hrm, altitude);
					}
					break;
				}
				
				StepHrmPacket exercise_realTime_info = new StepHrmPacket(bytes);
				exercise_step = Integer.parseInt(ByteUtil.bytesToHexString(exercise_realTime_info.getStep()),16);
				exercise_hrm = 0xFF & exercise_realTime_info.getHrm();
				exercise_altitude = Integer.parseInt(ByteUtil.bytesToHexString(exercise_realTime_info.getAltitude()),16);
				
				L.i("step = "+exercise_step+", hrm = "+exercise_hrm+", altitude = " + exercise_altitude);
				
				bandExcersiseListener = mListenerManager.getBandExcersiseListener();
				L.i("listener = "+bandExcersiseListener);
				if(bandExcersiseListener == null){
					break;
				}
			}
			bandExcersiseListener.exerciseRealTimeInfo(exercise_step, exercise_hrm, exercise_altitude);
			break;
		}
		case 71: {
			byte status = new StatusOnlyPacket(bytes).getStatus();
			if (status == 0) {
				if(bandRequestManager.retryCheck(msgType)){
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_PPG_START_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 73:{
			// Info stream data confirm for the three-stream exercise sync; the info buffer holds
			// the summary and the start and stop times.
			SportChunkLastPacket com_panron_exercise_sync_data = new SportChunkLastPacket(bytes);
			SyncData exSyncData = bandRequestManager.getExerciseData();
			exSyncData.exerciseInfoSendCnt = com_panron_exercise_sync_data.getSendNum();
			
			// A send number of 255 fails the sync through failIfRetryExhausted with status 1 and
			// returns without updating lastSequence.
			if((exSyncData.exerciseInfoSendCnt & 0xFF) == 255){
				L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_DATA_INFO_CFM");
				failIfRetryExhausted((byte)1, msgType);
				return;
			}
			
			L.i("BLE_MSG_EXERCISE_SYNC_DATA_INFO_CFM ["+exSyncData.exerciseInfoSendCnt + " / "+exSyncData.exerciseInfoPacketCount+" ]");
			
			if (exSyncData.exerciseInfoSendCnt < exSyncData.exerciseInfoPacketCount) {
				if (!copyChunk(com_panron_exercise_sync_data.getData(), exSyncData.exerciseInfoBuffer, exSyncData.exerciseInfoSendCnt, 12)) {
					failIfRetryExhausted((byte)1, msgType);
					break;
				}
				mBandRequestThread.checkRetry();
				byte[] sendPacket = bandRequestManager.getSendPacket((byte) 72, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				bandRequestManager.requestPacket((byte) 72, sendPacket, request, 3, 3000);
				break;
			}
			
			if (exSyncData.exerciseInfoSendCnt == exSyncData.exerciseInfoPacketCount) {
				try{
					if (exSyncData.exerciseInfoRemainLength != 0) {
						System.arraycopy(com_panron_exercise_sync_data.getData(), 0, exSyncData.exerciseInfoBuffer, (exSyncData.exerciseInfoSendCnt-1)*12, exSyncData.exerciseInfoRemainLength);
					} else {
						System.arraycopy(com_panron_exercise_sync_data.getData(), 0, exSyncData.exerciseInfoBuffer, (exSyncData.exerciseInfoSendCnt-1)*12, 12);
					}
					
					byte[] exerciseInfoBuff = exSyncData.exerciseInfoBuffer;
					L.d("exerciseInfoBuff size is "+exerciseInfoBuff.length);

					// The summary layout matches the legacy exercise buffer: six big-endian
					// two-byte fields, with distance and speed in hundredths.
					int step = (exerciseInfoBuff[0]&0xFF) << 8 | (exerciseInfoBuff[1]&0xFF);
					float distance = (float) (((exerciseInfoBuff[2]&0xFF) << 8 | (exerciseInfoBuff[3]&0xFF))/100.0);
					int calories = (exerciseInfoBuff[4]&0xff) << 8 | (exerciseInfoBuff[5]&0xff);
					float speed = (float) (((exerciseInfoBuff[6]&0xFF) << 8 | (exerciseInfoBuff[7]&0xFF))/100.0);
					int time = ((exerciseInfoBuff[8]&0xFF)<<8) | (exerciseInfoBuff[9]&0xFF);
					int altitude = ((exerciseInfoBuff[10]&0xFF)<<8) | (exerciseInfoBuff[11]&0xFF);
					
					L.d("step : "+ step + ",distance : "+distance + ",calories : "+calories+",speed : "+speed+",time : "+time+",altitude : "+altitude);

					ExerciseSyncItem exerciseSyncItem = new ExerciseSyncItem(step, distance, calories, speed, time, altitude);
					exerciseSyncItem.setRestTime(exSyncData.exerciseRestTime);
					
					L.i("step = "+step+", distance = "+distance+", calories = "+calories+", speed = " + speed+", time = "+time+", altitude = "+altitude);

					// With interval 2, each time is six bytes (year offset, month, day, hour,
					// minute, second) at 12 and 18. Otherwise each is five bytes at 12 and 17,
					// with seconds set to 0.
					Calendar startTime = Calendar.getInstance();
					Calendar stopTime = Calendar.getInstance();
					
					L.e(":::::::exSyncDataOver250.exerciseInterval = "+exSyncData.exerciseInterval);
					// interval 2 carries seconds in the start and stop times
					if(exSyncData.exerciseInterval == 2){
						int startYear =  (exerciseInfoBuff[12]&0xff)+2000;
						int startMonth = exerciseInfoBuff[13]&0xff;
						int startDay =  exerciseInfoBuff[14]&0xff;
						int startHour =  exerciseInfoBuff[15]&0xff;
						int startMinute =  exerciseInfoBuff[16]&0xff;
						int startSecond =  exerciseInfoBuff[17]&0xff;
						
						startTime.set(startYear, startMonth-1, startDay, startHour, startMinute, startSecond);
						startTime.set(Calendar.MILLISECOND, 0);
						
						L.e("exercise start time : sYear : "+startYear+",sMonth : "+startMonth+",sDay : "+startDay+",sHour : "+startHour+",sMinute : "+startMinute+", sSecs = "+startSecond);
						
						int stopYear =  (exerciseInfoBuff[18]&0xff)+2000;
						int stopMonth =  exerciseInfoBuff[19]&0xff;
						int stopDay =  exerciseInfoBuff[20]&0xff;
						int stopHour =  exerciseInfoBuff[21]&0xff;
						int stopMinute =  exerciseInfoBuff[22]&0xff;
						int stopSecond =  exerciseInfoBuff[23]&0xff;
						
						L.e("exercise stop time : eYear : "+stopYear+",eMonth : "+stopMonth+",eDay : "+stopDay+",eHour : "+stopHour+",eMinute : "+stopMinute+", eSecs = "+stopSecond);
						
						stopTime.set(stopYear, stopMonth-1, stopDay, stopHour, stopMinute, stopSecond);
					} else {
						int startYear =  (exerciseInfoBuff[12]&0xff)+2000;
						int startMonth =  exerciseInfoBuff[13]&0xff;
						int startDay =  exerciseInfoBuff[14]&0xff;
						int startHour =  exerciseInfoBuff[15]&0xff;
						int startMinute =  exerciseInfoBuff[16]&0xff;
						
						startTime.set(startYear, startMonth-1, startDay, startHour, startMinute, 0);
						startTime.set(Calendar.MILLISECOND, 0);
						
						L.e("exercise start time : sYear : "+startYear+",sMonth : "+startMonth+",sDay : "+startDay+",sHour : "+startHour+",sMinute : "+startMinute);
						
						int stopYear =  (exerciseInfoBuff[17]&0xff)+2000;
						int stopMonth =  exerciseInfoBuff[18]&0xff;
						int stopDay =  exerciseInfoBuff[19]&0xff;
						int stopHour =  exerciseInfoBuff[20]&0xff;
						int stopMinute =  exerciseInfoBuff[21]&0xff;
						
						L.e("exercise stop time : eYear : "+stopYear+",eMonth : "+stopMonth+",eDay : "+stopDay+",eHour : "+stopHour+",eMinute : "+stopMinute);

						stopTime.set(stopYear, stopMonth-1, stopDay, stopHour, stopMinute, 0);
					}
					
					stopTime.set(Calendar.MILLISECOND, 0);
					
					exerciseSyncItem.setExerciseStartTime(startTime.getTimeInMillis());
					exerciseSyncItem.setExerciseStopTime(stopTime.getTimeInMillis());
					
					// The item is kept in the request manager so the HRM and altitude handlers can
					// add their samples to it before success.
					bandRequestManager.setExerciseSyncItem(exerciseSyncItem);
					mBandRequestThread.checkRetry();
					byte[] sendPacket = bandRequestManager.getSendPacket((byte) 74, null);
					SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
					bandRequestManager.requestPacket((byte) 74, sendPacket, request, 3, 3000);
				}catch(Exception e){
					e.printStackTrace();
					failIfRetryExhausted((byte)1, msgType);
				}
				break;
			}
			
			// Reached only when the send number is above the info packet count. With an empty info
			// stream, an empty item is stored and the HRM stream is requested.
			if(exSyncData.exerciseInfoTotalLength == 0){
				mBandRequestThread.checkRetry();
				ExerciseSyncItem exerciseSyncItem = new ExerciseSyncItem();
				
				bandRequestManager.setExerciseSyncItem(exerciseSyncItem);
				byte[] sendPacket = bandRequestManager.getSendPacket((byte) 74, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				bandRequestManager.requestPacket((byte) 74, sendPacket, request, 3, 3000);
			}
			
			break;
		}
		case 75:{
			
			// HRM stream data confirm. The samples are added to the item stored by the info
			// handler, so that handler must finish first.
			SportChunkExtPacket exSyncDataHrm = new SportChunkExtPacket(bytes);
			SyncData exSyncData = bandRequestManager.getExerciseData();
			exSyncData.exerciseHrmSendCnt = exSyncDataHrm.getSendNum();
			
			L.e("exSyncDataHrm.exerciseHrmSendCnt = "+exSyncData.exerciseHrmSendCnt);
			
			// A send number of 255 skips the HRM samples and requests the altitude stream at once;
			// the return skips the lastSequence update.
			if((exSyncData.exerciseHrmSendCnt & 0xFF) == 255){
				L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_DATA_HRM_CFM");
				mBandRequestThread.checkRetry();
				byte[] sendPacket = bandRequestManager.getSendPacket((byte) 76, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				bandRequestManager.requestPacket((byte) 76, sendPacket, request, 3, 3000);
				return;
			}
			
			L.i("BLE_MSG_EXERCISE_SYNC_DATA_HRM_CFM ["+exSyncData.exerciseHrmSendCnt + " / "+exSyncData.exerciseHrmPacketCount+" ]");
			
			if (exSyncData.exerciseHrmSendCnt < exSyncData.exerciseHrmPacketCount) {
				if (!copyChunk(exSyncDataHrm.getData(), exSyncData.exerciseHrmBuffer, exSyncData.exerciseHrmSendCnt, 12)) {
					failIfRetryExhausted((byte)1, msgType);
					break;
				}
				mBandRequestThread.checkRetry();
				byte[] sendPacket = bandRequestManager.getSendPacket((byte) 74, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				bandRequestManager.requestPacket((byte) 74, sendPacket, request, 3, 3000);
			} else if (exSyncData.exerciseHrmSendCnt == exSyncData.exerciseHrmPacketCount) {
				try{
					if (exSyncData.exerciseHrmRemainLength != 0) {
						System.arraycopy(exSyncDataHrm.getData(), 0, exSyncData.exerciseHrmBuffer, (exSyncData.exerciseHrmSendCnt-1)*12, exSyncData.exerciseHrmRemainLength);
					} else {
						System.arraycopy(exSyncDataHrm.getData(), 0, exSyncData.exerciseHrmBuffer, (exSyncData.exerciseHrmSendCnt-1)*12, 12);
					}
					
					List<ExerciseSyncHrmDBItem> exerciseSyncDbList = new ArrayList<ExerciseSyncHrmDBItem>();
					ExerciseSyncItem exerciseSyncItem = bandRequestManager.getExerciseSyncItem();
					byte[] exerciseHrmBuff = exSyncData.exerciseHrmBuffer;
					
					int interval = exSyncData.exerciseInterval;
					int tempInterval = 3;
					int index;
					
					L.e("::::::::::::interval = "+interval);
					
					// One heart-rate byte per sample. Interval codes 1 and 2 space the sample
					// times 10 apart starting at 10 (10, 20, 30); any other code spaces them 3
					// apart starting at 0 (0, 3, 6).
					if ((interval == 1) || (interval == 2)) {
						tempInterval = 10;
						index = 1;
					} else {
						index = 0;
					}
					
					for (int i=0; i<exerciseHrmBuff.length;i++) {
						int hrmDB = exerciseHrmBuff[i] & 0xFF;
						int timeDB = tempInterval * index;
						
						L.e("index = "+index+", timeDB * index = "+timeDB+", hrmDB : "+hrmDB);
						
						index++;
						exerciseSyncDbList.add(new ExerciseSyncHrmDBItem(timeDB, hrmDB));
					}
					
					exerciseSyncItem.setExerciseSyncHrmDBItems(exerciseSyncDbList);
					
					L.i("EXERCISE HRM SYNC COMPLETED!!!");
					
					mBandRequestThread.checkRetry();
					byte[] sendPacket = bandRequestManager.getSendPacket((byte) 76, null);
					SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
					bandRequestManager.requestPacket((byte) 76, sendPacket, request, 3, 3000);
				}catch(Exception e){
					e.printStackTrace();
					failIfRetryExhausted((byte)1, msgType);
				}
			}
			
			break;
		}
		case 77:{
			// Altitude stream data confirm, the last of the three streams; completing it reports
			// the stored item through success.
			SportChunkPacket com_exercise_sync_data_altitude = new SportChunkPacket(bytes);
			SyncData exSyncData = bandRequestManager.getExerciseData();
			exSyncData.exerciseAltitudeSendCnt = com_exercise_sync_data_altitude.getSendNum();
			
			// A send number of 255 ends the sync with the item as it stands, without altitude
			// samples, and returns before the lastSequence update.
			if((exSyncData.exerciseAltitudeSendCnt & 0xFF) == 255){
				L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_DATA_ALTITUDE_CFM");
				mBandRequestThread.success(bandRequestManager.getExerciseSyncItem());
				return;
			}
			
			L.i("BLE_MSG_EXERCISE_SYNC_DATA_ALTITUDE_CFM ["+exSyncData.exerciseAltitudeSendCnt + " / "+exSyncData.exerciseAltitudePacketCount+" ]");
			
			if (exSyncData.exerciseAltitudeSendCnt < exSyncData.exerciseAltitudePacketCount) {
				if (!copyChunk(com_exercise_sync_data_altitude.getData(), exSyncData.exerciseAltitudeBuffer, exSyncData.exerciseAltitudeSendCnt, 12)) {
					failIfRetryExhausted((byte)1, msgType);
					break;
				}
				mBandRequestThread.checkRetry();
				byte[] sendPacket = bandRequestManager.getSendPacket((byte) 76, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				bandRequestManager.requestPacket((byte) 76, sendPacket, request, 3, 3000);
			} else if (exSyncData.exerciseAltitudeSendCnt == exSyncData.exerciseAltitudePacketCount) {
				// The request thread is closed before parsing, as in the legacy exercise handler;
				// errors still go through failIfRetryExhausted.
				mBandRequestThread.close();
				try{
					if (exSyncData.exerciseAltitudeRemainLength != 0) {
						System.arraycopy(com_exercise_sync_data_altitude.getData(), 0, exSyncData.exerciseAltitudeBuffer, (exSyncData.exerciseAltitudeSendCnt-1)*12, exSyncData.exerciseAltitudeRemainLength);
					} else {
						System.arraycopy(com_exercise_sync_data_altitude.getData(), 0, exSyncData.exerciseAltitudeBuffer, (exSyncData.exerciseAltitudeSendCnt-1)*12, 12);
					}
					
					List<ExerciseSyncAltitudeDBItem> exerciseSyncAltitudeList = new ArrayList<ExerciseSyncAltitudeDBItem>();
					ExerciseSyncItem exerciseSyncItem = bandRequestManager.getExerciseSyncItem();
					byte[] exerciseAltitudeBuff = exSyncData.exerciseAltitudeBuffer;
					
					L.d("exerciseAltitudeBuff size is "+exerciseAltitudeBuff.length);

					int tempInterval = 3;
					int index;
					
					// Only interval code 2 gives spacing 10 starting at 10. Code 1, which gives
					// that spacing for heart rate, gets spacing 3 from 0 here.
					if (bandRequestManager.getExerciseData().exerciseInterval == 2) {
						tempInterval = 10;
						index = 1;
					} else {
						index = 0;
					}
					
					// Samples are two bytes big-endian. An odd-length buffer reads past its end on
					// the last pair and fails through the catch with status 1.
					for (int i=0; i<exerciseAltitudeBuff.length;) {
						int AltitudeDB = (exerciseAltitudeBuff[i++] & 0xFF) << 8 | (exerciseAltitudeBuff[i++]&0xFF);
						int timeDB = tempInterval * index; 
						
						L.e("index = "+index+", timeDB * index = "+timeDB+", AltitudeDB : "+AltitudeDB);
						
						index++;
						exerciseSyncAltitudeList.add(new ExerciseSyncAltitudeDBItem(timeDB, AltitudeDB));
					}
					
					exerciseSyncItem.setExerciseSyncAltitudeDBItems(exerciseSyncAltitudeList);
					
					L.i("EXERCISE ALTITUDE SYNC COMPLETED!!!");
					
					mBandRequestThread.success(exerciseSyncItem);
				}catch(Exception e){
					e.printStackTrace();
					failIfRetryExhausted((byte)1, msgType);
				}
			}
			break;
		}
		case 81: {
			// From here to the end, most confirms share one shape: status 0 reports success with
			// no value when retryCheck allows, and any other status goes to failIfRetryExhausted.
			// The log tags name the setting each one answers.
			byte status = new ConfigFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_RTC_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 83: {
			byte status = new StatusReadFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_USERPROFILE_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 85: {
			byte status = new SettingFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_LANGUAGE_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 87: {
			byte status = new StatusReply(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_UNIT_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 89: {
			// Version confirm. success gets {version text, bin type}, with the text built from the
			// version bytes in the platform default charset.
			VersionFrame version_res = new VersionFrame(bytes);
			byte status = version_res.getStatus();
			if (status == 0) {
				if(bandRequestManager.retryCheck(msgType)){
					Object[] objs = new Object[2];
					byte[] version = version_res.getVersion();
					int bin_type = version_res.getBinType()&0xFF;
					String swVersion = new String(version);
					
					objs[0] = swVersion;
					objs[1] = bin_type;
					L.d("SW Version = "+swVersion+", bin_type = "+bin_type);
					mBandRequestThread.success(objs);
				}
			} else {
				L.e("[ERROR]BLE_MSG_UNIT_CFM");
				failIfRetryExhausted(status, msgType);
			}
			
			break;
		}
		case 91: {
			byte status = new StatusInfoFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_USER_PPG_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 93: {
			byte status = new SyncFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_SLEEP_TIME_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 95: {
			byte status = new InfoFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_PPG_INTERVAL_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 97: {
			byte status = new StatusPollFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_DISPLAY_ITEM_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 99: {
			byte status = new DeviceStatusFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_PPG_INTERVAL_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 101: {
			byte status = new FlagFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_TILT_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 103: {
			byte status = new StatusAckFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_PPG_INTERVAL_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 105: {
			byte status = new ModeFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_OLED_DISPLAY_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 107: {
			byte status = new ReadFrame(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_SLEEP_ALARM_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 109: {
			byte status = new com.alronor.wearable.band.sdk.frame.StatusPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_TIME_FORMAT_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 111: {
			L.e("BLE_MSG_SETTING_DWB_400_CFM");
			// This confirm has no packet class: byte 3 is the status and byte 4 the sub-type.
			// Sub-type 32 reports success with no value, and 33 also returns byte 5 as a signed
			// int, so 0xFF arrives as -1. Other sub-types produce no result.
			byte stat = bytes[3];
			byte sub_type = bytes[4];
			L.e(":::::status = "+stat+" subType = "+ByteUtil.byteToHex(sub_type));

			if(sub_type == 32){
				if(stat == 0){
					if (bandRequestManager.retryCheck(msgType)) {
						mBandRequestThread.success(null);
					}
				} else {
					L.e("[ERROR] : "+ByteUtil.byteToHex(sub_type));
					failIfRetryExhausted(stat, msgType);
				}
			} else if(sub_type == 33){
				if(stat == 0){
					byte aqi_disp = bytes[5];
					L.e(":::::aqiDisp = "+aqi_disp);
					if (bandRequestManager.retryCheck(msgType)) {
						mBandRequestThread.success((int) aqi_disp);
					}
				} else {
					L.e("[ERROR] : "+ByteUtil.byteToHex(sub_type));
					failIfRetryExhausted(stat, msgType);
				}
			}
			
			L.d("Invalid msgType : "+packet.getType());
			break;
		}
		case 113: {
			byte status = new ConfigStatusPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_CALL_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 115: {
			byte status = new DeviceStatusPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_CALL_ACCEPT_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 117: {
			byte status = new SyncStatusPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_SMS_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 118: {
			
			// Goal notification from the band. The listener gets the type byte, then message 119
			// is sent back with response whenever a listener manager is set.
			byte noti_type = new GoalTypePacket(bytes).getType();
			
			if (mListenerManager != null) {
				BandNotificationListener notificationListener = mListenerManager.getBandNotificationListener();
				L.i("BandNotificationListener = "+notificationListener);
				if(notificationListener != null){
					notificationListener.onBandGoalNotification(noti_type);
				}
				
				mBandRequestThread.response(bandRequestManager.getSendPacket((byte) 119, null));
			}
			
			break;
		}
		case 121: {
			byte status = new ReadStatusPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_GOAL_AtoB_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 123: {
			byte status = new com.alronor.wearable.band.sdk.protocol.packet.StatusPacket(bytes).getStatus();
			if (status == 0) {
				if (bandRequestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_APP_NOTI_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		case 125:{
			// Battery confirm: the level byte is masked to 0 to 255 and passed to success as an
			// Integer.
			LevelPacket batt_cfm = new LevelPacket(bytes);
			byte status = batt_cfm.getStatus();
			if (status == 0) {
				if(bandRequestManager.retryCheck(msgType)){
					int level = batt_cfm.getLevel()&0xFF;
					L.e("BLE_MSG_BATT_CFM, level : "+level);
					mBandRequestThread.success(level);
				}
			} else {
				L.e("[ERROR]BLE_MSG_APP_NOTI_CFM");
				failIfRetryExhausted(status, msgType);
			}
			break;
		}
		default:
			// Unknown types are logged and still become the last sequence.
			L.d("Invalid msgType : "+packet.getType());
			break;
		}
		
		// Skipped by every return inside the switch, for example the empty extended sleep start or
		// a null exercise goal array.
		lastSequence = lastResponseCode;
	}
	/**
	 * Cancels the shared timer, which drops any scheduled finish task, and clears it along with
	 * the PPG and thermometer flags; bpMeasureTimerActive is left as it is. The urban measure
	 * listener is cleared even when no timer exists. Finish tasks call this from the timer's own
	 * thread, which Timer.cancel allows.
	 */
	public void removeMeasureTimerTask() {
		L.e("removeMeasureTimerTask() : "+timer+","+mListenerManager);
		if(timer != null){
			timer.cancel();
			timer = null;
			finishTimerTask = null;
			ppgMeasureTimerActive = true;
			thermometerMeasureFlag = true;
		}
		
		if(mListenerManager != null){
			mListenerManager.setBandUrbanMeasureListener(null);
		}
	}
	
	/**
	 * Copies the first length bytes of data into buffer at offset (index - 1) * 12, where index is
	 * the 1-based chunk number. It returns false without copying for a null array, an index below
	 * 1, a negative length, a length above the payload size, or a range past the buffer end. For
	 * example, index 3 with length 12 needs bytes 24 to 35, so a 30-byte buffer refuses it.
	 */
	private static boolean copyChunk(byte[] data, byte[] buffer, int index, int length) {
		if (data == null || buffer == null || index < 1 || length < 0 || length > data.length) {
			return false;
		}
		// The offset is computed as a long so that a large chunk number cannot wrap to a negative
		// int before the bounds check.
		long offset = (long) (index - 1) * 12;
		if (offset + length > buffer.length) {
			return false;
		}
		System.arraycopy(data, 0, buffer, (int) offset, length);
		return true;
	}
}
