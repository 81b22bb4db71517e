/*
 * Handles the band's reply to a water lock read. It keeps no finished flag, only the code and
 * value slots shared with the caller, and then runs checkRetry and notifies the listener.
 */
package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

class GetWaterLockDisplayCallback implements SDKRequest {
    final SettingManager manager;
    final int[] resultCode;
    final Object[] result;
    final OnCompleteListener listener;

    GetWaterLockDisplayCallback(SettingManager manager, int[] resultCode, Object[] result, OnCompleteListener listener)
    {
        this.manager = manager;
        this.resultCode = resultCode;
        this.result = result;
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, Object values) {
        this.resultCode[0] = resultCode;
        this.result[0] = values;
        // The reply is still stored and the listener still called when there is no request
        // manager.
        if (manager.getRequestManager() != null) {
            manager.getRequestManager().getBandRequestThread().checkRetry();
        }

        if (this.listener != null)
            this.listener.onResult(this.resultCode[0], result[0]);
    }
}
