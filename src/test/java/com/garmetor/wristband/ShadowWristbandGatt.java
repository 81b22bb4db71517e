package com.garmetor.wristband;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Robolectric's GATT shadow answers writes on the writing thread; a radio answers later. This one
 * hands writes to the WristbandLink, which answers from its own thread.
 */
@Implements(BluetoothGatt.class)
public class ShadowWristbandGatt extends ShadowBluetoothGatt {

    static volatile WristbandLink link;

    @RealObject
    private BluetoothGatt gatt;

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        WristbandLink current = link;
        return current != null ? current.write(gatt, this, characteristic) : super.writeCharacteristic(characteristic);
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        WristbandLink current = link;
        return current != null ? current.writeDescriptor(gatt, this, descriptor) : super.writeDescriptor(descriptor);
    }
}
