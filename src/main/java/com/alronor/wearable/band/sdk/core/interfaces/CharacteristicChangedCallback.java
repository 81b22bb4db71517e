/*
 * Receives the changed characteristic for each notification WbBluetoothLeManager gets from the
 * band.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

import android.bluetooth.BluetoothGattCharacteristic;

public interface CharacteristicChangedCallback {
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
}
