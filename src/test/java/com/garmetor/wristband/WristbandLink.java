package com.garmetor.wristband;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import cn.lorrovel.bluetoothle.BluetoothLeUtil;
import cn.lorrovel.bluetoothle.connector.BaseConnector;

import com.garmetor.wristband.core.ble.BleConnector;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.wristband.StandInWristband;

/**
 * The air between the phone's GATT shadow and the stand-in wristband: offers the wristband's
 * service, and carries writes to it and its notifications back, one per connection interval.
 */
class WristbandLink {

    private static final long INTERVAL_MS = 15;
    private static final long PROCESSING_MS = 50;

    private final StandInWristband band;
    private final ExecutorService air = Executors.newSingleThreadExecutor();
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notify;

    WristbandLink(StandInWristband band) {
        this.band = band;
        service = new BluetoothGattService(BleConnector.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BleConnector.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(BleConnector.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BluetoothLeUtil.CHARACTERISTIC_NOTIFICATION_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
    }

    /**
     * Every GATT connection the phone opens to device reaches this wristband.
     */
    void attach(BluetoothDevice device) {
        ShadowWristbandGatt.link = this;
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setGattConnectionInterceptor(gatt -> {
            final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
            shadowGatt.addDiscoverableService(service);
            shadowGatt.allowCharacteristicNotification(notify);
            air.execute(() -> {
                // the radio answers once connectGatt has returned the gatt to the connector
                BaseConnector connector = (BaseConnector) shadowGatt.getGattCallback();
                for (int i = 0; i < 500 && connector.getBluetoothGatt() != gatt; i++) {
                    pause(2);
                }
                shadowGatt.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                        BluetoothProfile.STATE_CONNECTED);
            });
        });
    }

    boolean write(BluetoothGatt gatt, ShadowBluetoothGatt shadowGatt, BluetoothGattCharacteristic characteristic) {
        final byte[] value = characteristic.getValue().clone();
        final boolean toBand = BleConnector.WRITE_UUID.equals(characteristic.getUuid());
        air.execute(() -> {
            shadowGatt.getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            if (toBand) {
                for (byte[] notification : band.onWrite(value)) {
                    // a frame of its own (not an acknowledgement) comes after the band has worked
                    boolean ownFrame = notification[0] == (byte) 0xAB && notification.length > 8;
                    pause(ownFrame ? PROCESSING_MS : INTERVAL_MS);
                    notify.setValue(notification);
                    shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notify);
                }
            }
        });
        return true;
    }

    boolean writeDescriptor(BluetoothGatt gatt, ShadowBluetoothGatt shadowGatt, BluetoothGattDescriptor descriptor) {
        air.execute(() -> shadowGatt.getGattCallback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    void shutdown() {
        ShadowWristbandGatt.link = null;
        air.shutdownNow();
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
