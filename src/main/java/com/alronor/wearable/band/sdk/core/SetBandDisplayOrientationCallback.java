/*
 * Completes a display orientation request. It flags the request finished and stores the code and
 * value in slots shared with SettingManager. It calls checkRetry on the band request thread when
 * one is available, and finally passes the stored pair to the listener.
 */
package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

class SetBandDisplayOrientationCallback implements SDKRequest {
    final SettingManager manager;
    final boolean[] finished;
    final int[] resultCode;
    final Object[] result;
    final OnCompleteListener listener;

    SetBandDisplayOrientationCallback(SettingManager manager, boolean[] finished, int[] resultCode, Object[] result, OnCompleteListener listener)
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
        // checkRetry runs before the listener, so a listener that starts another request does so
        // only after this call.
        if (manager.getRequestManager() != null) {
            manager.getRequestManager().getBandRequestThread().checkRetry();
        }

        if (this.listener != null)
            this.listener.onResult(this.resultCode[0], result[0]);
    }
}
