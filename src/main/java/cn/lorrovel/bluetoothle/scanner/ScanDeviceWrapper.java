/*
 * Pairs a scanned BluetoothDevice with the RSSI reported alongside it. Both are fixed when it is
 * built and are only read through the getters.
 */
package cn.lorrovel.bluetoothle.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * One scan result: the device and its signal strength.
 */
public class ScanDeviceWrapper {

    private final BluetoothDevice device;
    private final int rssi;

    public ScanDeviceWrapper(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }
}
