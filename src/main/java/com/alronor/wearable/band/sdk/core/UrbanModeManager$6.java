package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for getSleepStatus; it passes the status to the caller as an Integer.
 */
class UrbanModeManager$6 implements SDKRequest {
    final OnCompleteListener listener;
    final boolean[] done;
    final int[] resultCode;
    final Object[] result;
    final UrbanModeManager manager;

    UrbanModeManager$6(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
        this.manager = urbanModeManager;
        this.done = done;
        this.resultCode = resultCode;
        this.result = result;
        this.listener = onCompleteListener;
    }

    @Override
    public void onResult(int i, Object obj) {
        this.done[0] = true;
        this.resultCode[0] = i;
        this.result[0] = obj;
        // -1 when the band sent no status
        int sleepStatus = -1;
        if (this.result[0] != null) {
            // A non-null payload must be an Integer, or the cast throws before the retry check and
            // the listener run.
            sleepStatus = ((Integer) this.result[0]).intValue();
        }
        L.d("sleepStatus = " + sleepStatus);
        if (this.manager.getRequestManager() != null) {
            this.manager.getRequestManager().getBandRequestThread().checkRetry();
        }
        OnCompleteListener onCompleteListener = this.listener;
        if (onCompleteListener != null) {
            onCompleteListener.onResult(this.resultCode[0], Integer.valueOf(sleepStatus));
        }
    }
}
