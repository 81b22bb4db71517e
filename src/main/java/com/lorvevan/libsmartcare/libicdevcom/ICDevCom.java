/*
 * Connects the ICDeviceManager scale SDK to an app-side Handler. It registers itself as the
 * manager delegate and the scan delegate, and turns SDK callbacks into Messages: arg1 holds an
 * ICDevCommon status code and obj holds a text argument. A scan hit whose name passes
 * LibSmartCareCom.isICDevDevice stops the scan and adds that device by MAC address. Unstable
 * weight readings are forwarded as progress and restart a timeout. A stable reading is stored in
 * gWeightData, the device is removed and a rescan is queued. Status messages reach the UI only
 * after setICDevHandlerBLE has supplied a handler.
 */
package com.lorvevan.libsmartcare.libicdevcom;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.com.PHLib;
import com.lorvevan.libsmartcare.util.Log;

import static com.lorvevan.libsmartcare.libicdevcom.ICDevCommon.*;

@SuppressWarnings("unused")
public class ICDevCom implements ICScanDeviceDelegate, ICDeviceManagerDelegate {

	private final static String TAG = "ICDevCom";

	/**
	 * Static, so every instance shares it; while it is null, sendCommandToUI only logs.
	 */
	private static Handler iCDevHandlerBLE;

    /**
     * Holds the last stable reading, or an empty ICWeightData before one arrives;
     * onReceiveWeightData replaces the reference, and ICDevCommon reads and writes through it.
     */
    public ICWeightData gWeightData = new ICWeightData();

	/**
	 * Set true only in onScanResult and false in stopScan, so it stays false from startScan until
	 * the first result arrives.
	 */
	public boolean isScanning = false;
	/**
	 * Created on the first matching scan result and then reused; disconnectDevice does nothing
	 * while it is null.
	 */
	private ICDevice icDevice = null;

	/**
	 * The no-argument constructor binds this handler to the looper of the thread that builds this
	 * object; it carries the delayed rescan.
	 */
	private Handler uiThreadHandler = new Handler();

	/**
	 * Measuring timeout, created lazily on the first unstable reading and kept afterwards.
	 */
	private CountDownTimer downTimer;
	
	private ICUserInfo userInfo = new ICUserInfo();

	public static int mConnectionState = ICDevCommon.STATE_DISCONNECTED;

	/**
	 * Timeout and tick in milliseconds, always read through the clamping getters below.
	 */
	private long countTime = 10000;
	private long countIntervalTime = 1000;

	public static void setICDevHandlerBLE(Handler handlerBLE) {
		iCDevHandlerBLE = handlerBLE;
	}

	/**
	 * The delegate is set before the manager is initialised, so the init and BLE state callbacks
	 * can reach this object; the config gets the application context, not the caller's.
	 */
	public void initICDevCom(Context context) {

		Log.isDebuggable(context);
		
		ICDeviceManager.shared().setDelegate(this);

		ICDeviceManagerConfig mgrConfig = new ICDeviceManagerConfig();
		mgrConfig.context = context.getApplicationContext();

		ICDeviceManager.shared().initMgrWithConfig(mgrConfig);
		
		
	}

	/**
	 * One ICUserInfo is overwritten and resent on each call. Gender "M" maps to male and any other
	 * string maps to female; a null gender throws NullPointerException in equals.
	 */
	public void setUserInfo(Integer age,Double weight,Integer height,String gender) {
		
		PHLib.LOGe(TAG, String.format("setUserInfo: age:%d weight:%.1f height:%d gender:%s", age, weight, height, gender));
		
		userInfo.age = age;
		userInfo.weight = weight;
		userInfo.height = height;
		userInfo.sex = gender.equals("M") ? ICConstant.ICSexType.ICSexTypeMale : ICConstant.ICSexType.ICSexTypeFemal;
		
		ICDeviceManager.shared().updateUserInfo(userInfo);
		
	}
	
	
	/**
	 * Stops scanning, cancels the measuring timeout and pending rescan, removes the device and
	 * unregisters the delegate.
	 */
	public void unInitICDevCom(Context context) {
		stopScan();
		if (null != this.downTimer) {
			this.downTimer.cancel();
		}
		uiThreadHandler.removeCallbacksAndMessages(null);
		disconnectDevice();
		ICDeviceManager.shared().setDelegate(null);
	}

	/**
	 * Values below 10000 are raised to 10000 and stored back. Example: after setCountTime(5000)
	 * this returns 10000, while 15000 is returned unchanged.
	 */
	public long getCountTime() {
		if (countTime <= (10 * 1000 - 1))
			countTime = 10 * 1000;
		return countTime;
	}

	/**
	 * Same clamp with a 1000 ms floor, so 250 becomes 1000.
	 */
	public long getCountIntervalTime() {
		if (countIntervalTime <= (1 * 1000 - 1))
			countIntervalTime = 1 * 1000;
		return countIntervalTime;
	}

	public void setCountTime(long countTime) {
		this.countTime = countTime;
	}

	public void setCountIntervalTime(long countIntervalTime) {
		this.countIntervalTime = countIntervalTime;
	}

