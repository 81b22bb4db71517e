/*
 * Scan control: start takes a period, stop ends it, isScanning reports.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

public interface BandScan {
    void start(long scanPeriod);
    void stop();
    boolean isScanning();
}
