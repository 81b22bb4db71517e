/*
 * Keeps one BluetoothGatt link and publishes its state through a static instance set in onCreate,
 * so callers can read isConnectedDevice and getGatt without binding. The GATT callback turns each
 * connection change, discovery result and Blood Pressure Measurement value into an
 * ACTION_BLE_SERVICE broadcast. Its EXTRA_TYPE is one of the TYPE_* strings, EXTRA_STATUS is
 * always present, and EXTRA_VALUE appears only for readings. Nothing here starts service
 * discovery, so setIndication needs a link whose services were already discovered.
 */
package com.lorvevan.libsmartcare.libandbpcom;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.lorvevan.libsmartcare.com.PHLib;

/**
 * Measuring side of the A&D monitor: holds the link to a bonded monitor, turns on the Blood
 * Pressure Measurement indications and broadcasts each reading to ANDBPCom as
 * jp.co.aandd.andblelink.ble.BLE_SERVICE with EXTRA_TYPE "Indication Value".
 */
public class BleReceivedService extends Service {
    private static final String TAG = "BleReceivedService";
    public static final String ACTION_BLE_SERVICE = "jp.co.aandd.andblelink.ble.BLE_SERVICE";
    public static final String TYPE_GATT_CONNECTED = "Connected device";
    public static final String TYPE_GATT_DISCONNECTED = "Disconnected device";
    public static final String TYPE_GATT_ERROR = "Gatt Error";
    public static final String TYPE_GATT_SERVICES_DISCOVERED = "Discovered services";
    public static final String TYPE_INDICATION_VALUE = "Indication Value";

    /**
     * Set in onCreate and cleared in onDestroy only when it still points at this object, so a
     * newer instance is not wiped by an older one's teardown. The static getters return null or
     * false while it is unset.
     */
    private static BleReceivedService instance;
    private BluetoothGatt gatt;
    private boolean connected = false;
    /**
     * A plain Binder gives bound clients no handle on the service; they reach it through
     * getInstance.
     */
    private final IBinder binder = new Binder();

    public static BleReceivedService getInstance() {
        return instance;
    }

    public static boolean isConnectedDevice() {
        return instance != null && instance.connected;
    }

    public static BluetoothGatt getGatt() {
        return instance == null ? null : instance.gatt;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        disconnectDevice();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * connected is reset at once and turns true only from the callback. The old link is closed,
     * not disconnected first, before a new direct (non-automatic) connection is opened.
     */
    public void connectDevice(BluetoothDevice device) {
        connected = false;
        if (gatt != null) {
            gatt.close();
        }
        gatt = device.connectGatt(this, false, gattCallback);
    }

    public void disconnectDevice() {
        // Cleared first so isConnectedDevice reads false at once, since close() stops further
        // callbacks and the disconnect may never be reported.
        connected = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Turns the indications of the Blood Pressure Measurement characteristic on or off; false
     * when the monitor lacks it or the descriptor write is refused.
     */
    public boolean setIndication(BluetoothGatt g, boolean enable) {
        BluetoothGattService service = g.getService(ADGattUUID.BloodPressureService);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(ADGattUUID.BloodPressureMeasurement);
        if (characteristic == null) {
            return false;
        }
        // Enabling on the phone side is not enough on its own; the descriptor write below tells
        // the monitor to start sending. If the descriptor is missing, this local setting stays on
        // even though false is returned.
        g.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(ADGattUUID.ClientCharacteristicConfiguration);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // True only means the write was started; the monitor's answer comes in onDescriptorWrite,
        // which this callback does not handle.
        return g.writeDescriptor(descriptor);
    }

    private void broadcast(String type, Bundle value, int status) {
        Intent intent = new Intent(ACTION_BLE_SERVICE);
        intent.setPackage(getPackageName());
        intent.putExtra("EXTRA_TYPE", type);
        // Connection and error events carry no value, so EXTRA_VALUE is simply absent for them.
        if (value != null) {
            intent.putExtra("EXTRA_VALUE", value);
        }
        intent.putExtra("EXTRA_STATUS", status);
        sendBroadcast(intent);
    }

    /**
     * Blood Pressure Measurement (0x2A35): flags, systolic, diastolic and mean pressure as
     * SFLOAT, then by flag a time stamp (bit 1), pulse rate (bit 2), user id (bit 3) and
     * measurement status (bit 4), whose bit 2 tells an irregular pulse.
     */
    static Bundle parseMeasurement(BluetoothGattCharacteristic c) {
        Bundle bundle = new Bundle();
        int offset = 0;
        int flags = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
        offset += 1;
        // Three two-byte SFLOATs follow the flags byte, at offsets 1, 3 and 5, so any optional
        // fields start at offset 7.
        bundle.putFloat("systolic", c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset));
        bundle.putFloat("diastolic", c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset + 2));
        bundle.putFloat("meanArterialPressure", c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset + 4));
        offset += 6;
        // With flags 0x16 (time stamp, pulse rate, status), the time stamp fills bytes 7 to 13,
        // the pulse rate 14 to 15, and the status word is read at 16. Keys for absent fields are
        // never put in the bundle.
        if ((flags & 0x02) != 0) {
            bundle.putInt("year", c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset));
            bundle.putInt("month", c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 2));
            bundle.putInt("day", c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 3));
            bundle.putInt("hours", c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 4));
            bundle.putInt("minutes", c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 5));
            bundle.putInt("seconds", c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 6));
            offset += 7;
        }
        if ((flags & 0x04) != 0) {
            bundle.putFloat("pulseRate", c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset));
            offset += 2;
        }
        // The user id byte is only stepped over, not stored. Bit 0, the unit flag, is never read,
        // so the values are in whatever unit the monitor used.
        if ((flags & 0x08) != 0) {
            offset += 1;
        }
        if ((flags & 0x10) != 0) {
            int status = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            // Stored as the float 1 or 0, not as a boolean.
            bundle.putFloat("irregularPulseDetection", (status & 0x04) != 0 ? 1 : 0);
        }
        return bundle;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            PHLib.LOG(TAG, "onConnectionStateChange status:" + status + " state:" + newState);
            // An error status on any event other than a disconnect is reported as TYPE_GATT_ERROR
            // and leaves connected unchanged. A disconnect is reported as such whatever its
            // status, with the status in EXTRA_STATUS.
            if (status != BluetoothGatt.GATT_SUCCESS && newState != BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(TYPE_GATT_ERROR, null, status);
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                broadcast(TYPE_GATT_CONNECTED, null, status);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                broadcast(TYPE_GATT_DISCONNECTED, null, status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(TYPE_GATT_SERVICES_DISCOVERED, null, status);
            } else {
                broadcast(TYPE_GATT_ERROR, null, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Values of any other characteristic are dropped; only a measurement is parsed and
            // broadcast, always with GATT_SUCCESS as its status.
            if (ADGattUUID.BloodPressureMeasurement.equals(characteristic.getUuid())) {
                broadcast(TYPE_INDICATION_VALUE, parseMeasurement(characteristic), BluetoothGatt.GATT_SUCCESS);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Newer Android versions hand the value over in a separate array; copying it into the
            // characteristic lets the older overload and parseMeasurement read it the same way.
            characteristic.setValue(value);
            onCharacteristicChanged(g, characteristic);
        }
    };
}