	@Override
	public void onInitFinish(boolean bSuccess) {
		Log.i(" bSuccess : " + bSuccess);
	}
	
    // action
    public void startScan() {
		Log.v("stopScan : " + LibSmartCareCom.icDevCom);
		Log.v("stopScan isScanning : " + isScanning);
		PHLib.LOGe(TAG, "ICDEV startScan !!!!!!! isScanning : " + isScanning);
		
        // isScanning is set by onScanResult, not here, so this guard only skips scanDevice once
        // results have begun to arrive.
        if(!isScanning) {
			ICDeviceManager.shared().scanDevice(this);
        }
    }
	
    public void stopScan() {
		Log.v("stopScan : " + LibSmartCareCom.icDevCom);
		Log.v("stopScan isScanning : " + isScanning);
		isScanning = false;
		ICDeviceManager.shared().stopScan();
    }

	/**
	 * mConnectionState and the UI message change only when the removal callback reports success;
	 * icDevice keeps its object, so a later match reuses it.
	 */
	public void disconnectDevice() {
		if (null != icDevice) {
			ICDeviceManager.shared().removeDevice(icDevice, new ICConstant.ICRemoveDeviceCallBack() {
				@Override
				public void onCallBack(ICDevice icDevice, ICConstant.ICRemoveDeviceCallBackCode iCRemoveDeviceCallBackCode) {
					if (iCRemoveDeviceCallBackCode == ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess) {
						mConnectionState = ICDevCommon.STATE_DISCONNECTED;
						sendCommandToUI(APP_STAT_ICDEV_SERVICE_DISCONNECTED);
					}
				}
			});
		}
	}

	/**
	 * Powered off sends APP_STAT_BLE_NOT_ENABLED and powered on sends nothing; unsupported,
	 * unauthorized, exception and any other state send APP_STAT_BLE_INIT_FAIL.
	 */
	@Override
	public void onBleState(ICConstant.ICBleState icBleState) {

		if (icBleState == ICConstant.ICBleState.ICBleStateUnsupported) {
			// Ble is not supported

			sendCommandToUI(APP_STAT_BLE_INIT_FAIL);

		} else if (icBleState == ICConstant.ICBleState.ICBleStateUnauthorized) {
			// App is not authorized to use BLE

			sendCommandToUI(APP_STAT_BLE_INIT_FAIL);

		} else if (icBleState == ICConstant.ICBleState.ICBleStatePoweredOff) {
			// BLE is powered off

			sendCommandToUI(APP_STAT_BLE_NOT_ENABLED);

		} else if (icBleState == ICConstant.ICBleState.ICBleStatePoweredOn) {
			// BLE is powered on, you can now connect to a peripheral
		} else if (icBleState == ICConstant.ICBleState.ICBleStateException) {
			sendCommandToUI(APP_STAT_BLE_INIT_FAIL);
		} else {
		    sendCommandToUI(APP_STAT_BLE_INIT_FAIL);
		}

		Log.i("---------------------------------------------------------------------------");
		Log.i("icBleState : " + icBleState);

		return;
	}

