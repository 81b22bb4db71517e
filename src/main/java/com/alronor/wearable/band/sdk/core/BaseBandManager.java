package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Common ground of the mode managers: builds a command's bytes with the request manager's encoder
 * and queues it on the request thread.
 */
abstract class BaseBandManager {
    protected Context context;
    protected PWB_SDKManager sdkManager;

    BaseBandManager(Context context, PWB_SDKManager sdkManager) {
        this.context = context;
        this.sdkManager = sdkManager;
    }

    BandRequestManager getRequestManager() {
        return sdkManager == null ? null : sdkManager.getBandRequestManager();
    }

    WbBluetoothLeManager getBleManager() {
        return sdkManager == null ? null : sdkManager.getBleManager();
    }

    byte[] buildPacket(byte command, Object[] data) {
        return getRequestManager().getSendPacket(command, data);
    }

    void sendRequest(byte command, byte[] data, SDKRequest listener, int retryCount, int timeout) {
        getRequestManager().requestPacket(command, data, listener, retryCount, timeout);
    }
}
