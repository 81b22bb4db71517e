package com.garmetor.wristband.core.ble;

/**
 * Events of a BleConnector: link ready (onSyncState true, true) or lost (onDisconnected), a failed
 * link attempt (onRssi with the error), a sent frame acknowledged by the wristband (onDataFrame),
 * a complete frame from the wristband (onRawFrame) and every notification as it came
 * (onRawData).
 */
public interface BleEventListener {

    void onDeviceName(String name);

    void onSyncState(boolean mSyncing, boolean mBinding);

    void onDataFrame(boolean isSync, byte[] array);

    void onRawFrame(byte[] array);

    void onRawData(byte[] array);

    void onRssi(int rssi);

    void onDisconnected();
}
