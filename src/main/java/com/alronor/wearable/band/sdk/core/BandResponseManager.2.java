package com.alronor.wearable.band.sdk.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;

import com.alronor.wearable.band.sdk.protocol.Packet;
import com.alronor.wearable.band.sdk.protocol.bp.BpDbInfo;
import com.alronor.wearable.band.sdk.protocol.connection.ConnectionConfirm;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseBaroInfo;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseDbInfo;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseInfo;
import com.alronor.wearable.band.sdk.protocol.exercise.ExercisePpgInfo;
import com.alronor.wearable.band.sdk.protocol.exercise.ExercisePpgStartConfirm;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseRealTimeInfo;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseStartConfirm;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseStateConfirm;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseStopConfirm;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseStopRequest;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseSyncAltitudeData;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseSyncConfirm;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseSyncData;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseSyncHrmData;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseSyncInfoData;
import com.alronor.wearable.band.sdk.protocol.exercise.ExerciseSyncStart;
import com.alronor.wearable.band.sdk.protocol.exercise.ExtendedExerciseRealTimeInfo;
import com.alronor.wearable.band.sdk.protocol.exercise.ExtendedExerciseSyncStart;
import com.alronor.wearable.band.sdk.protocol.measure.BaroStartConfirm;
import com.alronor.wearable.band.sdk.protocol.measure.BaroStopConfirm;
import com.alronor.wearable.band.sdk.protocol.measure.BpMeasureInfo;
import com.alronor.wearable.band.sdk.protocol.measure.BpStartConfirm;
import com.alronor.wearable.band.sdk.protocol.measure.BpStopConfirm;
import com.alronor.wearable.band.sdk.protocol.measure.PpgStartConfirm;
import com.alronor.wearable.band.sdk.protocol.measure.PpgStopConfirm;
import com.alronor.wearable.band.sdk.protocol.measure.SwingStartConfirm;
import com.alronor.wearable.band.sdk.protocol.measure.SwingStopConfirm;
import com.alronor.wearable.band.sdk.protocol.measure.ThermoStartConfirm;
import com.alronor.wearable.band.sdk.protocol.measure.ThermoStopConfirm;
import com.alronor.wearable.band.sdk.protocol.notification.AppNotiConfirm;
import com.alronor.wearable.band.sdk.protocol.notification.BatteryConfirm;
import com.alronor.wearable.band.sdk.protocol.notification.CallAcceptConfirm;
import com.alronor.wearable.band.sdk.protocol.notification.CallConfirm;
import com.alronor.wearable.band.sdk.protocol.notification.GoalConfirm;
import com.alronor.wearable.band.sdk.protocol.notification.GoalNotification;
import com.alronor.wearable.band.sdk.protocol.notification.ScheduleDataConfirm;
import com.alronor.wearable.band.sdk.protocol.notification.ScheduleStartConfirm;
import com.alronor.wearable.band.sdk.protocol.notification.SmsConfirm;
import com.alronor.wearable.band.sdk.protocol.notification.SmsDataConfirm;
import com.alronor.wearable.band.sdk.protocol.notification.SmsStartConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.BandNameConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.BpIntervalConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.ExerciseDisplayItemConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.LanguageConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.OledDisplayConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.PpgIntervalConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.RtcConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.SleepAlarmConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.SleepTimeConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.TiltConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.TimeFormatConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.UnitConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.UrbanPpgIntervalConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.UserPpgConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.UserProfileConfirm;
import com.alronor.wearable.band.sdk.protocol.setting.VersionConfirm;
import com.alronor.wearable.band.sdk.protocol.transfer.ContentsDataConfirm;
import com.alronor.wearable.band.sdk.protocol.transfer.ContentsStartConfirm;
import com.alronor.wearable.band.sdk.protocol.transfer.OtaPageConfirm;
import com.alronor.wearable.band.sdk.protocol.transfer.OtaStartConfirm;
import com.alronor.wearable.band.sdk.protocol.urban.ActivityInfo;
import com.alronor.wearable.band.sdk.protocol.urban.BatteryInfo;
import com.alronor.wearable.band.sdk.protocol.urban.ConditionInfo;
import com.alronor.wearable.band.sdk.protocol.urban.ExtendedPedoSyncStart;
import com.alronor.wearable.band.sdk.protocol.urban.ExtendedPpgSyncStart;
import com.alronor.wearable.band.sdk.protocol.urban.ExtendedSleepSyncData;
import com.alronor.wearable.band.sdk.protocol.urban.ExtendedSleepSyncStart;
import com.alronor.wearable.band.sdk.protocol.urban.PedoDbInfo;
import com.alronor.wearable.band.sdk.protocol.urban.PedoInfo;
import com.alronor.wearable.band.sdk.protocol.urban.PedoSyncData;
import com.alronor.wearable.band.sdk.protocol.urban.PedoSyncStart;
import com.alronor.wearable.band.sdk.protocol.urban.PpgDbInfo;
import com.alronor.wearable.band.sdk.protocol.urban.PpgInfo;
import com.alronor.wearable.band.sdk.protocol.urban.PpgSyncData;
import com.alronor.wearable.band.sdk.protocol.urban.PpgSyncStart;
import com.alronor.wearable.band.sdk.protocol.urban.SleepInfo;
import com.alronor.wearable.band.sdk.protocol.urban.SleepStatusConfirm;
import com.alronor.wearable.band.sdk.protocol.urban.SleepSyncData;
import com.alronor.wearable.band.sdk.protocol.urban.SleepSyncStart;
import com.alronor.wearable.band.sdk.protocol.urban.SleepWakeUpInfo;
import com.alronor.wearable.band.sdk.protocol.urban.StepStartConfirm;
import com.alronor.wearable.band.sdk.protocol.urban.TimeOffsetConfirm;
import com.alronor.wearable.band.sdk.protocol.urban.UrbanSettingConfirm;
import com.alronor.wearable.band.sdk.util.ByteUtil;
import com.alronor.wearable.band.sdk.util.MeasureTimerTask;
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

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dispatches every packet the band sends over GATT notifications, keyed on the signed message type
 * byte. Confirm handlers settle the pending request through mBandRequestThread. Unsolicited info
 * packets go straight to the registered listeners. Multi-packet sync transfers are reassembled
 * here in 12-byte chunks.
 */
