/*
 * Plays a blood-pressure cuff and a pulse oximeter on the far side of a GATT connection opened by
 * the code under test. Each wrapper builds its device's service on the shadowed BluetoothGatt,
 * takes the phone's callback out of the shadow, and puts itself in its place. Events raised by the
 * shadow therefore pass through the wrapper first and are forwarded to the phone, with writes
 * answered by the StandInAndCuff or StandInOximeter behind it. bond and lastGatt support the
 * pairing flow, and uartAdvertisement builds the advertisement the oximeter is found by.
 */
package com.lorvevan.libsmartcare.com;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.lorvevan.libsmartcare.libandbpcom.ADGattUUID;
import com.lorvevan.libsmartcare.libchoicemmedcom.CMMedCom;
import com.lorvevan.libsmartcare.libchoicemmedcom.NordicUartService;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Collections;
import java.util.List;

import standin.bp.StandInAndCuff;
import standin.spo2.StandInOximeter;

/**
 * The stand-in cuff and oximeter on the phone's GATT connection (Robolectric's Bluetooth shadows):
 * each serves its service there and hands the phone's callback what the device answers.
 */
public final class StandInsOnAir {
    private StandInsOnAir() {
    }

    /** The A&D cuff's blood-pressure service; the time the phone writes goes to the cuff. */
    public static class Cuff extends BluetoothGattCallback {
        /**
         * The callback the code under test registered when it connected; every event ends up here.
         */
        public final BluetoothGattCallback phone;
        public final BluetoothGatt gatt;
        /**
         * Public so a test can set a reading on it and deliver it through phone.
         */
        public final BluetoothGattCharacteristic measurement;
        private final StandInAndCuff cuff;

        public Cuff(StandInAndCuff cuff, BluetoothGatt gatt) {
            this.cuff = cuff;
            this.gatt = gatt;
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            // The service holds the indicating measurement characteristic, with the descriptor the
            // phone writes to enable indications, and the writable date-time characteristic.
            BluetoothGattService service = new BluetoothGattService(ADGattUUID.BloodPressureService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            measurement = new BluetoothGattCharacteristic(ADGattUUID.BloodPressureMeasurement,
                    BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
            measurement.addDescriptor(new BluetoothGattDescriptor(ADGattUUID.ClientCharacteristicConfiguration, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(measurement);
            service.addCharacteristic(new BluetoothGattCharacteristic(ADGattUUID.DateTime,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            // Makes service discovery on this connection report the service, and lets notification
            // be enabled for the measurement.
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(measurement);
            // Order matters: the phone's callback must be read before this object replaces it.
            // Otherwise phone would point back at this wrapper and every forwarded call would
            // recurse.
            phone = shadow.getGattCallback();
            shadow.setGattCallback(this);
        }

        public Cuff connect() {
            // Goes through the override below, so this event follows the same forwarding path as
            // events raised by the shadow.
            onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            return this;
        }

        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) { phone.onConnectionStateChange(g, status, newState); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { phone.onServicesDiscovered(g, status); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { phone.onDescriptorWrite(g, d, status); }
        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // The status the phone sees is whatever the cuff returns for the written bytes, so the
            // cuff can refuse the time; c.getValue() holds the bytes the phone set before writing.
            phone.onCharacteristicWrite(g, c, cuff.onDateTimeWrite(c.getValue()));
        }
    }

    /** The oximeter's Nordic UART service; each write is answered by notifications on tx. */
    public static class Oximeter extends BluetoothGattCallback {
        public final BluetoothGattCallback phone;
        public final BluetoothGatt gatt;
        public final BluetoothGattCharacteristic tx;
        private final StandInOximeter oximeter;

        public Oximeter(StandInOximeter oximeter, BluetoothGatt gatt) {
            this.oximeter = oximeter;
            this.gatt = gatt;
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            BluetoothGattService service = new BluetoothGattService(NordicUartService.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(NordicUartService.RX_CHAR_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            tx = new BluetoothGattCharacteristic(NordicUartService.TX_CHAR_UUID,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            // tx carries the CMMedCom.CCCD descriptor, the one written to turn on its
            // notifications.
            tx.addDescriptor(new BluetoothGattDescriptor(CMMedCom.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(rx);
            service.addCharacteristic(tx);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(tx);
            phone = shadow.getGattCallback();
            shadow.setGattCallback(this);
        }

        public void connect() {
            // Reported straight to the phone, since this class has no connection-state override of
            // its own.
            phone.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }

        /** What the oximeter sends by itself, e.g. a reading. */
        public void send(byte[] value) {
            // Uses the three-argument form, which carries the value itself rather than through the
            // characteristic.
            phone.onCharacteristicChanged(gatt, tx, value);
        }

        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { phone.onServicesDiscovered(g, status); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { phone.onDescriptorWrite(g, d, status); }
        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Each write may get several answers. They reach the phone as tx notifications in the
            // order onWrite lists them, and none are sent when the list is empty.
            for (byte[] answer : oximeter.onWrite(c.getValue())) phone.onCharacteristicChanged(g, tx, answer);
        }
    }

    /** The cuff bonds with the phone: the adapter lists it and the bond broadcast goes out. */
    public static void bond(Context context, StandInAndCuff cuff, BluetoothDevice device) {
        // Replaces the adapter's bonded set with this one device, so a check of bonded devices
        // finds it.
        cuff.bonded = true;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        Intent bonded = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bonded.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        bonded.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        // Sent on the given context, so receivers registered there learn that this device is now
        // BOND_BONDED.
        context.sendBroadcast(bonded);
    }

    /** The device's newest GATT connection, the one the phone opened last. */
    public static BluetoothGatt lastGatt(BluetoothDevice device) {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Throws IndexOutOfBoundsException when the device has no connection yet.
        return gatts.get(gatts.size() - 1);
    }

    /** An advertisement naming the Nordic UART service (128-bit UUID, little-endian), as the oximeter sends it. */
    public static byte[] uartAdvertisement() {
        // 21 bytes: a length byte, the type byte and 16 UUID bytes, then three zero bytes left as
        // padding.
        byte[] ad = new byte[21];
        // 17 counts the type byte plus the 16 UUID bytes; type 0x07 is the complete list of
        // 128-bit service UUIDs.
        ad[0] = 17;
        ad[1] = 0x07;
        long lsb = NordicUartService.RX_SERVICE_UUID.getLeastSignificantBits();
        long msb = NordicUartService.RX_SERVICE_UUID.getMostSignificantBits();
        // Byte k of each half goes in place k, lowest byte first: lsb fills indexes 2 to 9 and msb
        // fills 10 to 17. The whole UUID thus reads little-endian, with its least significant byte
        // at index 2.
        for (int k = 0; k < 8; k++) {
            ad[2 + k] = (byte) (lsb >> 8 * k);
            ad[10 + k] = (byte) (msb >> 8 * k);
        }
        return ad;
    }
}
