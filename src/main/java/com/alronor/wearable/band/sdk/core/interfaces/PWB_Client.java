/*
 * Top-level client: two connect variants, disconnect, GATT close, connection and adapter state
 * queries, and access to the scan, settings, exercise, measure, notification and urban interfaces.
 * Connection and scan callbacks and the BandUUID are registered here too.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

import com.alronor.wearable.band.sdk.core.BandUUID;
import com.alronor.wearable.band.sdk.core.ConnectionState;

public interface PWB_Client {
    void bandConnect(String address);
    void bandConnectWithOut133(String address);
    void bandDisconnect();
    BandScan bandScan();
    void gattClose();
    BandSettings getBandSettings();
    ConnectionState getConnectionState();
    ExerciseMode getExerciseMode();
    MeasureMode getMeasureMode();
    BandNotifications getNotification();
    UrbanMode getUrbanMode();
    boolean isBandConnected();
    boolean isBluetoothAdapterEnabled();
    boolean isScanning();
    void registerBandConnectStateCallback(BandConnectStateCallback bandConnectStateCallback);
    void registerBandScanCallback(BandScanCallback bandScanCallback);
    void registerBandUUID(BandUUID bandUUID);
    void unRegisterBandConnectStateCallback();
    void unRegisterBandScanCallback();
}