class BandResponseManager implements CharacteristicChangedCallback{
	private BandRequestManager requestManager;
	private PWB_SDKManager sdkManager;
	private Context context;
	OTAManager otaManager;
	Timer timer;
	MeasureTimerTask measureTimerTask;
	private BandUUID connectedBandUUID;
	public BandRequestThread mBandRequestThread;
	public ListenerManager mListenerManager;
	/**
	 * The measure flags start true and turn false only when a new Timer is created. A timer task
	 * clears the measurement only while its flag is true again.
	 */
	private boolean bpMeasureFlag = true;
	boolean ppgMeasureFlag = true;
	boolean thermometerMeasureFlag = true;
	/**
	 * Holds the type of the previous valid packet. The PPG start confirm reads it to drop a reply
	 * that follows a PPG stop confirm.
	 */
	private byte lastMsgType = 0;
	private byte currentMsgType = 0;
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback(){
		
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			byte[] bytes = characteristic.getValue();
			parsePacketfromBand(bytes);
		}
	};
	/**
	 * Frames failing STX, ETX or checksum are dropped without a reply, so the pending request can
	 * only end through its own retry or timeout. Every frame is still logged and broadcast first,
	 * even invalid ones, so the test broadcast shows raw traffic.
	 */
	public void parsePacketfromBand(byte[] bytes){
		Packet packet = new Packet(bytes);
		byte msgType = packet.getMsgType();
		String str = ByteUtil.bytesToHex(bytes);
		L.e("Received Packet = ["+str+"]");
		Intent intent = new Intent("com.alronor.wearable.band.sdk.action_ble_receive_data_test");
		intent.putExtra("receive_data", str);
		context.sendBroadcast(intent);
		
		if(!packet.isValidStx()){
			L.e("Invalid STX");
			return;
		}
		
		if(!packet.isValidEtx()){
			L.e("Invalid ETX");
			return;
		}
		
		if(!packet.isValidChecksum()){
			L.e("Invalid CS");
			return;
		}
		
		// currentMsgType is copied into lastMsgType only after the switch. Any early return inside
		// a case skips that update, and the next packet still sees the older type.
		currentMsgType = msgType;
		switch (msgType) {
		// PPG start confirm. One message type carries both the start acknowledgement and the later
		// measurement results. The measure status byte tells them apart: -1 means still measuring,
		// 0 means final result, anything else is an intermediate reading.
		case -127: {
			
			PpgStartConfirm ppg_msg = new PpgStartConfirm(bytes);
			byte status = ppg_msg.getStatus();
			
			// a start confirm arriving right after a stop confirm is ignored
			if(lastMsgType == -125){
				break;
			}
			
			if (status == 0) {
				mBandRequestThread.checkRetry();
				
				// The Timer and the flag reset only when no measurement timer exists. A second
				// confirm during the same measurement keeps the existing timer.
				if(timer == null){
					timer = new Timer();
					ppgMeasureFlag = false;
				}
				
				// values[0] stays 0 as the result code slot. Index 1 is heart rate and index 2 is
				// stress, both masked to 0..255.
				int[] values = new int[3];
				
				byte ppgStatus = ppg_msg.getMeasureStatus();
				int hrm = ppg_msg.getHrm()&0xFF;
				int stress = ppg_msg.getStress()&0xFF;
				values[1] = hrm;
				values[2] = stress;
				
				// When the band reports it is still measuring, a 60 s watchdog is scheduled once.
				// It clears the timer and the urban measure listener unless a result arrived
				// first.
				if(ppgStatus == -1){
					requestManager.mIsRunningPPGMeasure = false;
					
					if(measureTimerTask==null){
						MeasureTimerTask task = measureTimerTask = new MeasureTimerTask(new TimerTask() {
							public void run() {
								// Both the PPG and BP flags must be true, so a BP measurement that
								// shares this timer keeps it alive.
								if (ppgMeasureFlag && bpMeasureFlag) {
									removeMeasureTimerTask();
								}
							}
						});
						timer.schedule(task, 60000L);
					}
					
					if(mListenerManager.getBandUrbanMeasureListener() != null){
						// 255 is the progress code passed to the urban listener while measuring.
						mListenerManager.getBandUrbanMeasureListener().onPPGResult(0, 255, hrm, stress);
					}
					break;
				}
				
				if(ppgStatus == 0){
					// A final result is ignored while the request manager still marks a PPG
					// measurement as running.
					if(requestManager.mIsRunningPPGMeasure){
						break;
					}
					
					values[0] = 0;
					// Setting the flag before removeMeasureTimerTask keeps the state consistent
					// even if the watchdog fires between these lines.
					ppgMeasureFlag = true;
					
					if(mListenerManager.getMeasurePPGRequestListener() != null){
						mListenerManager.getMeasurePPGRequestListener().onResult(0, values);
					}
					removeMeasureTimerTask();
					break;
				}
				
				if(requestManager.mIsRunningPPGMeasure || mListenerManager.getBandUrbanMeasureListener() == null){
					break;
				}
				mListenerManager.getBandUrbanMeasureListener().onPPGResult(0, 1, hrm, stress);
				break;
			}
			
			// A nonzero status ends the measurement. The timer is torn down and the error code is
			// mapped for the request listener.
			removeMeasureTimerTask();
			requestManager.mIsRunningPPGMeasure = false;
			
			if(mListenerManager.getMeasurePPGRequestListener() != null){
				mListenerManager.getMeasurePPGRequestListener().onResult(toResultCode(status), null);
			}
			break;
		}
		case -125: {
			
			L.e("BLE_MSG_URBAN_PPG_STOP_CFM");
			
			byte status = new PpgStopConfirm(bytes).getStatus();
			if (status == 0) {
				// retryCheck gates every success. It presumably confirms that this message type
				// answers the pending request, so a stale or duplicate confirm does not complete a
				// different request.
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_PPG_STOP_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case -123: {
			
			BaroStartConfirm baro_start_cfm = new BaroStartConfirm(bytes);
			byte status = baro_start_cfm.getStatus();
			if (status == 0) {
				// Multi-byte fields are read as big-endian unsigned values by hex-formatting the
				// bytes and parsing base 16. For example, bytes 0x01 0x2C give 300.
				int value = Integer.parseInt(ByteUtil.bytesToHex(baro_start_cfm.getBaroValue()), 16);
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(value);
				}
			} else {
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case -121: {
			
			L.e("BLE_MSG_URBAN_BARO_STOP_CFM");
			
			byte status = new BaroStopConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_BARO_STOP_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		// Thermometer start confirm. As with PPG, the measure status byte tells a final reading
		// apart from an in-progress notice.
		case -119: {
			
			ThermoStartConfirm thermo_msg = new ThermoStartConfirm(bytes);
			
			byte msgStatus = thermo_msg.getMeasureStatus();
			byte msgResult = thermo_msg.getStatus();
			
			if(msgResult == 0){
				// The running flag is cleared before the check on the next lines, so both later
				// !mIsRunningThermometerMeasure tests always pass here. The "return thermometer
				// measure" logs cannot be reached.
				requestManager.mIsRunningThermometerMeasure = false;
				
				if(timer == null){
					timer = new Timer();
					thermometerMeasureFlag = false;
				}
				
				// Unlike PPG, the 20 s watchdog is armed on any successful confirm, not only on a
				// progress status.
				if(measureTimerTask==null){
					MeasureTimerTask task = measureTimerTask = new MeasureTimerTask(new TimerTask() {
						public void run() {
							if (thermometerMeasureFlag) {
								removeMeasureTimerTask();
							}
						}
					});
					timer.schedule(task, 20000L);
				}
				
				if(msgStatus == 0){
					if(!requestManager.mIsRunningThermometerMeasure){
						// The temperature is sent in tenths of a degree. For example, 0x0173 = 371
						// gives 37.1.
						float temp = (float) (Integer.parseInt(ByteUtil.bytesToHex(thermo_msg.getTemperature()), 16)/10.0);
						if(requestManager.retryCheck(msgType)){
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
					if(!requestManager.mIsRunningThermometerMeasure){
						if(requestManager.retryCheck(msgType) && mListenerManager.getBandUrbanThermometerMeasureListener() != null){
							// A nonzero measure status reports progress code 1 with temperature 0
							// to the urban thermometer listener.
							mListenerManager.getBandUrbanThermometerMeasureListener().onThermoResult(0, 1, 0.0f);
						}
						break;
					}
					L.e(":::::::::: return thermometer measure");
				}
				break;
			}
			
			L.e("[ERROR]BLE_MSG_URBAN_THERMO_START_CFM");
			requestManager.mIsRunningThermometerMeasure = false;
			
			if(mListenerManager.getMeasureThermometerRequestListener() != null){
				mListenerManager.getMeasureThermometerRequestListener().onResult(toResultCode(msgResult), null);
			}
			break;
		}
		case -117: {
			
			L.e("BLE_MSG_URBAN_THERMO_STOP_CFM");
			
			byte status = new ThermoStopConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_THERMO_STOP_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case -115: {
			L.e("BLE_MSG_URBAN_SWING_START_CFM");
			
			SwingStartConfirm swing_cfm = new SwingStartConfirm(bytes);
			byte status = swing_cfm.getStatus();
			if (status == 0) {
				float[] values = new float[2];
				// Speed and head speed are also in tenths. For example, 0x00FA = 250 gives 25.0.
				float speed = (float) (Integer.parseInt(ByteUtil.bytesToHex(swing_cfm.getSpeed()), 16) / 10.0);
				float headSpeed = (float) (Integer.parseInt(ByteUtil.bytesToHex(swing_cfm.getHeadSpeed()), 16) / 10.0);
				values[0] = speed;
				values[1] = headSpeed;
				L.d("speed : "+speed+", headSpeed : "+headSpeed);
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(values);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_SWING_START_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case -113: {
			L.e("[ERROR]BLE_MSG_URBAN_SWING_STOP_CFM");
			
			byte status = new SwingStopConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_SWING_STOP_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case -111: {
			
			// Custom contents start confirm. On success the contents payload is sent as message
			// -110, with 3 tries and a 3000 ms timeout.
			byte status = new ContentsStartConfirm(bytes).getStatus();
			if (status == 0) {
				// retryCheck is called twice in a row. If it consumes state, the second call sees
				// a changed result, so keep both calls together when editing.
				if (requestManager.retryCheck(msgType) && requestManager.retryCheck(msgType)) {
					mBandRequestThread.checkRetry();
					
					Object[] params = {requestManager.getCustomContentsData().contents};
					byte[] sendData = requestManager.getSendPacket((byte) -110, params);
					SDKRequest request = mListenerManager.mContentRequestListener;
					requestManager.requestPacket((byte) -110, sendData, request, 3, 3000);
				}
			} else {
				L.e("[ERROR]BLE_MSG_CUSTOM_CONTENTS_START_CFM");
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		// Contents data confirm. Result 1 asks for a resend of the same payload, result 2 means
		// done, and any other value is reported as error code 1.
		case -109: {
			
			byte result_status = new ContentsDataConfirm(bytes).getResult();
			
			L.e("BLE_MSG_CUSTOM_CONTENTS_DATA_CFM : "+result_status);
			
			SDKRequest contentListener = mListenerManager.getContentRequestListener();
			
			if(result_status == 1){//retry
				if(requestManager.retryCheck(msgType)){
					mBandRequestThread.checkRetry();
				}
				
				// The resend happens even when retryCheck fails, so a band that keeps answering 1
				// keeps receiving the data.
				Object[] params = {requestManager.getCustomContentsData().contents};
				byte[] sendData = requestManager.getSendPacket((byte) -110, params);
				requestManager.requestPacket((byte) -110, sendData, contentListener, 3, 3000);
				break;
			}
			
			if(result_status == 2){//success
				if(!requestManager.retryCheck(msgType)){
					break;
				}
				
				if(contentListener != null){
					contentListener.onResult(0, null);
				}
			} else {
				sendErrorResponse((byte)1, msgType);
			}
			
			// The stored contents are cleared after success and after error, but not after a
			// resend request.
			requestManager.initCustomContentsData();
			break;
		}
		// OTA start confirm. The OTAManager is created only once and keeps its OTA data and
		// listeners until the transfer completes. A later start reuses the existing manager with
		// its earlier settings.
		case -107: {
			L.e("BLE_OTA_START_CFM");
			
			byte status = new OtaStartConfirm(bytes).getStatus();
			L.e("status = "+status);
			
			if (status == 0) {
				if(requestManager.retryCheck(msgType)){
					mBandRequestThread.checkRetry();
					OTAData ota_data = requestManager.getOTAData();
					
					SDKRequest otaFirmwareUpdateListener = mListenerManager.getBandFirmwareUpdateListener();
					OnCompleteListener otaOnCompleteListener = mListenerManager.getBandFirmwareOnCompleteListener();
					if(otaManager == null){
						otaManager = new OTAManager(context, sdkManager);
						otaManager.setOTAData(ota_data);
						otaManager.setOTASdkRequestListener(otaFirmwareUpdateListener);
						otaManager.setOTAOnCompleteListener(otaOnCompleteListener);
					} 
					
					otaManager.onOTAStart();
				}
			} else {
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		// OTA page confirm. The band echoes the page number it expects next. Pages are sent until
		// that number reaches totalPageCount.
		case -105: {
			OtaPageConfirm res = new OtaPageConfirm(bytes);
			byte status = res.getStatus();
			OTAData otaData = requestManager.getOTAData();
			
			L.e("status = "+status);
			if(status == 0){
				// The 2-byte page number is padded to 4 bytes so ByteBuffer can read it as a
				// big-endian int. For example, 0x01 0x0A gives 266.
				byte[] buff = new byte[4];
				byte[] pageBytes = res.getPageNumber();
				buff[0] = 0;
				buff[1] = 0;
				buff[2] = pageBytes[0];
				buff[3] = pageBytes[1];
				
				int pageNum = ByteBuffer.wrap(buff).getInt();
				L.e("pageNum : "+pageNum);
				
				requestManager.getOTAData().currentPageNum = pageNum;
				
				if(pageNum<otaData.totalPageCount){
					if(otaManager != null){
						otaManager.onOTAStart();
					}
					break;
				}
				
				// Clearing otaManager after completion makes the next OTA start build a fresh
				// manager.
				L.e("WOW OTA COMPLETE........");
				if(otaManager != null){
					otaManager.onOTAComplete();
				}
				otaManager = null;
				break;
			}
			
			// A failed page is resent by restarting from currentPageNum, which is left unchanged.
			// There is no retry limit here.
			L.e("OTA Fail -> re try send to current page : "+requestManager.getOTAData().currentPageNum);
			if(otaManager != null){
				otaManager.onOTAStart();
			}
			break;
		}
		// SMS start confirm. The first text packet (-102) is sent between beforeCheckRetry and
		// afterCheckRetry, which bracket the new request on the request thread.
		case -103: {
			
			byte status = new SmsStartConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.beforeCheckRetry();
					
					byte[] sendData = requestManager.getSendPacket((byte) -102, null);
					SDKRequest smsListener = mListenerManager.mSmsTextRequestListener;
					requestManager.requestPacket((byte) -102, sendData, smsListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
				}
			} else {
				L.e("[ERROR]SMS_START_CFM");
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		// SMS data confirm. Status 0 with a send number below smsTotalCount sends the next text
		// packet. Reaching the total reports success.
		case -101: {
			
			SmsDataConfirm sms_data_cfm = new SmsDataConfirm(bytes);
			// The send number is a signed byte, so counts above 127 turn negative and compare as
			// below smsTotalCount.
			byte total_cnt = sms_data_cfm.getSendNumber();
			byte stat = sms_data_cfm.getStatus();
			
			SDKRequest smsListener = mListenerManager.getSmsTextRequestListener();
			SyncData smsData = requestManager.getSyncData();
			L.e("SMS_DATA_CFM : status = "+stat+", sendNum  = "+total_cnt+", total cnt : "+smsData.smsTotalCount);
			L.e("smsData.smsTextCount = "+smsData.smsTextCount+", listener = "+smsListener);
			
			if(stat == 0){
				if(total_cnt < smsData.smsTotalCount){
					mBandRequestThread.beforeCheckRetry();
					
					byte[] sendData = requestManager.getSendPacket((byte) -102, null);
					requestManager.requestPacket((byte) -102, sendData, smsListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
					break;
				}
				
				if (smsListener != null) {
					smsListener.onResult(0, null);
				}
				break;
			}
			
			// Status 1 resends up to MAX_RETRY times in total. smsRetryCount is never reset in
			// this handler. Any other status, or running out of retries, is reported as error 1.
			if(stat == 1){
				smsData.smsRetryCount++;
				L.e("smsData.smsRetryCount = "+smsData.smsRetryCount+", smsData.MAX_RETRY = "+smsData.MAX_RETRY); 
				if((smsData.smsRetryCount) <= smsData.MAX_RETRY){
					mBandRequestThread.beforeCheckRetry();
					
					byte[] sendData = requestManager.getSendPacket((byte) -102, null);
					requestManager.requestPacket((byte) -102, sendData, smsListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
					break;
				}
			}
			
			sendErrorResponse((byte)1, msgType);
			break;
		}
		// Schedule start confirm. It mirrors the SMS flow, using message -98 for the data packets.
		case -99: {
			
			byte status = new ScheduleStartConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.beforeCheckRetry();
					
					byte[] sendData = requestManager.getSendPacket((byte) -98, null);
					SDKRequest scheduleListener = mListenerManager.mScheduleTextRequestListener;
					requestManager.requestPacket((byte) -98, sendData, scheduleListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
				}
			} else {
				L.e("[ERROR]SCHEDULE_START_CFM");
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		case -97: {
			
			ScheduleDataConfirm schedule_data_cfm = new ScheduleDataConfirm(bytes);
			byte total_cnt = schedule_data_cfm.getSendNumber();
			byte stat = schedule_data_cfm.getStatus();
			
			SDKRequest scheduleListener = mListenerManager.getScheduleTextRequestListener();
			SyncData scheduleData = requestManager.getSyncData();
			L.e("SMS_DATA_CFM : status = "+stat+", sendNum  = "+total_cnt+", total cnt : "+scheduleData.scheduleTotalCount);
			L.e("scheduleData.scheduleTextCount = "+scheduleData.scheduleTextCount);
			
			if(stat == 0){
				if(total_cnt < scheduleData.scheduleTotalCount){
					mBandRequestThread.beforeCheckRetry();
					
					byte[] sendData = requestManager.getSendPacket((byte) -98, null);
					requestManager.requestPacket((byte) -98, sendData, scheduleListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
					break;
				}
				
				// Unlike the SMS path, final schedule success is also gated by retryCheck.
				if(requestManager.retryCheck(msgType) && scheduleListener != null){
					scheduleListener.onResult(0, null);
				}
				break;
			}
			
			if(stat == 1){
				scheduleData.scheduleRetryCount++;
				L.e("scheduleData.scheduleRetryCount = "+scheduleData.scheduleRetryCount+", scheduleData.MAX_RETRY = "+scheduleData.MAX_RETRY); 
				if((scheduleData.scheduleRetryCount) <= scheduleData.MAX_RETRY){
					mBandRequestThread.beforeCheckRetry();
					
					byte[] sendData = requestManager.getSendPacket((byte) -98, null);
					requestManager.requestPacket((byte) -98, sendData, scheduleListener, 3, 3000, 1);
					mBandRequestThread.afterCheckRetry();
					break;
				}
			}
			
			sendErrorResponse((byte)1, msgType);
			break;
		}
		case -55: {
			BandNameConfirm com_band_name_cfm = new BandNameConfirm(bytes);
			byte status = com_band_name_cfm.getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(com_band_name_cfm.getBandName());
				}
			} else {
				L.e("[ERROR]BLE_MSG_GET_BAND_NAME_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		// Band-side call reject. The listener is told first, then an acknowledgement (-53) is sent
		// back with response() rather than as a tracked request.
		case -54: {
			
			BandRejectCallListener bRejectCallListener = mListenerManager.getmBandRejectCallListener();
			L.e(":::::::bRejectCallListener  = "+bRejectCallListener);
			if(bRejectCallListener != null){
				bRejectCallListener.onBandRejectCall();
			}
			
			byte[] sendPacket = requestManager.getSendPacket((byte) -53, null);
			
			L.d("sendPacket : "+sendPacket);			

			mBandRequestThread.response(sendPacket);
			
			break;
		}
		// Message -28 carries several BP notices, told apart by bytes[3] and bytes[4]. 22 is a
		// start notice whose type picks progress code 2 or 3. 25 is a database record with ECG and
		// PPG values. A bytes[4] of 23 is the measurement result.
		case -28: {
			
			if(bytes[3] == 22){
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
			
			// There is no break after the type-25 record, so the same packet is also checked for
			// the bytes[4] == 23 result form below.
			if(bytes[3] == 25) {
				BPItem bpItem = (BPItem) new BpDbInfo(bytes).toItem();
				
				if(mListenerManager.getBandUrbanMeasureListener() != null){
					mListenerManager.getBandUrbanMeasureListener().onBPResult(0, 4, bpItem.getEcg(), bpItem.getPpg());
				}	
			}
			
			if(bytes[4] != 23){
				break;
			}
			
			BpStartConfirm bpResultDb = new BpStartConfirm(bytes);
			byte status = bpResultDb.getStatus();
			if (status == 0) {
				mBandRequestThread.checkRetry();
				
				if(timer == null){
					timer = new Timer();
					bpMeasureFlag = false;
				}
				
				int[] values = new int[3];
				
				byte bpRepeat = bpResultDb.getMeasureStatus();
				int heratRate = bpResultDb.getHrm()&0xFF;
				int stress = bpResultDb.getStress()&0xFF;
				
				values[1] = heratRate;
				values[2] = stress;
				
				// The final BP result is delivered only when the repeat status is 0 and no BP
				// measurement is marked running. The -27 acknowledgement with sub-code 24 is sent
				// only in that case.
				if(bpRepeat == 0 && !requestManager.mIsRunningBPMeasure){
					values[0] = 0;
					
					bpMeasureFlag = true;
					
					if(mListenerManager.getMeasureBPRequestListener() != null){
						mListenerManager.getMeasureBPRequestListener().onResult(0, values);
					}
					
					removeMeasureTimerTask();
					
					Object[] params = {24};
					byte[] sendData = requestManager.getSendPacket((byte) -27, params);
					mBandRequestThread.response(sendData);
				}
				break;
			}
			
			removeMeasureTimerTask();
			
			requestManager.mIsRunningBPMeasure = false;
			
			if(mListenerManager.getMeasureBPRequestListener() != null){
				mListenerManager.getMeasureBPRequestListener().onResult(toResultCode(status), null);
			}
			
			// On an error status the band still gets the -27 acknowledgement with sub-code 24,
			// after the listener has been told.
			Object[] params = {24};
			byte[] sendData = requestManager.getSendPacket((byte) -27, params);
			mBandRequestThread.response(sendData);
			break;
		}
		// For -27, sub-type 17 is a BP start confirm and 19 a BP stop confirm. Other sub-types are
		// ignored.
		case -27: {
			
			byte sub_type = bytes[4];
			if(sub_type != 17){
				if(sub_type != 19){
					break;
				}
				
				byte status = new BpStopConfirm(bytes).getStatus();
				if (status == 0) {
					if (requestManager.retryCheck(msgType)) {
						mBandRequestThread.success(null);
					}
				} else {
					sendErrorResponse(status, msgType);
				}
				break;
			}
			
			BpStartConfirm bpInfo = new BpStartConfirm(bytes);
			byte status = bpInfo.getStatus();
			if(status == 0){
				mBandRequestThread.checkRetry();
				
				if(timer == null){
					timer = new Timer();
					bpMeasureFlag = false;
				}
				
				byte bpStatus = bpInfo.getMeasureStatus();
				int heartRate = bpInfo.getHrm()&0xFF;
				int stress = bpInfo.getStress()&0xFF;
			
				// Only the "measuring" status (-1) is forwarded here, as progress code 255. Other
				// measure statuses on this message produce no callback.
				if(bpStatus == -1){
					requestManager.mIsRunningBPMeasure = false;
					
					if(mListenerManager.getBandUrbanMeasureListener() != null){
						mListenerManager.getBandUrbanMeasureListener().onBPResult(0, 255, heartRate, stress);
					}
				}
				break;
			}
			
			removeMeasureTimerTask();
			
			requestManager.mIsRunningBPMeasure = false;
			
			if(mListenerManager.getMeasureBPRequestListener() != null){
				mListenerManager.getMeasureBPRequestListener().onResult(toResultCode(status), null);
			}
			break;
		}
		// Connection confirm. On success it also carries the daily condition summary, which goes
		// to the urban listener.
		case 10:{
			ConnectionConfirm connection_msg = new ConnectionConfirm(bytes);
			byte status = connection_msg.getStatus();
			if (status == 0) {
				if(requestManager.retryCheck(msgType)){
					mBandRequestThread.success(null);
					int step = connection_msg.getCondition()&0xFF;
					int sleepQuality = connection_msg.getSleepIndex()&0xFF;
					// The sleep times use the same big-endian hex parse. For example, 0x01 0xE0
					// gives 480.
					int sleepTime = Integer.parseInt(ByteUtil.bytesToHex(connection_msg.getSleepTotalTime()), 16);
					int deep = Integer.parseInt(ByteUtil.bytesToHex(connection_msg.getSleepDeepTime()), 16);
					int light = Integer.parseInt(ByteUtil.bytesToHex(connection_msg.getSleepLightTime()), 16);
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
				sendErrorResponse(status, msgType);
			}
			
			// The time offset is pushed for the three models using the extended protocol. This
			// runs whether the confirm succeeded or not.
			connectedBandUUID = sdkManager.getBandUUID();
			if(connectedBandUUID != null && (connectedBandUUID == BandUUID.PWB_250
					|| connectedBandUUID == BandUUID.PWB_400
					|| connectedBandUUID == BandUUID.PWB_500)){
				sdkManager.getUrbanMode().setTimeOffSet();
			}
			break;
		}
		case 16:{
			
			PedoInfo manboInfo = new PedoInfo(bytes);
			
			int step = Integer.parseInt(ByteUtil.bytesToHex(manboInfo.getStep()),16);
			// Distance is sent in hundredths. For example, 0x04D2 = 1234 gives 12.34.
			float distance = (float) (Integer.parseInt(ByteUtil.bytesToHex(manboInfo.getDistance()),16) / 100.0);
			int calorie = Integer.parseInt(ByteUtil.bytesToHex(manboInfo.getCalorie()),16);
			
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
			
			PedoDbInfo manboInfo = new PedoDbInfo(bytes);
			
			int step = Integer.parseInt(ByteUtil.bytesToHex(manboInfo.getStep()),16);
			float distance = (float) (Integer.parseInt(ByteUtil.bytesToHex(manboInfo.getDistance()),16) / 100.0);
			int calorie = Integer.parseInt(ByteUtil.bytesToHex(manboInfo.getCalorie()),16);
			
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
			ActivityInfo activityInfo = new ActivityInfo(bytes);
			
			int step = Integer.parseInt(ByteUtil.bytesToHex(activityInfo.getStep()),16);
			float distance = (float) (Integer.parseInt(ByteUtil.bytesToHex(activityInfo.getDistance()),16) / 100.0);
			int calorie = Integer.parseInt(ByteUtil.bytesToHex(activityInfo.getCalorie()),16);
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
			
			PpgDbInfo hrmInfoDB = new PpgDbInfo(bytes);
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
			
			ConditionInfo msg_condition_info = new ConditionInfo(bytes);
			
			int step = msg_condition_info.getCondition()&0xFF;
			int sleepQuality = msg_condition_info.getSleepIndex()&0xFF;
			int sleepTime = Integer.parseInt(ByteUtil.bytesToHex(msg_condition_info.getSleepTotalTime()), 16);
			int deep = Integer.parseInt(ByteUtil.bytesToHex(msg_condition_info.getSleepDeepTime()), 16);
			int light = Integer.parseInt(ByteUtil.bytesToHex(msg_condition_info.getSleepLightTime()), 16);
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
			
			byte status = new UrbanSettingConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 24:{
			L.e("BLE_MSG_URBAN_SLEEP_INFO");
			
			SleepItem sleepItem = parseSleepItem(new SleepInfo(bytes), false);
			
			if(mListenerManager != null && mListenerManager.getBandUrbanDBListener() != null){
				mListenerManager.getBandUrbanDBListener().urbanSleepDB(sleepItem);
			}
			break;
		}
		case 25: {
			L.e("BLE_MSG_URBAN_SLEEP_WU_INFO");
			
			SleepItem sleepItem = parseSleepItem(new SleepWakeUpInfo(bytes), true);
			
			if(mListenerManager != null && mListenerManager.getBandUrbanDBListener() != null){
				mListenerManager.getBandUrbanDBListener().urbanSleepWakeUp(sleepItem);
			}
			break;
		}
		case 27: {
			
			StepStartConfirm step_cfm = new StepStartConfirm(bytes);
			byte status = step_cfm.getStatus();
			if (status == 0) {
				if(requestManager.retryCheck(msgType)){
					int step = Integer.parseInt(ByteUtil.bytesToHex(step_cfm.getStep()),16);
					float distance = (float) (Integer.parseInt(ByteUtil.bytesToHex(step_cfm.getDistance()),16) / 100.0);
					int calorie = Integer.parseInt(ByteUtil.bytesToHex(step_cfm.getCalorie()),16);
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
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		case 28:{
			
			PpgInfo hrmInfo = new PpgInfo(bytes);
			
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
			
			byte status = new TimeOffsetConfirm(bytes).getStatus();
			if (status == 0) {
				if(requestManager.retryCheck(msgType)){
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_TIME_OFFSET_CFM");
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		// Pedometer sync start. The three extended models use ExtendedPedoSyncStart, which also
		// carries the start hour of the records. Other models use PedoSyncStart. A null band UUID
		// fails with error 1.
		case 33:{
			
			connectedBandUUID = sdkManager.getBandUUID();
			
			if(connectedBandUUID == null){
				L.e("[ERROR]BLE_MSG_URBAN_PEDO_SYNC_START_CFM");
				sendErrorResponse((byte)1, msgType);
				break;
			}
			
			byte status;
			if(connectedBandUUID != BandUUID.PWB_250 
					&& connectedBandUUID != BandUUID.PWB_400
					&& connectedBandUUID != BandUUID.PWB_500){
				PedoSyncStart manbo_sync_start = new PedoSyncStart(bytes);
				status = manbo_sync_start.getStatus();
				SyncData manboData = requestManager.getManboData();
				L.d("maboData : "+manboData);
				if (status == 0) {
					if(requestManager.retryCheck(msgType)){
						mBandRequestThread.checkRetry();
						manboData.pedoTotalLength = Integer.parseInt(ByteUtil.bytesToHex(manbo_sync_start.getTotalLength()),16);
						manboData.pedoPacketCount = manbo_sync_start.getPacketCount()&0xFF;
						// The data comes in 12-byte chunks. The remainder is the length of the
						// last chunk. For example, 100 bytes gives 9 chunks with 4 in the last.
						manboData.pedoRemainLength = manboData.pedoTotalLength % 12;
						manboData.pedoReceivedCount = 0;
						// The buffer is sized from the band's total length. Every chunk copy is
						// bounds-checked against it by copyChunk.
						manboData.pedoBuffer = new byte[manboData.pedoTotalLength];
						
						L.i("PaketCnt = "+manboData.pedoPacketCount+", TotalDataLen = "+manboData.pedoTotalLength+", RemindDataLen = "+manboData.pedoRemainLength);
						
						byte[] sendPacket = requestManager.getSendPacket((byte) 34, null);
						SDKRequest request = mListenerManager.mUrbanSyncRequestListener;
						requestManager.requestPacket((byte) 34, sendPacket, request, 3, 3000);
					}
					break;
				}
			}else{
				ExtendedPedoSyncStart newManboSyncStart = new ExtendedPedoSyncStart(bytes);
				status = newManboSyncStart.getStatus();
				SyncData newManboSyncData = requestManager.getManboData();
				
				if (status == 0) {
					if(requestManager.retryCheck(msgType)){
						mBandRequestThread.checkRetry();
						newManboSyncData.pedoTotalLength = Integer.parseInt(ByteUtil.bytesToHex(newManboSyncStart.getTotalLength()),16);
						newManboSyncData.pedoPacketCount = newManboSyncStart.getPacketCount()&0xFF;
						newManboSyncData.pedoRemainLength = newManboSyncData.pedoTotalLength % 12;
						newManboSyncData.pedoReceivedCount = 0;
						newManboSyncData.pedoBuffer = new byte[newManboSyncData.pedoTotalLength];
						
						// Years are offsets from 2000, and Calendar months are zero-based, hence
						// month-1. Seconds and milliseconds keep their current values because
						// cal.set leaves them.
						int year = (newManboSyncStart.getYear()&0xFF)+2000;
						int month = newManboSyncStart.getMonth()&0xFF;
						int day = newManboSyncStart.getDay()&0xFF;
						int hour =  newManboSyncStart.getHour()&0xFF;
						int minute = newManboSyncStart.getMinute()&0xFF;
						
						Calendar cal = Calendar.getInstance();
						cal.set(year, month-1, day, hour, minute);
						newManboSyncData.pedoStartTime = cal.getTimeInMillis();
						
						L.i("PaketCnt = "+newManboSyncData.pedoPacketCount+", TotalDataLen = "+newManboSyncData.pedoTotalLength+", RemindDataLen = "+newManboSyncData.pedoRemainLength);
						
						byte[] sendPacket = requestManager.getSendPacket((byte) 34, null);
						SDKRequest request = mListenerManager.mUrbanSyncRequestListener;
						requestManager.requestPacket((byte) 34, sendPacket, request, 3, 3000);
					}
					break;
				}
			}
			
			L.e("[ERROR]BLE_MSG_URBAN_PEDO_SYNC_START_CFM");
			sendErrorResponse(status, msgType);
			break;
		}
		// Pedometer sync data. The band's chunk index is 1-based. Each chunk below the packet
		// count requests the next (34). The chunk equal to the packet count is the last one and
		// triggers parsing. A larger index is silently ignored.
		case 35:{
			PedoSyncData manbo_sync_data = new PedoSyncData(bytes);
			SyncData manboData = requestManager.getManboData();
			if(requestManager.retryCheck(msgType)){
				manboData.pedoReceivedCount = manbo_sync_data.getIndex();
				L.i("BLE_MSG_URBAN_PEDO_SYNC_DATA_CFM ["+manboData.pedoReceivedCount + " / "+manboData.pedoPacketCount+" ]");
				
				if (manboData.pedoReceivedCount < manboData.pedoPacketCount) {
					if (!copyChunk(manbo_sync_data.getData(), manboData.pedoBuffer, manboData.pedoReceivedCount, 12)) {
						mBandRequestThread.fail(1);
						break;
					}
					mBandRequestThread.checkRetry();
					byte[] sendPacket = requestManager.getSendPacket((byte) 34, null);
					SDKRequest request = mListenerManager.mUrbanSyncRequestListener;
					requestManager.requestPacket((byte) 34, sendPacket, request, 3, 3000);
				} else if (manboData.pedoReceivedCount == manboData.pedoPacketCount) {
					boolean copied;
					// A remainder of 0 means the total was an exact multiple of 12, so the last
					// chunk is full.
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
					
					// Older models send 8-byte records: hour, minute, step, distance and calories.
					// The multi-byte fields are big-endian and distance is in hundredths.
					if ((connectedBandUUID = sdkManager.getBandUUID()) != BandUUID.PWB_250 && connectedBandUUID != BandUUID.PWB_400 && connectedBandUUID != BandUUID.PWB_500){
						int index = 0;
						boolean isValid = true;
						for (int i = 0; i < buff.length/8; i++) {
							
							int hour = buff[index++] & 0xFF;
							int minute = buff[index++] & 0xFF;
							int step = (buff[index++] & 0xFF) << 8 | (buff[index++] & 0xFF);
							float distance = (float) (((buff[index++] & 0xFF) << 8 | (buff[index++] & 0xFF)) / 100.0);
							int calories = (buff[index++] & 0xFF) << 8 | (buff[index++] & 0xFF);
							
							// Masked bytes are never below 0, so only minutes above 59 fail this
							// check. The minute is not stored in the item.
							if(minute < 0 || minute > 59){
								L.d("minute valid error");
								isValid = false;
							}
							
							L.d("hour : "+hour+",minute : "+minute+",step : "+step+",distance : "+distance+",calories : "+calories);
							
							manboSyncList.add(new UrbanInfoSyncItem(hour, step, distance, calories));
						}
						
						// isValidUrbanList is only consulted for a non-empty list. An empty sync
						// counts as valid and succeeds with no items.
						if(manboSyncList.size() > 0 && !isValidUrbanList(manboSyncList)){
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
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(manboData.pedoStartTime);
					int i = 0;
					// Each 6-byte record is read from the end of the buffer backward. Its hour is
					// counted down from the sync start time, and the list is reversed afterward.
					// For example, with 12 bytes and a start of 10:xx, the last record gets 10:xx
					// and the first gets 9:00. Trailing bytes that do not make a full record are
					// left at the front and ignored.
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
					
					boolean isValid = !(manboSyncList.size() > 0 && !isValidUrbanList(manboSyncList));
					
					L.e("ManBo SYNC isValid : "+isValid);
					if(!isValid){
						mBandRequestThread.fail(1);
						break;
					}
					
					Collections.reverse(manboSyncList);
					mBandRequestThread.success(manboSyncList);
				}
			}
			
			break;
		}
		// PPG sync start. The same two protocol variants apply as for pedometer sync, with message
		// 38 requesting data.
		case 37:{
			connectedBandUUID = sdkManager.getBandUUID();
			L.e(":::::bandUUID = "+connectedBandUUID);
			
			if(connectedBandUUID == null){
				L.e("[ERROR]BLE_MSG_URBAN_PPG_SYNC_START_CFM");
				sendErrorResponse((byte)1, msgType);
				break;
			}
			
			byte status;
			if(connectedBandUUID != BandUUID.PWB_250 
					&& connectedBandUUID != BandUUID.PWB_400
					&& connectedBandUUID != BandUUID.PWB_500){
				PpgSyncStart ppg_sync_start = new PpgSyncStart(bytes);
				status = ppg_sync_start.getStatus();
				L.d("ppgSyncData : "+requestManager.getPPGData());
				if (status == 0) {
					if(requestManager.retryCheck(msgType)){
						mBandRequestThread.checkRetry();
						SyncData ppgSyncData = requestManager.getPPGData();
						ppgSyncData.ppgTotalLength = Integer.parseInt(ByteUtil.bytesToHex(ppg_sync_start.getTotalLength()),16);
						ppgSyncData.ppgPacketCount = ppg_sync_start.getPacketCount()&0xFF;
						ppgSyncData.ppgRemainLength = ppgSyncData.ppgTotalLength % 12;
						ppgSyncData.ppgReceivedCount = 0;
						ppgSyncData.ppgBuffer = new byte[ppgSyncData.ppgTotalLength];
						
						L.i("PaketCnt = "+ppgSyncData.ppgPacketCount+", TotalDataLen = "+ppgSyncData.ppgTotalLength+", RemindDataLen = "+ppgSyncData.ppgRemainLength);
						
						byte[] sendPacket = requestManager.getSendPacket((byte) 38, null);
						SDKRequest request = mListenerManager.mUrbanPPGSyncRequestListener;
						requestManager.requestPacket((byte) 38, sendPacket, request, 3, 3000);
					}
					break;
				}
			} else {
				ExtendedPpgSyncStart ppgSyncStart = new ExtendedPpgSyncStart(bytes);
				status = ppgSyncStart.getStatus();
				if (status == 0) {
					if(requestManager.retryCheck(msgType)){
						mBandRequestThread.checkRetry();
						SyncData newPpgSyncData = requestManager.getPPGData();
						
						int year = (ppgSyncStart.getYear()&0xFF)+2000;
						int month = ppgSyncStart.getMonth()&0xFF;
						int day = ppgSyncStart.getDay()&0xFF;
						int hour =  ppgSyncStart.getHour()&0xFF;
						int minute = ppgSyncStart.getMinute()&0xFF;
						
						Calendar cal = Calendar.getInstance();
						cal.set(year, month-1, day, hour, minute);
						newPpgSyncData.ppgStartTime = cal.getTimeInMillis();
						
						newPpgSyncData.ppgTotalLength = Integer.parseInt(ByteUtil.bytesToHex(ppgSyncStart.getTotalLength()),16);
						newPpgSyncData.ppgPacketCount = ppgSyncStart.getPacketCount()&0xFF;
						newPpgSyncData.ppgRemainLength = newPpgSyncData.ppgTotalLength % 12;
						newPpgSyncData.ppgReceivedCount = 0;
						newPpgSyncData.ppgBuffer = new byte[newPpgSyncData.ppgTotalLength];
						
						L.i("PaketCnt = "+newPpgSyncData.ppgPacketCount+", TotalDataLen = "+newPpgSyncData.ppgTotalLength+", RemindDataLen = "+newPpgSyncData.ppgRemainLength);
						
						byte[] sendPacket = requestManager.getSendPacket((byte) 38, null);
						SDKRequest request = mListenerManager.mUrbanPPGSyncRequestListener;
						requestManager.requestPacket((byte) 38, sendPacket, request, 3, 3000);
					}
					break;
				}
			}
			
			L.e("[ERROR]BLE_MSG_URBAN_PPG_SYNC_START_CFM");
			sendErrorResponse(status, msgType);
			break;
		}
		case 39:{
			PpgSyncData ppgSyncDataCfm = new PpgSyncData(bytes);
			SyncData ppgData = requestManager.getPPGData();
			if(requestManager.retryCheck(msgType)){
				ppgData.ppgReceivedCount = ppgSyncDataCfm.getIndex();
				L.i("BLE_MSG_URBAN_PPG_SYNC_DATA_CFM ["+ppgData.ppgReceivedCount + " / "+ppgData.ppgPacketCount+" ]");
				
				if (ppgData.ppgReceivedCount < ppgData.ppgPacketCount) {
					if (!copyChunk(ppgSyncDataCfm.getData(), ppgData.ppgBuffer, ppgData.ppgReceivedCount, 12)) {
						mBandRequestThread.fail(1);
						break;
					}
					mBandRequestThread.checkRetry();
					byte[] sendPacket = requestManager.getSendPacket((byte) 38, null);
					SDKRequest request = mListenerManager.mUrbanPPGSyncRequestListener;
					requestManager.requestPacket((byte) 38, sendPacket, request, 3, 3000);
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
					
					if ((connectedBandUUID = sdkManager.getBandUUID()) != BandUUID.PWB_250 && connectedBandUUID != BandUUID.PWB_400 && connectedBandUUID != BandUUID.PWB_500){
						int index = 0;
						// Older models send 4-byte records: hour, minute, heart rate and stress.
						for (int i = 0; i < ppgSyncBuff.length/4; i++) {
							int hour = ppgSyncBuff[index++] & 0xFF;
							int min = ppgSyncBuff[index++] & 0xFF;
							int hrm = ppgSyncBuff[index++] & 0xFF;
							int stress = ppgSyncBuff[index++] & 0xFF;
							ppgSyncList.add(new UrbanPPGInfoSyncItem(hour, min, hrm, stress));
						}
					}else{
						// The extended models send one heart-rate byte per hour, newest last. The
						// loop walks backward from the start time one hour at a time, and the list
						// is reversed into oldest-first order. Stress and minute are 0.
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
					
					boolean isValid = !(ppgSyncList.size() > 0 && !isValidPpgList(ppgSyncList));
					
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
		// Sleep sync start. A null band UUID fails directly with code 8, without retryCheck.
		case 41: {
			
			connectedBandUUID = sdkManager.getBandUUID();
			
			if(connectedBandUUID == null){
				mBandRequestThread.fail(1);
				break;
			}
			
			if(connectedBandUUID != BandUUID.PWB_250 
					&& connectedBandUUID != BandUUID.PWB_400
					&& connectedBandUUID != BandUUID.PWB_500){
				SleepSyncStart sleep_sync_start = new SleepSyncStart(bytes);
				byte totalLen = sleep_sync_start.getTotalLength();
				
				L.d("totalLen : "+totalLen);		
				
				// A total length byte of -1 (0xFF) marks "no data" on older models. An extended
				// total of 65535 does the same. Both fall through to fail(8) only when retryCheck
				// passes.
				if(totalLen != -1){
					SyncData sleepData = requestManager.getSleepData();
					L.d("sleepSyncData : "+sleepData);
					
					if (requestManager.retryCheck(msgType)) {
						mBandRequestThread.checkRetry();
						sleepData.sleepTotalLength = sleep_sync_start.getTotalLength()&0xFF;
						sleepData.sleepPacketCount = sleep_sync_start.getPacketCount()&0xFF;
						// Only older models carry the start time and sleep totals in the start
						// message. The extended path leaves those SyncData fields from the
						// previous sync.
						sleepData.sleepStartTime = sleep_sync_start.getStartTime();
						sleepData.sleepTotalTime = Integer.parseInt(ByteUtil.bytesToHex(sleep_sync_start.getSleepTotalTime()), 16);
						sleepData.sleepTotalDeepTime = Integer.parseInt(ByteUtil.bytesToHex(sleep_sync_start.getSleepDeepTime()), 16);
						sleepData.sleepTotalLightTime = Integer.parseInt(ByteUtil.bytesToHex(sleep_sync_start.getSleepLightTime()), 16);
						sleepData.sleepRemainLength = sleepData.sleepTotalLength % 12;
						sleepData.sleepReceivedCount = 0;
						sleepData.sleepBuffer = new byte[sleepData.sleepTotalLength];
						
						L.i("PaketCnt = "+sleepData.sleepPacketCount+", TotalDataLen = "+sleepData.sleepTotalLength+", RemindDataLen = "+sleepData.sleepRemainLength
								+", StartTime = "+sleepData.sleepStartTime+", sleepTotalTime = "+sleepData.sleepTotalTime
								+", sleepTotalDeepTime = "+sleepData.sleepTotalDeepTime+", sleepTotalLightTime = "+sleepData.sleepTotalLightTime);
						
						byte[] sendPacket = requestManager.getSendPacket((byte) 42, null);
						SDKRequest request = mListenerManager.mUrbanSleepSyncRequestListener;
						L.e("mUrbanSleepSyncRequestListener : "+request);
						requestManager.requestPacket((byte) 42, sendPacket, request, 3, 3000);
					}
					break;
				}
				
				L.e("[ERROR]BLE_MSG_URBAN_SLEEP_SYNC_START_CFM");
				if(!requestManager.retryCheck(msgType)){
					break;
				}
			}else{
				ExtendedSleepSyncStart sleep_sync_start_over = new ExtendedSleepSyncStart(bytes);
				int sleepTotalLength = Integer.parseInt(ByteUtil.bytesToHex(sleep_sync_start_over.getTotalLength()),16);
				L.d("totalLen : "+ sleepTotalLength);
				
				if(sleepTotalLength != 65535){
					SyncData sleepData = requestManager.getSleepData();
					L.d("sleepSyncData : "+sleepData);
					if (requestManager.retryCheck(msgType)) {
						mBandRequestThread.checkRetry();
						sleepData.sleepTotalLength = Integer.parseInt(ByteUtil.bytesToHex(sleep_sync_start_over.getTotalLength()),16);
						sleepData.sleepPacketCount = sleep_sync_start_over.getPacketCount()&0xFF;
						sleepData.sleepRemainLength = sleepData.sleepTotalLength % 12;
						sleepData.sleepReceivedCount = 0;
						sleepData.sleepBuffer = new byte[sleepData.sleepTotalLength];
						
						L.i("PaketCnt = "+sleepData.sleepPacketCount+", TotalDataLen = "+sleepData.sleepTotalLength+", RemindDataLen = "+sleepData.sleepRemainLength
								+", sleepTotalTime = "+sleepData.sleepTotalTime
								+", sleepTotalDeepTime = "+sleepData.sleepTotalDeepTime+", sleepTotalLightTime = "+sleepData.sleepTotalLightTime);
						
						// An extended total of 6 is treated as empty and fails with code 8. The
						// return also skips the lastMsgType update.
						if(sleepData.sleepTotalLength == 6){
							L.e("[ERROR]BLE_MSG_URBAN_SLEEP_SYNC_START_CFM, sleep data is empty ");
							mBandRequestThread.fail(8);
							return;
						}
						
						byte[] sendPacket = requestManager.getSendPacket((byte) 42, null);
						SDKRequest request = mListenerManager.mUrbanSleepSyncRequestListener;
						L.e("mUrbanSleepSyncRequestListener : "+request);
						requestManager.requestPacket((byte) 42, sendPacket, request, 3, 3000);
					}
					break;
				}
				
				L.e("[ERROR]BLE_MSG_URBAN_SLEEP_SYNC_START_CFM");
				if(!requestManager.retryCheck(msgType)){
					break;
				}
			}
			
			mBandRequestThread.fail(8);
			break;
		}
		// Sleep sync data. Chunks are reassembled like the other syncs. A null band UUID drops the
		// packet without any reply.
		case 43: {
			
			connectedBandUUID = sdkManager.getBandUUID();
			L.e("BLE_MSG_URBAN_SLLEP_SYNC_DATA_CFM");
			
			if(connectedBandUUID == null){
				break;
			}
			
			if(connectedBandUUID != BandUUID.PWB_250 
					&& connectedBandUUID != BandUUID.PWB_400
					&& connectedBandUUID != BandUUID.PWB_500){
				SleepSyncData sleep_sync_data_cfm = new SleepSyncData(bytes);
				if(requestManager.retryCheck(msgType)){
					SyncData sleepData = requestManager.getSleepData();
					sleepData.sleepReceivedCount = sleep_sync_data_cfm.getIndex();
					L.i("BLE_MSG_URBAN_SLLEP_SYNC_DATA_CFM ["+sleepData.sleepReceivedCount + " / "+sleepData.sleepPacketCount+" ]");
					
					if (sleepData.sleepReceivedCount < sleepData.sleepPacketCount) {
						if (!copyChunk(sleep_sync_data_cfm.getData(), sleepData.sleepBuffer, sleepData.sleepReceivedCount, 12)) {
							mBandRequestThread.fail(1);
							break;
						}
						mBandRequestThread.checkRetry();
						byte[] sendPacket = requestManager.getSendPacket((byte) 42, null);
						SDKRequest request = mListenerManager.mUrbanSleepSyncRequestListener;
						requestManager.requestPacket((byte) 42, sendPacket, request, 3, 3000);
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
							
							Calendar checkStartSleepTime = Calendar.getInstance();
							checkStartSleepTime.set(sYear, sMonth-1, sDay, sHour, sMinute, 0);
							checkStartSleepTime.set(Calendar.MILLISECOND, 0);
							
							sleepSyncItem.setStartSleepTime(checkStartSleepTime.getTimeInMillis());
							sleepSyncItem.setSleepTime(sleepTime);
							
							long endSleepTime;
							// Only the last record gets an end time: its hour start plus its deep
							// and light minutes. For example, 05:00 with 20 deep and 25 light
							// gives 05:45. Earlier records store 0.
							if (i == ((buff.length / 2) - 1)) {
								Calendar checkEndSleepTime = Calendar.getInstance();
								checkEndSleepTime.setTimeInMillis(startTime.getTimeInMillis());
								int endSleepMinutes = checkEndSleepTime.get(Calendar.HOUR_OF_DAY)*60 + l_sleepDeep + l_sleepLight;
								int endSleepTimeHour = endSleepMinutes/60;
								int endSleepTimeMin = endSleepMinutes%60;
								
								L.d("endSleepTimeHour : "+endSleepTimeHour+",endSleepTimeMin : "+endSleepTimeMin);
								
								checkEndSleepTime.set(Calendar.HOUR_OF_DAY, endSleepTimeHour);
								checkEndSleepTime.set(Calendar.MINUTE, endSleepTimeMin);
								endSleepTime = checkEndSleepTime.getTimeInMillis();
							} else {
								endSleepTime = 0L;
							}
							sleepSyncItem.setEndSleepTime(endSleepTime);
							
							sleepSyncItem.setCurrentSleepTime(startTime.getTimeInMillis());
							sleepSyncItem.setSleepHour(startTime.get(Calendar.HOUR_OF_DAY));
							
							sleepSyncItem.setTotalTime(l_sleepTotalTime);
							sleepSyncItem.setTotalDeep(l_sleepTotalDeepTime);
							sleepSyncItem.setTotalLight(l_sleepTotalLightTime);
							
							sleepSyncItem.setHourDeep(l_sleepDeep);
							sleepSyncItem.setHourLight(l_sleepLight);
							
							sleepSyncList.add(sleepSyncItem);
						}
						
						// Validity is judged only from the start time fields, not from the
						// records.
						boolean isValid = isValidSleepData(sYear, sMonth, sDay, sHour, sMinute);
						L.e("SLEEP SYNC isValid : "+isValid);
						if(isValid){
							mBandRequestThread.success(sleepSyncList);
						} else {
							mBandRequestThread.fail(1);
						}
					}
				}
			}else{
				ExtendedSleepSyncData sleep_sync_data_cfm = new ExtendedSleepSyncData(bytes);
				if(requestManager.retryCheck(msgType)){
					SyncData sleepData = requestManager.getSleepData();
					sleepData.sleepReceivedCount = sleep_sync_data_cfm.getIndex();
					L.i("BLE_MSG_URBAN_SLLEP_SYNC_DATA_CFM ["+sleepData.sleepReceivedCount + " / "+sleepData.sleepPacketCount+" ]");
					
					if (sleepData.sleepReceivedCount < sleepData.sleepPacketCount) {
						if (!copyChunk(sleep_sync_data_cfm.getData(), sleepData.sleepBuffer, sleepData.sleepReceivedCount, 12)) {
							mBandRequestThread.fail(1);
							break;
						}
						mBandRequestThread.checkRetry();
						byte[] sendPacket = requestManager.getSendPacket((byte) 42, null);
						SDKRequest request = mListenerManager.mUrbanSleepSyncRequestListener;
						requestManager.requestPacket((byte) 42, sendPacket, request, 3, 3000);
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
								// A marker with fewer than 5 time bytes after it ends parsing. The
								// items collected so far are still flushed below.
								if (index + 6 > buff.length) {
									break;
								}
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
								
								l_sleepTotalDeepTime = 0;
								l_sleepTotalLightTime = 0;
								l_sleepTotalTime = 0;
							} else {
								calendar.set(Calendar.MINUTE, 0);
								calendar.set(Calendar.MILLISECOND, 0);
								calendar.add(Calendar.HOUR_OF_DAY, 1);
								sleepTime = calendar.getTimeInMillis();
							}
							
							// A lone trailing byte with no partner also ends parsing.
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
							
							// Every extended record gets an end time. Minutes past 60 carry into
							// the hour: 23:00 plus 90 minutes gives hour 24, which the lenient
							// Calendar rolls into the next day.
							int endSleepMinutes = endSleepTime.get(Calendar.HOUR_OF_DAY)*60 + l_sleepDeep + l_sleepLight;
							int endSleepTimeHour = endSleepMinutes/60;
							int endSleepTimeMin = endSleepMinutes%60;
							
							L.d("endSleepTimeHour : "+endSleepTimeHour+",endSleepTimeMin : "+endSleepTimeMin);
							
							endSleepTime.set(Calendar.HOUR_OF_DAY, endSleepTimeHour);
							endSleepTime.set(Calendar.MINUTE, endSleepTimeMin);
							sleepSyncItem.setEndSleepTime(endSleepTime.getTimeInMillis());
							
							sleepSyncItem.setCurrentSleepTime(calendar.getTimeInMillis());
							sleepSyncItem.setSleepHour(calendar.get(Calendar.HOUR_OF_DAY));
							
							l_sleepTotalDeepTime += l_sleepDeep;
							l_sleepTotalLightTime += l_sleepLight;
							l_sleepTotalTime = l_sleepTotalDeepTime + l_sleepTotalLightTime;
							
							L.e("total : "+l_sleepTotalTime+",tDeep : "+l_sleepTotalDeepTime+" ,tLight : "+l_sleepTotalLightTime+",deep : "+l_sleepDeep+",light : "+l_sleepLight);
							sleepSyncItem.setHourDeep(l_sleepDeep);
							sleepSyncItem.setHourLight(l_sleepLight);
							
							sleepSyncList.add(sleepSyncItem);
						}
						
						if(sleepSyncList.size() > 0){
							for(SleepSyncItem item : sleepSyncList){
								item.setTotalTime(l_sleepTotalTime);
								item.setTotalDeep(l_sleepTotalDeepTime);
								item.setTotalLight(l_sleepTotalLightTime);
								
								sleepSyncItems.add(item);
							}
							
							sleepSyncList.clear();
						}
						
						// Only the last session's start time is checked. With no marker at all,
						// the fields are still 0, so the year is 0 and not 2000.
						boolean isValid = isValidSleepData(sYear, sMonth, sDay, sHour, sMinute);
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
			int level = new BatteryInfo(bytes).getLevel()&0xFF;
			L.e("BLE_MSG_URBAN_BATT_INFO, level : "+level);
			
			if(mListenerManager != null && mListenerManager.getBandUrbanListener() != null){
				mListenerManager.getBandUrbanListener().urbanBatteryInfo(level);
			}
			
			break;
		}
		case 46: {
			
			// SleepStatusConfirm is built without the packet bytes, unlike every other confirm.
			// Its status and sleep status come from whatever that constructor sets.
			SleepStatusConfirm sleep_cfm = new SleepStatusConfirm();
			byte stat = sleep_cfm.getStatus();
			
			if(stat == 0){
				if(requestManager.retryCheck(msgType)){
					byte ss = sleep_cfm.getSleepStatus();
					L.e("sleepStatus = "+ss);
					
					// Any nonzero sleep status is reported as 1.
					int value = ss == 0 ? 0 : 1;
					
					mBandRequestThread.success(value);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_SLEEP_STATUS_CFM");
				sendErrorResponse(stat, msgType);
			}
			
			break;
		}
		// Exercise start asked from the band. The app listener supplies a goal item and sea-level
		// pressure, returned to the band as message 49. A null array returns early, skipping the
		// lastMsgType update. A null goal sends nothing.
		case 48: {
			L.e("BLE_MSG_EXERCISE_BtoA_START_REQ");
			if(mListenerManager.getBandExcersiseListener() != null){
				Object[] objs = mListenerManager.getBandExcersiseListener().startExerciseFromBand();
				if(objs == null) return;
				ExerciseGoalItem item = (ExerciseGoalItem) objs[0];
				// Unboxing assumes objs[1] is a non-null Float. Any other value throws out of this
				// handler.
				float seaPressure = (Float) objs[1];
				
				L.d("seaPressure : "+seaPressure);
				
				if (item != null) {
					Object[] params = {item, seaPressure};
					byte[] sendPacket = requestManager.getSendPacket((byte) 49, params);
					L.d("sendPacket : "+sendPacket);
					mBandRequestThread.response(sendPacket);
				}
			}
			
			break;
		}
		// Exercise stop asked from the band. The summary goes to the listener, and an
		// acknowledgement (51) is always sent back when requestManager is set.
		case 50: {
			L.e("BLE_MSG_EXERCISE_BtoA_STOP_REQ");
			
			ExerciseStopRequest com_panron_stop = new ExerciseStopRequest(bytes);
			
			int exercise_step = Integer.parseInt(ByteUtil.bytesToHex(com_panron_stop.getStep()),16);
			float exercise_distance = (float) (Integer.parseInt(ByteUtil.bytesToHex(com_panron_stop.getDistance()),16) / 100.0);
			int exercise_calories = Integer.parseInt(ByteUtil.bytesToHex(com_panron_stop.getCalories()),16);
			// Exercise speed is in hundredths, like distance.
			float exercise_speed = (float) (Integer.parseInt(ByteUtil.bytesToHex(com_panron_stop.getSpeed()),16) / 100.0);
			int exercise_time = Integer.parseInt(ByteUtil.bytesToHex(com_panron_stop.getTime()),16);
			int altitude = Integer.parseInt(ByteUtil.bytesToHex(com_panron_stop.getAltitude()),16);
			
			L.i("step = "+exercise_step+", distance = "+exercise_distance+", calories = "+exercise_calories+", speed = " + exercise_speed+", time = "+exercise_time+", altitude = "+altitude);
			
			if (requestManager != null) {
				if (mListenerManager.getBandExcersiseListener() != null) {
					mListenerManager.getBandExcersiseListener().stopExerciseFromBand(new ExerciseInfoItem(exercise_step, exercise_distance, exercise_calories, exercise_speed, exercise_time, altitude));
				}
				
				mBandRequestThread.response(requestManager.getSendPacket((byte) 51, null));
			}
			
			break;
		}
		case 53: {
			
			byte status = new ExerciseStartConfirm(bytes).getStatus();
			if (status == 0) {
				if(requestManager.retryCheck(msgType)){
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_AtoB_START_CFM");
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		case 55: {
			
			ExerciseStopConfirm exercise_a_to_b_cfm = new ExerciseStopConfirm(bytes);
			
			byte status = exercise_a_to_b_cfm.getStatus();
			if (status == 0) {
				int exercise_step = Integer.parseInt(ByteUtil.bytesToHex(exercise_a_to_b_cfm.getStep()),16);
				float exercise_distance = (float) (Integer.parseInt(ByteUtil.bytesToHex(exercise_a_to_b_cfm.getDistance()),16) / 100.0);
				int exercise_calories = Integer.parseInt(ByteUtil.bytesToHex(exercise_a_to_b_cfm.getCalories()),16);
				float exercise_speed = (float) (Integer.parseInt(ByteUtil.bytesToHex(exercise_a_to_b_cfm.getSpeed()),16) / 100.0);
				int exercise_time = Integer.parseInt(ByteUtil.bytesToHex(exercise_a_to_b_cfm.getTime()),16);
				int altitude = Integer.parseInt(ByteUtil.bytesToHex(exercise_a_to_b_cfm.getAltitude()),16);
				
				L.i("step = "+exercise_step+", distance = "+exercise_distance+", calories = "+exercise_calories+", speed = " + exercise_speed+", time = "+exercise_time+", altitude = "+altitude);
				
				if(requestManager.retryCheck(msgType)){
					mBandRequestThread.success(new ExerciseInfoItem(exercise_step, exercise_distance, exercise_calories, exercise_speed, exercise_time, altitude));
				}
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_AtoB_STOP_CFM");
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		case 56: {
			ExerciseInfo exercise_info = new ExerciseInfo(bytes);
			int exercise_step = Integer.parseInt(ByteUtil.bytesToHex(exercise_info.getStep()),16);
			float exercise_distance = (float) (Integer.parseInt(ByteUtil.bytesToHex(exercise_info.getDistance()),16) / 100.0);
			int exercise_calories = Integer.parseInt(ByteUtil.bytesToHex(exercise_info.getCalories()),16);
			float exercise_speed = (float) (Integer.parseInt(ByteUtil.bytesToHex(exercise_info.getSpeed()),16) / 100.0);
			int exercise_time = Integer.parseInt(ByteUtil.bytesToHex(exercise_info.getTime()),16);
			int altitude = Integer.parseInt(ByteUtil.bytesToHex(exercise_info.getAltitude()),16);
			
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
			
			ExerciseDbInfo exerciseDbInfo = new ExerciseDbInfo(bytes);
			int time = Integer.parseInt(ByteUtil.bytesToHex(exerciseDbInfo.getTime()),16);
			int hrm = 0xFF & exerciseDbInfo.getHrm();
			int altitude = Integer.parseInt(ByteUtil.bytesToHex(exerciseDbInfo.getAltitude()),16);
			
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
			
			int hrm = new ExercisePpgInfo(bytes).getHrm()&0xFF;
			
			L.i("Exercise HRM = "+hrm);
			BandExerciseListener bandExcersiseListener = mListenerManager.getBandExcersiseListener();
			L.i("listener = "+bandExcersiseListener);
			if(bandExcersiseListener != null){
				bandExcersiseListener.exercisePPGInfo(hrm);
			}
			break;
		}
		case 59: {
			int baro = Integer.parseInt(ByteUtil.bytesToHex(new ExerciseBaroInfo(bytes).getAltitude()),16);
			
			L.i("altitude = "+baro);
			BandExerciseListener bandExcersiseListener = mListenerManager.getBandExcersiseListener();
			L.i("listener = "+bandExcersiseListener);
			if(bandExcersiseListener != null){
				bandExcersiseListener.exerciseBaroInfo(baro);
			}
			
			break;
		}
		case 61:{
			ExerciseSyncConfirm exercise_sync_cfm = new ExerciseSyncConfirm(bytes);
			
			byte status = exercise_sync_cfm.getStatus();
			if(status == 0){
				int exercise_step = Integer.parseInt(ByteUtil.bytesToHex(exercise_sync_cfm.getStep()),16);
				float exercise_distance = (float) (Integer.parseInt(ByteUtil.bytesToHex(exercise_sync_cfm.getDistance()),16) / 100.0);
				int exercise_calories = Integer.parseInt(ByteUtil.bytesToHex(exercise_sync_cfm.getCalories()),16);
				float exercise_speed = (float) (Integer.parseInt(ByteUtil.bytesToHex(exercise_sync_cfm.getSpeed()),16) / 100.0);
				int exercise_time = Integer.parseInt(ByteUtil.bytesToHex(exercise_sync_cfm.getTime()),16);
				int altitude = Integer.parseInt(ByteUtil.bytesToHex(exercise_sync_cfm.getAltitude()),16);
				
				L.i("step = "+exercise_step+", distance = "+exercise_distance+", calories = "+exercise_calories+", speed = " + exercise_speed+", time = "+exercise_time+", altitude = "+altitude);
				
				Object value = new ExerciseInfoItem(exercise_step, exercise_distance, exercise_calories, exercise_speed, exercise_time, altitude);
				
				if (requestManager.retryCheck(msgType))
					mBandRequestThread.success(value);
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_CFM");
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		case 63: {
			
			ExerciseStateConfirm exerciseMode = new ExerciseStateConfirm(bytes);
			
			byte status = exerciseMode.getStatus();
			if(status == 0){
				if(requestManager.retryCheck(msgType)){
					Object[] values = new Object[2];
					byte mode = exerciseMode.getMode();
					boolean isRunning = exerciseMode.getExerciseState() == 1;
					ExerciseModeState state = null;
					
					// Modes outside 0..3 leave state null. That null is reported only while an
					// exercise is running.
					switch(mode) {
						case 0 : state = ExerciseModeState.WALKING; break;
						case 1 : state = ExerciseModeState.RUNNING; break;
						case 2 : state = ExerciseModeState.CLIMBING; break;
						case 3 : state = ExerciseModeState.BICYCLE; break;
					}
					
					L.i("mode : "+state);
					L.i("isExercise : "+isRunning);
					
					values[0] = isRunning;
					if(isRunning){
						values[1] = state;
					}else{
						values[1] = null;
					}
					
					mBandRequestThread.success(values);
				}
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_AtoB_START_CFM");
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		// Exercise sync start. Older models use ExerciseSyncStart, with a single buffer and data
		// requests on 66. Extended models whose data length is 13 use three separate streams
		// (info, HRM, altitude) requested with 72, 74 and 76. Extended models with any other
		// length fall back to the single-buffer form.
		case 65: {
			connectedBandUUID = sdkManager.getBandUUID();
			L.e(":::::mUUID = "+connectedBandUUID);
			if(connectedBandUUID != null){
				if(connectedBandUUID != BandUUID.PWB_250 
						&& connectedBandUUID != BandUUID.PWB_400
						&& connectedBandUUID != BandUUID.PWB_500){
					ExerciseSyncStart com_exercise_sync_start = new ExerciseSyncStart(bytes);
					byte status = com_exercise_sync_start.getStatus();
					SyncData exSyncData = requestManager.getExerciseData();
					L.d("exSyncData : "+exSyncData);
					if (status == 0) {
						if(requestManager.retryCheck(msgType)){
							mBandRequestThread.checkRetry();
							exSyncData.exerciseTotalLength = Integer.parseInt(ByteUtil.bytesToHex(com_exercise_sync_start.getTotalLength()),16);
							// Rest time is present only when the data length byte is 6.
							if(sdkManager != null && (com_exercise_sync_start.getDL()&0xFF) == 6){
								exSyncData.exerciseRestTime = Integer.parseInt(ByteUtil.bytesToHex(com_exercise_sync_start.getRestTime()),16);
							}
							exSyncData.exercisePacketCount = com_exercise_sync_start.getPacketCount()&0xFF;
							exSyncData.exerciseRemainLength = exSyncData.exerciseTotalLength % 12;
							exSyncData.exerciseReceivedCount = 0;
							exSyncData.exerciseBuffer = new byte[exSyncData.exerciseTotalLength];
							
							L.i("PaketCnt = "+exSyncData.exercisePacketCount+", TotalDataLen = "+exSyncData.exerciseTotalLength+", RemindDataLen = "+exSyncData.exerciseRemainLength);
							
							byte[] sendPacket = requestManager.getSendPacket((byte) 66, null);
							SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
							L.i("mExerciseSyncRequestListener : "+request);
							requestManager.requestPacket((byte) 66, sendPacket, request, 3, 3000);
						}
						break;
					}
				}else{
					ExtendedExerciseSyncStart com_exercise_sync_start_over = new ExtendedExerciseSyncStart(bytes);
					if ((com_exercise_sync_start_over.getDL()&0xFF) == 13) {
						byte status = com_exercise_sync_start_over.getStatus();
						SyncData exSyncData250 = requestManager.getExerciseData();
						L.d("exSyncDataOver250 : "+exSyncData250);
						if (status == 0) {
							if(requestManager.retryCheck(msgType)){
								exSyncData250.exerciseInterval = com_exercise_sync_start_over.getInterval();
								exSyncData250.exerciseRestTime = Integer.parseInt(ByteUtil.bytesToHex(com_exercise_sync_start_over.getRestTime()),16);
								
								exSyncData250.exerciseInfoTotalLength = Integer.parseInt(ByteUtil.bytesToHex(com_exercise_sync_start_over.getInfoTotalLength()),16);
								exSyncData250.exerciseInfoPacketCount = com_exercise_sync_start_over.getInfoPacketCount()&0xFF;
								
								exSyncData250.exerciseHrmTotalLength = Integer.parseInt(ByteUtil.bytesToHex(com_exercise_sync_start_over.getHrmTotalLength()),16);
								exSyncData250.exerciseHrmPacketCount = com_exercise_sync_start_over.getHrmPacketCount()&0xFF;
								
								exSyncData250.exerciseAltitudeTotalLength = Integer.parseInt(ByteUtil.bytesToHex(com_exercise_sync_start_over.getAltitudeTotalLength()),16);
								exSyncData250.exerciseAltitudePacketCount = com_exercise_sync_start_over.getAltitudePacketCount()&0xFF;
								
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
								
								// When all three streams are empty, error 2 is reported and the
								// handler returns before any request is sent.
								if(exSyncData250.exerciseInfoTotalLength == 0 && exSyncData250.exerciseHrmTotalLength == 0 && exSyncData250.exerciseAltitudeTotalLength == 0){
									L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_START_CFM");
									sendErrorResponse((byte)2, msgType);
									return;
								}
								
								mBandRequestThread.checkRetry();
								
								byte[] sendPacket = requestManager.getSendPacket((byte) 72, null);
								SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
								L.i("mExerciseSyncRequestListener : "+request);
								requestManager.requestPacket((byte) 72, sendPacket, request, 3, 3000);
							}
							break;
						}
					} else {
						ExerciseSyncStart com_exercise_sync_start = new ExerciseSyncStart(bytes);
						byte status = com_exercise_sync_start.getStatus();
						SyncData exSyncData = requestManager.getExerciseData();
						L.d("exSyncData : "+exSyncData);
						if (status == 0) {
							if(requestManager.retryCheck(msgType)){
								mBandRequestThread.checkRetry();
								exSyncData.exerciseTotalLength = Integer.parseInt(ByteUtil.bytesToHex(com_exercise_sync_start.getTotalLength()),16);
								if(sdkManager != null && (com_exercise_sync_start.getDL()&0xFF) == 6){
									exSyncData.exerciseRestTime = Integer.parseInt(ByteUtil.bytesToHex(com_exercise_sync_start.getRestTime()),16);
								}
								exSyncData.exercisePacketCount = com_exercise_sync_start.getPacketCount()&0xFF;
								exSyncData.exerciseRemainLength = exSyncData.exerciseTotalLength % 12;
								exSyncData.exerciseReceivedCount = 0;
								exSyncData.exerciseBuffer = new byte[exSyncData.exerciseTotalLength];
								
								L.i("PaketCnt = "+exSyncData.exercisePacketCount+", TotalDataLen = "+exSyncData.exerciseTotalLength+", RemindDataLen = "+exSyncData.exerciseRemainLength);
								
								byte[] sendPacket = requestManager.getSendPacket((byte) 66, null);
								SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
								L.i("mExerciseSyncRequestListener : "+request);
								requestManager.requestPacket((byte) 66, sendPacket, request, 3, 3000);
							}
							break;
						}
					}
				}
			}
			
			// Every non-success path, including a null band UUID, ends here with error 2.
			L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_START_CFM");
			sendErrorResponse((byte)2, msgType);
			break;
		}
		// Single-buffer exercise sync data. Unlike the other syncs, there is no retryCheck, so any
		// incoming chunk advances the transfer.
		case 67: {
			ExerciseSyncData exercise_sync_data = new ExerciseSyncData(bytes);
			SyncData exSyncData = requestManager.getExerciseData();
			exSyncData.exerciseReceivedCount = exercise_sync_data.getIndex();
			List<ExerciseSyncDBItem> exerciseSyncDbList = new ArrayList<ExerciseSyncDBItem>();
			L.i("BLE_MSG_EXERCISE_SYNC_DATA_CFM ["+exSyncData.exerciseReceivedCount + " / "+exSyncData.exercisePacketCount+" ]");
			
			if (exSyncData.exerciseReceivedCount < exSyncData.exercisePacketCount) {
				if (!copyChunk(exercise_sync_data.getData(), exSyncData.exerciseBuffer, exSyncData.exerciseReceivedCount, 12)) {
					sendErrorResponse((byte)1, msgType);
					break;
				}
				mBandRequestThread.checkRetry();
				byte[] sendPacket = requestManager.getSendPacket((byte) 66, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				requestManager.requestPacket((byte) 66, sendPacket, request, 3, 3000);
				break;
			}
			
			if (exSyncData.exerciseReceivedCount == exSyncData.exercisePacketCount) {
				// The request thread is closed before parsing. A parse failure is still reported
				// through sendErrorResponse.
				mBandRequestThread.close();
				try{
					if (exSyncData.exerciseRemainLength != 0) {
						// The final chunk uses a raw arraycopy rather than copyChunk. Any bounds
						// error is caught below and reported as error 1.
						System.arraycopy(exercise_sync_data.getData(), 0, exSyncData.exerciseBuffer, (exSyncData.exerciseReceivedCount-1)*12, exSyncData.exerciseRemainLength);
					} else {
						System.arraycopy(exercise_sync_data.getData(), 0, exSyncData.exerciseBuffer, (exSyncData.exerciseReceivedCount-1)*12, 12);
					}
					
					byte[] exerciseBuff = exSyncData.exerciseBuffer;
					L.d("exerciseBuff size is "+exerciseBuff.length);
					
					// The buffer starts with a 12-byte summary: step, distance, calories, speed,
					// time and altitude. All are big-endian 16-bit values, and distance and speed
					// are in hundredths.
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
					// The 22 bytes taken off are the 12-byte summary plus two 5-byte timestamps.
					// For example, a 47-byte buffer holds 5 five-byte records.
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
					// The last byte is read without advancing index, because nothing follows it.
					int eMinute = exerciseBuff[index]&0xff;
					
					L.e("exercise stop time : eYear : "+eYear+",eMonth : "+eMonth+",eDay : "+eDay+",eHour : "+eHour+",eMinute : "+eMinute);
					
					Calendar stopTime = Calendar.getInstance();
					stopTime.set(eYear, eMonth-1, eDay, eHour, eMinute, 0);
					stopTime.set(Calendar.MILLISECOND, 0);
					
					L.i("EXERCISE SYNC COMPLETED!!!");
					
					exerciseSyncItem.setExerciseStartTime(startTime.getTimeInMillis());
					exerciseSyncItem.setExerciseStopTime(stopTime.getTimeInMillis());
					exerciseSyncItem.setExerciseSyncDBItems(exerciseSyncDbList);
					
					mBandRequestThread.success(exerciseSyncItem);
				}catch(Exception e){
					e.printStackTrace();
					sendErrorResponse((byte)1, msgType);
				}
			}
			
			break;
		}
		// Real-time exercise info. Extended models with data length 7 also carry elapsed time and
		// use the four-argument callback. All others use the three-argument form.
		case 68: {
			connectedBandUUID = sdkManager.getBandUUID();
			L.e(":::::mUUID = "+connectedBandUUID);
			if(connectedBandUUID == null){
				break;
			}
			
			int exercise_step, exercise_hrm, exercise_altitude;
			BandExerciseListener bandExcersiseListener;
			if(connectedBandUUID != BandUUID.PWB_250 
					&& connectedBandUUID != BandUUID.PWB_400
					&& connectedBandUUID != BandUUID.PWB_500){
				ExerciseRealTimeInfo exercise_real_time_info = new ExerciseRealTimeInfo(bytes);
				exercise_step = Integer.parseInt(ByteUtil.bytesToHex(exercise_real_time_info.getStep()),16);
				exercise_hrm = 0xFF & exercise_real_time_info.getHrm();
				exercise_altitude = Integer.parseInt(ByteUtil.bytesToHex(exercise_real_time_info.getAltitude()),16);
				
				L.i("step = "+exercise_step+", hrm = "+exercise_hrm+", altitude = " + exercise_altitude);
				
				bandExcersiseListener = mListenerManager.getBandExcersiseListener();
				L.i("listener = "+bandExcersiseListener);
				if(bandExcersiseListener == null){
					break;
				}
			}else{
				ExtendedExerciseRealTimeInfo exercise_realTime_info_over_250 = new ExtendedExerciseRealTimeInfo(bytes);
				L.e("::::exercise_realTime_info_over_250.getDL() = "+exercise_realTime_info_over_250.getDL());
				if((exercise_realTime_info_over_250.getDL()&0xFF) == 7){
					int exercise_time = Integer.parseInt(ByteUtil.bytesToHex(exercise_realTime_info_over_250.getTime()),16);
					int step = Integer.parseInt(ByteUtil.bytesToHex(exercise_realTime_info_over_250.getStep()),16);
					int hrm = 0xFF & exercise_realTime_info_over_250.getHrm();
					int altitude = Integer.parseInt(ByteUtil.bytesToHex(exercise_realTime_info_over_250.getAltitude()),16);
					
					L.i("time = "+exercise_time+", step = "+step+", hrm = "+hrm+", altitude = " + altitude);
					
					BandExerciseListener overListener = mListenerManager.getBandExcersiseListener();
					L.i("listener = "+overListener);
					if(overListener != null){
						overListener.exerciseRealTimeInfo(exercise_time, step, hrm, altitude);
					}
					break;
				}
				
				ExerciseRealTimeInfo exercise_realTime_info = new ExerciseRealTimeInfo(bytes);
				exercise_step = Integer.parseInt(ByteUtil.bytesToHex(exercise_realTime_info.getStep()),16);
				exercise_hrm = 0xFF & exercise_realTime_info.getHrm();
				exercise_altitude = Integer.parseInt(ByteUtil.bytesToHex(exercise_realTime_info.getAltitude()),16);
				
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
			byte status = new ExercisePpgStartConfirm(bytes).getStatus();
			if (status == 0) {
				if(requestManager.retryCheck(msgType)){
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_PPG_START_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		// Exercise info stream. An index of 255 means the band has nothing to send and is reported
		// as error 1.
		case 73:{
			ExerciseSyncInfoData com_panron_exercise_sync_data = new ExerciseSyncInfoData(bytes);
			SyncData exSyncData = requestManager.getExerciseData();
			exSyncData.exerciseInfoSendCnt = com_panron_exercise_sync_data.getIndex();
			
			if((exSyncData.exerciseInfoSendCnt & 0xFF) == 255){
				L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_DATA_INFO_CFM");
				sendErrorResponse((byte)1, msgType);
				return;
			}
			
			L.i("BLE_MSG_EXERCISE_SYNC_DATA_INFO_CFM ["+exSyncData.exerciseInfoSendCnt + " / "+exSyncData.exerciseInfoPacketCount+" ]");
			
			// The info chunks use the same 1-based 12-byte reassembly. After the last chunk, the
			// HRM stream is requested with 74.
			if (exSyncData.exerciseInfoSendCnt < exSyncData.exerciseInfoPacketCount) {
				if (!copyChunk(com_panron_exercise_sync_data.getData(), exSyncData.exerciseInfoBuffer, exSyncData.exerciseInfoSendCnt, 12)) {
					sendErrorResponse((byte)1, msgType);
					break;
				}
				mBandRequestThread.checkRetry();
				byte[] sendPacket = requestManager.getSendPacket((byte) 72, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				requestManager.requestPacket((byte) 72, sendPacket, request, 3, 3000);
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
					
					// The partly built item is stored on the request manager, and the HRM and
					// altitude handlers add their lists to it.
					requestManager.setExerciseSyncItem(exerciseSyncItem);
					mBandRequestThread.checkRetry();
					byte[] sendPacket = requestManager.getSendPacket((byte) 74, null);
					SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
					requestManager.requestPacket((byte) 74, sendPacket, request, 3, 3000);
				}catch(Exception e){
					e.printStackTrace();
					sendErrorResponse((byte)1, msgType);
				}
				break;
			}
			
			// Reached only when the index is above the packet count. An empty info stream still
			// moves on to HRM with an empty item.
			if(exSyncData.exerciseInfoTotalLength == 0){
				mBandRequestThread.checkRetry();
				ExerciseSyncItem exerciseSyncItem = new ExerciseSyncItem();
				
				requestManager.setExerciseSyncItem(exerciseSyncItem);
				byte[] sendPacket = requestManager.getSendPacket((byte) 74, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				requestManager.requestPacket((byte) 74, sendPacket, request, 3, 3000);
			}
			
			break;
		}
		// Exercise HRM stream. An index of 255 means no HRM data, and the handler skips straight
		// to the altitude request (76).
		case 75:{
			
			ExerciseSyncHrmData exSyncDataHrm = new ExerciseSyncHrmData(bytes);
			SyncData exSyncData = requestManager.getExerciseData();
			exSyncData.exerciseHrmSendCnt = exSyncDataHrm.getIndex();
			
			L.e("exSyncDataHrm.exerciseHrmSendCnt = "+exSyncData.exerciseHrmSendCnt);
			
			if((exSyncData.exerciseHrmSendCnt & 0xFF) == 255){
				L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_DATA_HRM_CFM");
				mBandRequestThread.checkRetry();
				byte[] sendPacket = requestManager.getSendPacket((byte) 76, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				requestManager.requestPacket((byte) 76, sendPacket, request, 3, 3000);
				return;
			}
			
			L.i("BLE_MSG_EXERCISE_SYNC_DATA_HRM_CFM ["+exSyncData.exerciseHrmSendCnt + " / "+exSyncData.exerciseHrmPacketCount+" ]");
			
			if (exSyncData.exerciseHrmSendCnt < exSyncData.exerciseHrmPacketCount) {
				if (!copyChunk(exSyncDataHrm.getData(), exSyncData.exerciseHrmBuffer, exSyncData.exerciseHrmSendCnt, 12)) {
					sendErrorResponse((byte)1, msgType);
					break;
				}
				mBandRequestThread.checkRetry();
				byte[] sendPacket = requestManager.getSendPacket((byte) 74, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				requestManager.requestPacket((byte) 74, sendPacket, request, 3, 3000);
			} else if (exSyncData.exerciseHrmSendCnt == exSyncData.exerciseHrmPacketCount) {
				try{
					if (exSyncData.exerciseHrmRemainLength != 0) {
						System.arraycopy(exSyncDataHrm.getData(), 0, exSyncData.exerciseHrmBuffer, (exSyncData.exerciseHrmSendCnt-1)*12, exSyncData.exerciseHrmRemainLength);
					} else {
						System.arraycopy(exSyncDataHrm.getData(), 0, exSyncData.exerciseHrmBuffer, (exSyncData.exerciseHrmSendCnt-1)*12, 12);
					}
					
					List<ExerciseSyncHrmDBItem> exerciseSyncDbList = new ArrayList<ExerciseSyncHrmDBItem>();
					ExerciseSyncItem exerciseSyncItem = requestManager.getExerciseSyncItem();
					byte[] exerciseHrmBuff = exSyncData.exerciseHrmBuffer;
					
					int interval = exSyncData.exerciseInterval;
					int tempInterval = 3;
					int index;
					
					L.e("::::::::::::interval = "+interval);
					
					// For intervals 1 and 2, samples are 10 s apart and start at 10. Otherwise
					// they are 3 s apart and start at 0. For example, the third sample at interval
					// 2 is at 30, and at other intervals at 6.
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
					byte[] sendPacket = requestManager.getSendPacket((byte) 76, null);
					SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
					requestManager.requestPacket((byte) 76, sendPacket, request, 3, 3000);
				}catch(Exception e){
					e.printStackTrace();
					sendErrorResponse((byte)1, msgType);
				}
			}
			
			break;
		}
		// Exercise altitude stream. An index of 255 finishes the sync successfully with whatever
		// the item already holds.
		case 77:{
			ExerciseSyncAltitudeData com_exercise_sync_data_altitude = new ExerciseSyncAltitudeData(bytes);
			SyncData exSyncData = requestManager.getExerciseData();
			exSyncData.exerciseAltitudeSendCnt = com_exercise_sync_data_altitude.getIndex();
			
			if((exSyncData.exerciseAltitudeSendCnt & 0xFF) == 255){
				L.e("[ERROR]BLE_MSG_EXERCISE_SYNC_DATA_ALTITUDE_CFM");
				mBandRequestThread.success(requestManager.getExerciseSyncItem());
				return;
			}
			
			L.i("BLE_MSG_EXERCISE_SYNC_DATA_ALTITUDE_CFM ["+exSyncData.exerciseAltitudeSendCnt + " / "+exSyncData.exerciseAltitudePacketCount+" ]");
			
			if (exSyncData.exerciseAltitudeSendCnt < exSyncData.exerciseAltitudePacketCount) {
				if (!copyChunk(com_exercise_sync_data_altitude.getData(), exSyncData.exerciseAltitudeBuffer, exSyncData.exerciseAltitudeSendCnt, 12)) {
					sendErrorResponse((byte)1, msgType);
					break;
				}
				mBandRequestThread.checkRetry();
				byte[] sendPacket = requestManager.getSendPacket((byte) 76, null);
				SDKRequest request = mListenerManager.mExerciseSyncRequestListener;
				requestManager.requestPacket((byte) 76, sendPacket, request, 3, 3000);
			} else if (exSyncData.exerciseAltitudeSendCnt == exSyncData.exerciseAltitudePacketCount) {
				mBandRequestThread.close();
				try{
					if (exSyncData.exerciseAltitudeRemainLength != 0) {
						System.arraycopy(com_exercise_sync_data_altitude.getData(), 0, exSyncData.exerciseAltitudeBuffer, (exSyncData.exerciseAltitudeSendCnt-1)*12, exSyncData.exerciseAltitudeRemainLength);
					} else {
						System.arraycopy(com_exercise_sync_data_altitude.getData(), 0, exSyncData.exerciseAltitudeBuffer, (exSyncData.exerciseAltitudeSendCnt-1)*12, 12);
					}
					
					List<ExerciseSyncAltitudeDBItem> exerciseSyncAltitudeList = new ArrayList<ExerciseSyncAltitudeDBItem>();
					ExerciseSyncItem exerciseSyncItem = requestManager.getExerciseSyncItem();
					byte[] exerciseAltitudeBuff = exSyncData.exerciseAltitudeBuffer;
					
					L.d("exerciseAltitudeBuff size is "+exerciseAltitudeBuff.length);

					int tempInterval = 3;
					int index;
					
					// Unlike HRM, only interval 2 switches altitude samples to 10 s spacing.
					if (requestManager.getExerciseData().exerciseInterval == 2) {
						tempInterval = 10;
						index = 1;
					} else {
						index = 0;
					}
					
					// Altitude samples are 2 bytes each. An odd buffer length reads past the end,
					// and that exception is caught and reported as error 1.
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
					sendErrorResponse((byte)1, msgType);
				}
			}
			break;
		}
		case 81: {
			byte status = new RtcConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_RTC_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 83: {
			byte status = new UserProfileConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_USERPROFILE_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 85: {
			byte status = new LanguageConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_LANGUAGE_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 87: {
			byte status = new UnitConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_UNIT_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 89: {
			VersionConfirm version_res = new VersionConfirm(bytes);
			byte status = version_res.getStatus();
			if (status == 0) {
				if(requestManager.retryCheck(msgType)){
					Object[] objs = new Object[2];
					byte[] version = version_res.getVersion();
					int bin_type = version_res.getBinType()&0xFF;
					// The version bytes are decoded with the platform default charset.
					String swVersion = new String(version);
					
					objs[0] = swVersion;
					objs[1] = bin_type;
					L.d("SW Version = "+swVersion+", bin_type = "+bin_type);
					mBandRequestThread.success(objs);
				}
			} else {
				L.e("[ERROR]BLE_MSG_UNIT_CFM");
				sendErrorResponse(status, msgType);
			}
			
			break;
		}
		case 91: {
			byte status = new UserPpgConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_USER_PPG_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 93: {
			byte status = new SleepTimeConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_SLEEP_TIME_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 95: {
			byte status = new PpgIntervalConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_PPG_INTERVAL_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 97: {
			byte status = new ExerciseDisplayItemConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_EXERCISE_DISPLAY_ITEM_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 99: {
			byte status = new BpIntervalConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_PPG_INTERVAL_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 101: {
			byte status = new TiltConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_TILT_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 103: {
			byte status = new UrbanPpgIntervalConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_URBAN_PPG_INTERVAL_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 105: {
			byte status = new OledDisplayConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_OLED_DISPLAY_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 107: {
			byte status = new SleepAlarmConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_SLEEP_ALARM_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 109: {
			byte status = new TimeFormatConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_TIME_FORMAT_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		// Setting confirm for message 111. Sub-type 32 is a setting acknowledgement. Sub-type 33
		// returns a display value from bytes[5]. The status is taken from bytes[3] directly.
		case 111: {
			L.e("BLE_MSG_SETTING_DWB_400_CFM");
			byte stat = bytes[3];
			byte sub_type = bytes[4];
			L.e(":::::status = "+stat+" subType = "+ByteUtil.byteToHex(sub_type));

			if(sub_type == 32){
				if(stat == 0){
					if (requestManager.retryCheck(msgType)) {
						mBandRequestThread.success(null);
					}
				} else {
					L.e("[ERROR] : "+ByteUtil.byteToHex(sub_type));
					sendErrorResponse(stat, msgType);
				}
			} else if(sub_type == 33){
				if(stat == 0){
					byte aqi_disp = bytes[5];
					L.e(":::::aqiDisp = "+aqi_disp);
					if (requestManager.retryCheck(msgType)) {
						mBandRequestThread.success((int) aqi_disp);
					}
				} else {
					L.e("[ERROR] : "+ByteUtil.byteToHex(sub_type));
					sendErrorResponse(stat, msgType);
				}
			}
			
			// This log runs after every 111 packet, including the ones that were handled.
			L.d("Invalid msgType : "+packet.getMsgType());
			break;
		}
		case 113: {
			byte status = new CallConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_CALL_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 115: {
			byte status = new CallAcceptConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_CALL_ACCEPT_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 117: {
			byte status = new SmsConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_SMS_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		// Goal notification from the band. The listener is told, then an acknowledgement (119) is
		// sent back.
		case 118: {
			
			byte noti_type = new GoalNotification(bytes).getType();
			
			if (mListenerManager != null) {
				BandNotificationListener notificationListener = mListenerManager.getBandNotificationListener();
				L.i("BandNotificationListener = "+notificationListener);
				if(notificationListener != null){
					notificationListener.onBandGoalNotification(noti_type);
				}
				
				mBandRequestThread.response(requestManager.getSendPacket((byte) 119, null));
			}
			
			break;
		}
		case 121: {
			byte status = new GoalConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_GOAL_AtoB_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 123: {
			byte status = new AppNotiConfirm(bytes).getStatus();
			if (status == 0) {
				if (requestManager.retryCheck(msgType)) {
					mBandRequestThread.success(null);
				}
			} else {
				L.e("[ERROR]BLE_MSG_APP_NOTI_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		case 125:{
			BatteryConfirm batt_cfm = new BatteryConfirm(bytes);
			byte status = batt_cfm.getStatus();
			if (status == 0) {
				if(requestManager.retryCheck(msgType)){
					int level = batt_cfm.getLevel()&0xFF;
					L.e("BLE_MSG_BATT_CFM, level : "+level);
					mBandRequestThread.success(level);
				}
			} else {
				L.e("[ERROR]BLE_MSG_APP_NOTI_CFM");
				sendErrorResponse(status, msgType);
			}
			break;
		}
		default:
			L.d("Invalid msgType : "+packet.getMsgType());
			break;
		}
		
		lastMsgType = currentMsgType;
	}
	/**
	 * Cancels the shared measurement timer and resets both measure flags, so the next measurement
	 * starts fresh. It also removes the urban measure listener, even when no timer existed. The BP
	 * flag is not reset here.
	 */
	public void removeMeasureTimerTask() {
		L.e("removeMeasureTimerTask() : "+timer+","+mListenerManager);
		if(timer != null){
			timer.cancel();
			timer = null;
			measureTimerTask = null;
			ppgMeasureFlag = true;
			thermometerMeasureFlag = true;
		}
		
		if(mListenerManager != null){
			mListenerManager.setBandUrbanMeasureListener(null);
		}
	}
	
	/**
	 * Copies one reassembly chunk into its slot. The 1-based index places chunk n at offset
	 * (n-1)*12. For example, chunk 3 of length 12 goes to bytes 24..35. It returns false without
	 * copying on a null array, an index below 1, a length outside 0..data.length, or a slot
	 * running past the buffer.
	 */
	private static boolean copyChunk(byte[] data, byte[] buffer, int index, int length) {
		if (data == null || buffer == null || index < 1 || length < 0 || length > data.length) {
			return false;
		}
		// The offset is computed as a long, so a large index cannot overflow the int before the
		// bounds check.
		long offset = (long) (index - 1) * 12;
		if (offset + length > buffer.length) {
			return false;
		}
		System.arraycopy(data, 0, buffer, (int) offset, length);
		return true;
	}
}
