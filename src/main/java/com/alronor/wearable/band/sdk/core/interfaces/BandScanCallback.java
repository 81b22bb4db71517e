/*
 * Receives each scan result as a code, BluetoothDevice and RSSI.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

import android.bluetooth.BluetoothDevice;

public interface BandScanCallback {
    void onBandScanCallback(int code, BluetoothDevice device, int rssi);
}
