/*
 * Finishes a firmware update by storing the reply in the caller's one-element arrays. When a
 * request manager exists, it runs checkRetry, drops both firmware listeners from the listener
 * manager and clears the updating flag. Then it calls the listener.
 */
package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

class SetBandFirmwareUpdateCallback implements SDKRequest {
    final SettingManager manager;
    final boolean[] finished;
    final int[] resultCode;
    final Object[] result;
    final OnCompleteListener listener;

    SetBandFirmwareUpdateCallback(SettingManager manager, boolean[] finished, int[] resultCode, Object[] result, OnCompleteListener listener)
    {
        this.manager = manager;
        this.finished = finished;
        this.resultCode = resultCode;
        this.result = result;
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, Object values) {
        this.finished[0] = true;
        this.resultCode[0] = resultCode;
        this.result[0] = values;
        if (manager.getRequestManager() != null) {
            manager.getRequestManager().getBandRequestThread().checkRetry();
            // Undoes the on-complete registration made by setBandFirmwareUpdate, so a later update
            // does not reach the old listener through the listener manager.
            manager.getRequestManager().getListenerManager().removeBandFirmwareUpdateListener();
            manager.getRequestManager().getListenerManager().removeBandFirmwareOnCompleteListener();
            // Cleared on every reply, whatever the result code, as long as a request manager
            // exists.
            manager.getRequestManager().setFirmWareUpdating(false);
        }

        if (this.listener != null)
            this.listener.onResult(this.resultCode[0], result[0]);
    }
}
