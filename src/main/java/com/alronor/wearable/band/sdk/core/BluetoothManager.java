/*
 * Holds the adapter, callback, handler and band model that a scanner needs, and routes start and
 * stop to the subclass's scanLeDevice with enable set to true or false. init must run before
 * scanning so that the callback and handler are set. The adapter may be passed as null there,
 * because getAdapter fetches it lazily from the system Bluetooth service through the stored
 * context.
 */
package com.alronor.wearable.band.sdk.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.alronor.wearable.band.sdk.core.interfaces.BandScan;
import com.alronor.wearable.band.sdk.core.interfaces.BandScanCallback;

/**
 * Base of the BLE scanners. Each device found is reported to the scan callback with code 1; the
 * subclasses report 3 when Bluetooth is off and 5 when the scan period ends.
 */
abstract class BluetoothManager implements BandScan {
    protected boolean mScanning;
    protected BandScanCallback mBandScanCallback;
    protected BluetoothAdapter mBluetoothAdapter;
    protected Handler mHandler;
    /**
     * Only stop reads this field, passing it back to scanLeDevice. start hands its own argument
     * straight through and does not store it here.
     */
    protected long scanPeriod;
    protected String sharedMacAddress;
    protected BandUUID bandUUID;
    protected Context context;

    public void init(BandUUID bandUUID, Context context, BluetoothAdapter bluetoothAdapter, BandScanCallback bandScanCallback, Handler handler) {
        this.bandUUID = bandUUID;
        this.context = context;
        this.mBluetoothAdapter = bluetoothAdapter;
        this.mBandScanCallback = bandScanCallback;
        this.mHandler = handler;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public BluetoothAdapter getAdapter() {
        // The adapter is looked up once and a cached one is returned as is. With no context, the
        // result stays null.
        if (mBluetoothAdapter == null && context != null) {
            android.bluetooth.BluetoothManager manager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        }
        return mBluetoothAdapter;
    }

    public void addDevice(BluetoothDevice device, int rssi) {
        L.d("addDevice : " + device + ", rssi : " + rssi);
        // With no callback registered, such as after unBandScanCallback, a found device is only
        // logged and then dropped.
        if (mBandScanCallback != null) {
            mBandScanCallback.onBandScanCallback(1, device, rssi);
        }
    }

    @Override
    public void start(long scanPeriod) {
        scanLeDevice(true, scanPeriod);
    }

    @Override
    public void stop() {
        scanLeDevice(false, scanPeriod);
    }

    public abstract void scanLeDevice(boolean enable, long scanPeriod);

    @Override
    public boolean isScanning() {
        return mScanning;
    }

    public void setBandScanCallback(BandScanCallback bandScanCallback) {
        this.mBandScanCallback = bandScanCallback;
    }

    public void unBandScanCallback() {
        this.mBandScanCallback = null;
    }
}
