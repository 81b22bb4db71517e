package com.alronor.wearable.band.sdk.core;

/**
 * Told by WbBluetoothLeManager each time a characteristic write has completed.
 */
interface WriteGattCharacterListener {
    void onWriteGattCharacteristic();
}