	/**
	 * Only connected and disconnected update state and notify the UI; any other state is only
	 * logged.
	 */
	@Override
	public void onDeviceConnectionChanged(ICDevice icDevice, ICConstant.ICDeviceConnectState iCDeviceConnectState) {

		if (iCDeviceConnectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {

            mConnectionState = ICDevCommon.STATE_CONNECTED;
			sendCommandToUI(APP_STAT_ICDEV_SERVICE_CONNECTED);

		} else if (iCDeviceConnectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected) {

            mConnectionState = ICDevCommon.STATE_DISCONNECTED;
			sendCommandToUI(APP_STAT_ICDEV_SERVICE_DISCONNECTED);

		}

		Log.d("---------------------------------------------------------------------------");
		Log.d("icDevice : " + icDevice);
		Log.d("ICConstant.ICDeviceConnectState : " + iCDeviceConnectState);

		return;
	}

	@Override
	public void onReceiveWeightData(ICDevice icDevice, ICWeightData icWeightData) {
		if (icWeightData.isStabilized) {

			gWeightData = icWeightData;

			// The removal callback, not this line, marks the state disconnected.
			disconnectDevice();

			// The rescan runs 80 ms later and checks isScanning again at that point;
			// unInitICDevCom drops it if it is still pending.
			uiThreadHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isScanning) {
						startScan();
					}
				}
			}, 80);

			// Stops the timeout so APP_STAT_ICDEV_MEASURE_ERROR does not follow a result.
			if (null != this.downTimer) {
				this.downTimer.cancel();
			}

			sendCommandToUI(APP_STAT_ICDEV_MEASURE_RESULT, String.format("%.1f@%.1f", gWeightData.weight_kg,gWeightData.imp));

		} else {
			// 未稳定的测量中数据

			if (null == this.downTimer) {
				// Built once with the clamped values read now; later setCountTime or
				// setCountIntervalTime calls leave an existing timer unchanged.
				this.downTimer = new CountDownTimer(getCountTime(), getCountIntervalTime()) {
					@Override
					public void onTick(long time) {
						Log.v("time : " + time);
					}

					@Override
					public void onFinish() {
						Log.v("onFinish : ");
						sendCommandToUI(APP_STAT_ICDEV_MEASURE_ERROR);
					}
				};
			}

			// Cancel then start restarts the full countdown on each unstable reading, so the error
			// fires only after getCountTime() ms pass with no further reading.
			if (null != this.downTimer) {
				this.downTimer.cancel();
				this.downTimer.start();
			}
			// gWeightData is untouched; the text comes from this unstable reading.
			sendCommandToUI(APP_STAT_ICDEV_MEASURING_DATA, String.format("%.1f@%.1f", icWeightData.weight_kg,icWeightData.imp));

		}

		Log.w("---------------------------------------------------------------------------");
		Log.w("icWeightData.isStabilized : " + icWeightData.isStabilized);
		Log.w("icDevice : " + icDevice);
		Log.w("icWeightData : " + icWeightData);

		return;
	}

	/**
	 * This and the remaining data and unit callbacks only log the device.
	 */
	@Override
	public void onReceiveKitchenScaleData(ICDevice icDevice, ICKitchenScaleData icKitchenScaleData) {

		Log.i(" ICDevice : " + icDevice);

		return;
	}

	@Override
	public void onReceiveKitchenScaleUnitChanged(ICDevice icDevice, ICConstant.ICKitchenScaleUnit icKitchenScaleUnit) {
		Log.i(" ICDevice : " + icDevice);

		return;
	}

	@Override
	public void onReceiveCoordData(ICDevice icDevice, ICCoordData iCCoordData) {
		Log.i(" ICDevice : " + icDevice);

		return;
	}

	@Override
	public void onReceiveRulerData(ICDevice icDevice, ICRulerData iCRulerData) {
		Log.i(" ICDevice : " + icDevice);

		return;
	}

	@Override
	public void onReceiveWeightCenterData(ICDevice icDevice, ICWeightCenterData icWeightCenterData) {
		Log.i(" ICDevice : " + icDevice);

		return;
	}

	@Override
	public void onReceiveWeightUnitChanged(ICDevice icDevice, ICConstant.ICWeightUnit icWeightUnit) {
		Log.i(" ICDevice : " + icDevice);

		return;
	}

	@Override
	public void onReceiveRulerUnitChanged(ICDevice icDevice, ICConstant.ICRulerUnit iCRulerUnit) {
		Log.i(" ICDevice : " + icDevice);

		return;
	}

	@Override
	public void onReceiveRulerMeasureModeChanged(ICDevice icDevice, ICConstant.ICRulerMeasureMode iCRulerMeasureMode) {
		Log.i(" ICDevice : " + icDevice);

		return;
	}

	/**
	 * Names that are null or empty are only logged. For a matching name, the scan stops and
	 * PHLib.Sleep(50) runs before addDevice; the add callback only logs on success, and connection
	 * state comes through onDeviceConnectionChanged.
	 */
	@Override
	public void onScanResult(ICScanDeviceInfo icScanDeviceInfo) {
		isScanning = true;

		String aDevName = icScanDeviceInfo.getName();

		if ((null != aDevName) && (aDevName.length() > 0)) {
			PHLib.LOG(TAG, "ICDEV onScanResult aDevName:" + aDevName);
			if (LibSmartCareCom.isICDevDevice(aDevName)) {
				
				stopScan();
				PHLib.Sleep(50);
				
				// One ICDevice is kept, and its MAC address is overwritten for each new match.
				if (null == icDevice) {
					icDevice = new ICDevice();
				} 

				icDevice.setMacAddr(icScanDeviceInfo.getMacAddr());

				ICDeviceManager.shared().addDevice(icDevice, new ICConstant.ICAddDeviceCallBack() {
					@Override
					public void onCallBack(ICDevice icDevice, ICConstant.ICAddDeviceCallBackCode iCAddDeviceCallBackCode) {
						
						if (iCAddDeviceCallBackCode == ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess) {

							Log.e("---------------------------------------------------------------------------");
							Log.e("device : " + icDevice);
							Log.e("code : " + iCAddDeviceCallBackCode.name());
							Log.e("code : " + iCAddDeviceCallBackCode);
							
						}
						
					}
				});
				
			}
		}

		Log.e("---------------------------------------------------------------------------");
		Log.e("icScanDeviceInfo : " + icScanDeviceInfo);
		Log.e("aDevName : " + aDevName);

		return;
	}

	private void sendCommandToUI(int statCode) {
		sendCommandToUI(statCode, "");
	}

	/**
	 * Each call builds a fresh Message; the single-argument form passes an empty string as obj.
	 */
	private void sendCommandToUI(int statCode, String aArg) {
		PHLib.LOGe(TAG, "sendCommandToUI:" +statCode);
		if (null != iCDevHandlerBLE) {
			Message msg = new Message();
			msg.arg1 = statCode;
			msg.obj = aArg;
			iCDevHandlerBLE.sendMessage(msg);
		}
	}

}
