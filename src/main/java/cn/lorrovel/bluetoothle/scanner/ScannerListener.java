/*
 * Receives each scan result through onScan and a stop notice through onStop.
 */
package cn.lorrovel.bluetoothle.scanner;

public interface ScannerListener {

    void onScan(ScanDeviceWrapper scanDevice);

    void onStop();
}
