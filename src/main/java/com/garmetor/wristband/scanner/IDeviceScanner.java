package com.garmetor.wristband.scanner;

import cn.lorrovel.bluetoothle.scanner.ScannerListener;

public interface IDeviceScanner {

    /**
     * How long (ms) a scan runs before it stops by itself.
     */
    void setScanPeriods(int scanPeriods);

    void addScannerListener(ScannerListener listener);

    void removeScannerListener(ScannerListener listener);

    void start();

    void stop();
}
