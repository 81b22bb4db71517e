/*
 * Keeps one GATT client to a meter and turns its callbacks into handler messages. The calls go in
 * order: initialize, then connect, and after the connected and services-discovered actions arrive,
 * enableTXNotification, whose descriptor write answers with the set-notification action. Only
 * after that do bytes sent with writeRXCharacteristic get replies back as TX notifications.
 * connect, disconnect and close share bluetoothGatt and deviceAddress, and both connect and the
 * GATT callback write mConnectionState. Subclasses supply onBind and set receiveDataHandler.
 */
package com.lorvevan.libsmartcare.libchoicemmedcom;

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
import android.os.Handler;
import android.os.Message;

import com.lorvevan.libsmartcare.com.PHLib;

import java.util.UUID;

/**
 * The Nordic UART link the ChoiceMMed meters talk over (the same service as libconnectcom's
 * ConnectService, on the Nordic UART ids): one GATT, bytes written to RX, TX notifications
 * read. Events go to the handler CMMedCom sets: arg1 0 with the nrfUART action string, arg1 1
 * with the bytes received.
 */
public abstract class NordicUartService extends Service {
    private static final String TAG = "NordicUartService";

    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    /**
     * Set to CONNECTING by connect; only the callback moves it to CONNECTED or DISCONNECTED, so
     * disconnect changes it only once the stack reports the link down.
     */
    public int mConnectionState = CMMedCom.STATE_DISCONNECTED;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private String deviceAddress;
    protected Handler receiveDataHandler;

    /**
     * Must run before connect, which returns false while bluetoothAdapter is null.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        // Same address with a GATT still held: reuses it through gatt.connect() instead of opening
        // a second client.
        if (address.equals(deviceAddress) && bluetoothGatt != null) {
            if (bluetoothGatt.connect()) {
                mConnectionState = CMMedCom.STATE_CONNECTING;
                return true;
            }
            return false;
        }
        // The old client is closed first so only one GATT is ever held.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // autoConnect false makes a direct attempt; true is returned at once, and the outcome
        // arrives later through gattCallback.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        deviceAddress = address;
        mConnectionState = CMMedCom.STATE_CONNECTING;
        return true;
    }

    /**
     * Keeps the GATT, so a later connect to the same address can reconnect it; close releases it.
     */
    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (bluetoothGatt == null) {
            return;
        }
        // Clearing the address sends the next connect down the new-GATT path.
        deviceAddress = null;
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    public void enableTXNotification() {
        // getService returns null until discovery has finished, which would post
        // DEVICE_DOES_NOT_SUPPORT_UART, so call this after ACTION_GATT_SERVICES_DISCOVERED.
        BluetoothGattService rxService = bluetoothGatt == null ? null : bluetoothGatt.getService(RX_SERVICE_UUID);
        BluetoothGattCharacteristic txChar = rxService == null ? null : rxService.getCharacteristic(TX_CHAR_UUID);
        if (txChar == null) {
            post(CMMedCom.DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        // Enabling locally only routes notifications; the CCCD write makes the meter send them,
        // and without that descriptor no ACTION_GATT_SET_NOTI is ever posted.
        bluetoothGatt.setCharacteristicNotification(txChar, true);
        BluetoothGattDescriptor descriptor = txChar.getDescriptor(CMMedCom.CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public void writeRXCharacteristic(byte[] value) {
        BluetoothGattService rxService = bluetoothGatt == null ? null : bluetoothGatt.getService(RX_SERVICE_UUID);
        BluetoothGattCharacteristic rxChar = rxService == null ? null : rxService.getCharacteristic(RX_CHAR_UUID);
        if (rxChar == null) {
            post(CMMedCom.DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        rxChar.setValue(value);
        // The boolean only says whether the write was queued; a false is logged, not posted.
        boolean status = bluetoothGatt.writeCharacteristic(rxChar);
        PHLib.LOG(TAG, "write RX - status=" + status);
    }

    private void post(String action) {
        if (receiveDataHandler != null) {
            Message msg = new Message();
            msg.arg1 = 0;
            msg.obj = action;
            receiveDataHandler.sendMessage(msg);
        }
    }

    private void postData(byte[] value) {
        if (receiveDataHandler != null && value != null) {
            Message msg = new Message();
            msg.arg1 = 1;
            // The message is handled later on the handler's thread, so a copy keeps it from seeing
            // a value the characteristic gets afterwards.
            msg.obj = value.clone();
            receiveDataHandler.sendMessage(msg);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = CMMedCom.STATE_CONNECTED;
                post(CMMedCom.ACTION_GATT_CONNECTED);
                // Discovery starts only once connected; its result comes back in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = CMMedCom.STATE_DISCONNECTED;
                post(CMMedCom.ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery posts nothing, so the caller never gets to enable notifications.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                post(CMMedCom.ACTION_GATT_SERVICES_DISCOVERED);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                post(CMMedCom.ACTION_GATT_SET_NOTI);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only TX notifications are passed on; changes on any other characteristic are
            // dropped.
            if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
                postData(characteristic.getValue());
            }
        }

        // Newer Android versions deliver the value separately; storing it on the characteristic
        // lets the older overload do the filtering and posting for both.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            characteristic.setValue(value);
            onCharacteristicChanged(gatt, characteristic);
        }
    };
}
