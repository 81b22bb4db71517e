package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for bpStop; it passes the raw reply object through unchanged.
 */
class MeasureModeManager$10 implements SDKRequest {
    final MeasureModeManager manager;
     final boolean[] done;
     final int[] status;
     final Object[] values;
    final OnCompleteListener listener;

     MeasureModeManager$10(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, OnCompleteListener listener) {
        this.manager = manager;
        this.done = done;
        this.status = status;
        this.values = values;
        this.listener = listener;
    }

    public void onResult(int r, Object var) {
        done[0] = true;
        status[0] = r;
        values[0] = var;
        L.d();



        if (manager.getRequestManager() != null) {
            // Runs before the listener so the request thread is notified even when no listener was
            // given.
            manager.getRequestManager().getBandRequestThread().checkRetry();
        }

        if (listener != null) {
            listener.onResult(status[0], values[0]);
        }

    }
}
