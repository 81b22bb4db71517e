/*
 * Runs one GATT link to a UART-style peripheral for clients bound in-process. The order a client
 * must keep is initialize, then connect, then wait for ACTION_GATT_SERVICES_DISCOVERED before
 * enableTXNotification and writeRXCharacteristic, since both look the characteristics up in the
 * discovered services. Connection changes, discovery and incoming TX bytes are sent as
 * LocalBroadcastManager intents. The bluetoothGatt and deviceAddress fields are shared by connect,
 * close and the callback.
 */
package com.lorvevan.libblecom;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.UUID;

/**
 * Bound service for a meter behind the Nordic UART service: commands are written to the RX
 * characteristic, the meter's bytes arrive as notifications of the TX characteristic. GATT events
 * are sent as local broadcasts, which BLECom listens to.
 */
public class UartService extends Service {
	private static final String TAG = UartService.class.getSimpleName();

	public final static String ACTION_GATT_CONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.nordicsemi.nrfUART.EXTRA_DATA";
	public final static String DEVICE_DOES_NOT_SUPPORT_UART = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";

	/**
	 * Client configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it makes the
	 * peripheral start sending TX notifications.
	 */
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Both characteristics are looked up under this service: RX is written to, TX notifies.
	 */
	public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothGatt bluetoothGatt;
	private String deviceAddress;

	/**
	 * Set to CONNECTING by connect and to CONNECTED or DISCONNECTED only by the GATT callback.
	 */
	public int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;

	public class LocalBinder extends Binder {
		public UartService getService() {
			return UartService.this;
		}
	}

	private final IBinder binder = new LocalBinder();

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mConnectionState = BluetoothProfile.STATE_CONNECTED;
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// Discovery starts as soon as the link is up; its result comes later through
				// onServicesDiscovered.
				Log.i(TAG, "Attempting to start service discovery:" + bluetoothGatt.discoverServices());
			}
			else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery is only logged, so clients waiting for the services broadcast
			// hear nothing.
			if (status == BluetoothGatt.GATT_SUCCESS)
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			else
				Log.w(TAG, "onServicesDiscovered received: " + status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Only TX notifications are forwarded; the raw bytes travel as EXTRA_DATA.
			if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
				Intent intent = new Intent(ACTION_DATA_AVAILABLE);
				intent.putExtra(EXTRA_DATA, characteristic.getValue());
				LocalBroadcastManager.getInstance(UartService.this).sendBroadcast(intent);
			}
		}
	};

	private void broadcastUpdate(String action) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding releases the GATT link, so an unbound service holds no connection.
		close();
		return super.onUnbind(intent);
	}

	/**
	 * connect returns false until this has succeeded once, because it needs the adapter. The
	 * manager is cached and the adapter is fetched again on each call.
	 */
	public boolean initialize() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null)
				return false;
		}
		bluetoothAdapter = bluetoothManager.getAdapter();
		return bluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null)
			return false;
		// The same address with a live GATT object reconnects it instead of opening a new one.
		if (address.equals(deviceAddress) && bluetoothGatt != null) {
			if (bluetoothGatt.connect()) {
				mConnectionState = BluetoothProfile.STATE_CONNECTING;
				return true;
			}
			return false;
		}
		close();
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		// autoConnect is false, so this is a direct attempt rather than a background wait.
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		deviceAddress = address;
		mConnectionState = BluetoothProfile.STATE_CONNECTING;
		// True only means the attempt started; the outcome arrives in onConnectionStateChange.
		return true;
	}

	public void disconnect() {
		if (bluetoothAdapter == null || bluetoothGatt == null)
			return;
		// The GATT object is kept, so a later connect to the same address can reuse it; close
		// releases it.
		bluetoothGatt.disconnect();
	}

	public void close() {
		if (bluetoothGatt == null)
			return;
		// Clearing the address makes the next connect open a fresh GATT even for the same device.
		deviceAddress = null;
		bluetoothGatt.close();
		bluetoothGatt = null;
	}

	private BluetoothGattCharacteristic uartCharacteristic(UUID charUuid) {
		BluetoothGattService rxService = bluetoothGatt == null ? null : bluetoothGatt.getService(RX_SERVICE_UUID);
		BluetoothGattCharacteristic characteristic = rxService == null ? null : rxService.getCharacteristic(charUuid);
		// A missing GATT, service or characteristic all end here.
		if (characteristic == null) {
			Log.e(TAG, "UART characteristic not found: " + charUuid);
			broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART);
		}
		return characteristic;
	}

	public void enableTXNotification() {
		BluetoothGattCharacteristic txChar = uartCharacteristic(TX_CHAR_UUID);
		if (txChar == null)
			return;
		// Enabling locally only routes notifications to the callback; the descriptor write tells
		// the peripheral to send them.
		bluetoothGatt.setCharacteristicNotification(txChar, true);
		BluetoothGattDescriptor descriptor = txChar.getDescriptor(CCCD);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
		}
	}

	public void writeRXCharacteristic(byte[] value) {
		BluetoothGattCharacteristic rxChar = uartCharacteristic(RX_CHAR_UUID);
		if (rxChar == null)
			return;
		rxChar.setValue(value);
		// The logged status says whether the write was queued, not whether the peripheral received
		// it.
		Log.d(TAG, "write RXchar - status=" + bluetoothGatt.writeCharacteristic(rxChar));
	}
}
