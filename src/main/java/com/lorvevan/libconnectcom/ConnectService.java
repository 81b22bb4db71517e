/*
 * Android bound Service that owns a single BluetoothGatt. connect opens or reuses a connection
 * with gattCallback, and writeRXCharacteristic sends bytes to the rx characteristic of the rx
 * service. enableTXNotification starts a timer that repeatedly runs NotificationTask on that
 * service, while the other notification methods write the CCCD descriptor. Status and
 * characteristic data go to the static uartHandler as GattEvent messages. initialize must
 * succeed before connect, and unbinding closes the GATT.
 */
package com.lorvevan.libconnectcom;

import app.ble.GattCallbackImpl;
import app.ble.NotificationTask;
import app.ble.util.LogUtil;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class ConnectService extends Service {
	public static final String TAG = ConnectService.class.getSimpleName();

	public final static String ACTION_GATT_CONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_GATT_SET_NOTI = "com.nordicsemi.nrfUART.ACTION_GATT_SET_NOTI" ;
	public final static String ACTION_DATA_AVAILABLE = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
	public final static String DEVICE_DOES_NOT_SUPPORT_UART = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";
	
	public final static int DATA_FROM_MEASURE        = 100  ;
	public final static int DATA_FROM_RACP           = 200 ;
	
	public BluetoothManager bluetoothManager;
	public BluetoothAdapter bluetoothAdapter;
	public BluetoothGatt  bluetoothGatt;

	/**
	 * connect sets this to 1 whenever it starts or resumes a connection attempt.
	 */
	public int mConnectionState = 0;

	/**
	 * The standard Client Characteristic Configuration descriptor (0x2902 in the Bluetooth base
	 * UUID), written to turn notifications or indications on or off.
	 */
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static UUID rxServiceUuid = UUID.fromString("3e00c4fa-039c-4de9-ba98-58c4332f7db4");
	public static UUID rxCharUuid = UUID.fromString("c823ae96-2b2f-4599-8818-0408d3b4b2d9");
	/**
	 * sendUartMessage compares an incoming characteristic against this UUID to tag the data as
	 * measurement or other.
	 */
	public static UUID measureCharUuid = UUID.fromString("5f171307-566f-4f5e-af44-a363b9ea6f4e");

	static {
		// parsed, but the results are not kept
		UUID.fromString("ab57839b-e6ff-472e-bd19-a640f6135b7f");
		UUID.fromString("d3ee9eb7-1628-48b6-b0b2-8a0089561da1");
	}

	/**
	 * NotificationTask turns on notification for the measurement characteristic (data tagged
	 * DATA_FROM_MEASURE), then indication for the record-access characteristic that rx commands
	 * are written to (replies tagged DATA_FROM_RACP).
	 */
	public static UUID notificationGatt = measureCharUuid;
	public static UUID notificationCharacteristic = rxCharUuid;

	public class LocalBinder extends Binder {
		public ConnectService getService() {
			return ConnectService.this;
		}
	}
	
	public final BluetoothGattCallback gattCallback = new GattCallbackImpl(this);

	public String deviceAddress;

    /**
     * Static, so each new enableTXNotification call cancels the timer started by any previous
     * call.
     */
    public static Timer notificationTimer = null;	
    public static int notificationStep = 0;	
	
	/**
	 * The parameter shadows the static rxCharUuid field, and the characteristic is looked up
	 * inside the rx service. Enabling writes ENABLE_INDICATION_VALUE, so indications, not
	 * notifications, are requested. A failed local setting is only logged, and the descriptor is
	 * still written. Requires bluetoothGatt to be non-null.
	 */
	public void setCharacteristicNotification(final UUID rxCharUuid, boolean enable) {

		LogUtil.log(TAG, "Notification set for " + rxCharUuid.toString() + " : " + String.valueOf(enable), "w");

		BluetoothGattService rxService = bluetoothGatt.getService(rxServiceUuid);
		if (rxService == null) {
			Log.e(TAG, "Rx service not found!:" + rxServiceUuid);
			sendUartMessage(DEVICE_DOES_NOT_SUPPORT_UART, null);
			return;
		}

		BluetoothGattCharacteristic TxChar = rxService.getCharacteristic(rxCharUuid);
	 	if (TxChar == null) {
			Log.e(TAG, "Tx charateristic not found! : " + rxCharUuid);
			sendUartMessage(DEVICE_DOES_NOT_SUPPORT_UART, null);
			return;
		}
		
		if (!bluetoothGatt.setCharacteristicNotification(TxChar, enable)) {
			Log.e("------", "Seting proper notification status for characteristic failed!");
		}

		// write the client characteristic configuration descriptor
		BluetoothGattDescriptor descriptor = TxChar.getDescriptor(CCCD);
		if (descriptor != null) {
			byte[] val = enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
			descriptor.setValue(val);
			bluetoothGatt.writeDescriptor(descriptor);
		}
	}

	
	/**
	 * @param charUuid characteristic uuid
	 * @return boolean
	 */
	public boolean enableTXNotification (UUID charUuid, BluetoothGattService gattService) {
		// Unlike setCharacteristicNotification, the caller supplies the service, and notifications
		// rather than indications are enabled. Returns false when the characteristic is missing or
		// the local setting fails. Returns true even when the descriptor is absent or
		// writeDescriptor refuses.
		BluetoothGattCharacteristic TxChar = gattService.getCharacteristic(charUuid);
		if (TxChar == null) {
			String msg = "Tx charateristic not found! : " + charUuid;
			Log.e(TAG, msg);
			sendUartMessage(DEVICE_DOES_NOT_SUPPORT_UART, null);
			return false;
		}

		if (!bluetoothGatt.setCharacteristicNotification(TxChar, true)) {
			LogUtil.log(TAG, "setCharacteristicNotification Fail! : " + charUuid, "w");
			return false;
		}
		LogUtil.log(TAG, "setCharacteristicNotification OK! : " + charUuid, "w");

		BluetoothGattDescriptor descriptor = TxChar.getDescriptor(CCCD);
		if (descriptor != null) {
			byte[] val = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
			descriptor.setValue(val);
			bluetoothGatt.writeDescriptor(descriptor);
		}
        return true;
	}

	/**
	 * read data measure
     */
    public void enableTXNotification() {
        // Reports DEVICE_DOES_NOT_SUPPORT_UART when there is no adapter, connection or rx service.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            LogUtil.log(TAG, "BluetoothAdapter not initialized", "w");
            sendUartMessage(DEVICE_DOES_NOT_SUPPORT_UART, null);
			return ;
        }

        BluetoothGattService rxService = bluetoothGatt.getService(rxServiceUuid);
        if (rxService == null) {
        	String msg = "Rx service not found!:" + rxServiceUuid;
        	Log.e(TAG, msg);
			sendUartMessage(DEVICE_DOES_NOT_SUPPORT_UART, null);
            return;
        }

        // Cancelling and purging before creating a new Timer leaves only one NotificationTask
        // running. It first runs 500 ms after scheduling, then every 500 ms on the timer's own
        // thread.
        if (notificationTimer != null) {
			notificationTimer.cancel();
			notificationTimer.purge();
			notificationTimer = null;
		}
		notificationTimer = new Timer();
		notificationTimer.schedule(new NotificationTask(this, rxService), 500, 500);   // delay, interval	        
	}

    /**
     * ConnectCom.initConnectCom assigns this field directly. When it is null, sendUartMessage
     * drops every message.
     */
    public static Handler uartHandler;
	public static void setReceiveDataHandlerUART(Handler handler) {
		uartHandler = handler;
	}

	public class GattEvent {
		public byte[] data =  null;
		public String action = "";
	}
    /**
     * arg1 is 0 for a status-only message, 100 for the measurement characteristic and 200 for any
     * other characteristic; arg2 is always 100. value holds whatever getValue returns at the
     * moment of the call.
     */
    public final void sendUartMessage(String action, BluetoothGattCharacteristic characteristic) {
		if (uartHandler != null) {
			Message msg = new Message();
			msg.arg1 = 0;
			GattEvent recvData = new GattEvent();
			recvData.action = action;
			if (characteristic != null) {
				recvData.data = characteristic.getValue();
				if (measureCharUuid.equals(characteristic.getUuid())) {
					msg.arg1 = DATA_FROM_MEASURE;
				}
				else {
					msg.arg1 = DATA_FROM_RACP;
				}
			}

			msg.obj = recvData;
			msg.arg2 = 100;
			uartHandler.sendMessage(msg);
		}
	}
    
    /**
     * These static helpers let callers outside the class post a plain action or a characteristic's
     * data.
     */
    public static void broadcastAction (ConnectService service, final String action) {
      service.sendUartMessage(action, null);
    }

    public static void broadcastCharacteristic (ConnectService service, final String action, final BluetoothGattCharacteristic characteristic) {
        service.sendUartMessage(action, characteristic);
    }
    
    public static BluetoothGatt getGatt (ConnectService service) {
    	return service.bluetoothGatt;
    }

	/**
	 * bind 설정용
	 */
	public final IBinder binder = new LocalBinder();

	/**
	 * Returns true as soon as an attempt starts; the actual outcome arrives later through
	 * gattCallback.
	 */
	public boolean connect(final String address) {
		if (bluetoothAdapter == null || address == null) {
			LogUtil.log(TAG, "BluetoothAdapter not initialized or unspecified address.", "e");
			return false;
		}

		// Previously connected device.  Try to reconnect.
		if (deviceAddress != null && address.equals(deviceAddress)
				&& bluetoothGatt != null) {
			Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect()) {
				mConnectionState = 1;
				return true;
			} else {
				return false;
			}
		}

		// getRemoteDevice throws IllegalArgumentException for a malformed address rather than
		// returning null.
		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// We want to directly connect to the device, so we are setting the
		// autoConnect parameter to false.
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		deviceAddress = address;
		mConnectionState = 1;
		return true;
	}

	/**
	 * Clearing deviceAddress makes the next connect build a new GATT instead of reusing the
	 * released one.
	 */
	public void close() {
		if (bluetoothGatt == null) {
			return;
		}
		Log.w(TAG, "mBluetoothGatt closed");
		deviceAddress = null;
		bluetoothGatt.close();
		bluetoothGatt = null;
	}

	/**
	 * Keeps bluetoothGatt and deviceAddress, so a later connect to the same address can reuse the
	 * object.
	 */
	public void disconnect() {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		bluetoothGatt.disconnect();
	}

	/**
	 * Returns null without a GATT; otherwise it lists the services discovered so far.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		if (bluetoothGatt == null) return null;

		return bluetoothGatt.getServices();
	}

	/**
	 * The manager is cached after the first success, but the adapter is fetched again on every
	 * call. false means Bluetooth is unavailable, and connect will then refuse.
	 */
	public boolean initialize() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// close() 호출후 바인딩 해제한다.
		close();
		return super.onUnbind(intent);
	}

	/**
	 * The read is asynchronous, and its value arrives through gattCallback. The return value of
	 * readCharacteristic is ignored.
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return ;
		}
		bluetoothGatt.readCharacteristic(characteristic);
	}

	/**
	 * Must only be called after connect has set bluetoothGatt, since the service lookup
	 * dereferences it immediately. The write is asynchronous, and its start status is only logged.
	 */
	public void writeRXCharacteristic(byte[] value) {
		BluetoothGattService rxService = bluetoothGatt.getService(rxServiceUuid);
		Log.e(TAG, "mBluetoothGatt null" + bluetoothGatt);
		if (rxService == null) {
			Log.e(TAG, "Rx service not found!");
			sendUartMessage(DEVICE_DOES_NOT_SUPPORT_UART, null);
			return;
		}
		BluetoothGattCharacteristic rxChar = rxService.getCharacteristic(rxCharUuid);
		if (rxChar == null) {
			Log.e(TAG, "Rx charateristic not found!");
			sendUartMessage(DEVICE_DOES_NOT_SUPPORT_UART, null);
			return;
		}
		rxChar.setValue(value);
		boolean status = bluetoothGatt.writeCharacteristic(rxChar);
		Log.d(TAG, "write TXchar - status=" + status);
	}
}
