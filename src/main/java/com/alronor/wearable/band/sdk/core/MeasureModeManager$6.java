package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for stopAltitudeMeasure; it forwards the status and raw reply.
 */
class MeasureModeManager$6 implements SDKRequest {
    final MeasureModeManager manager;
     final boolean[] done;
     final int[] status;
     final Object[] values;
    final OnCompleteListener listener;

     MeasureModeManager$6(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, OnCompleteListener listener) {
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
            manager.getRequestManager().getBandRequestThread().checkRetry();
        }

        if (listener != null) {
            listener.onResult(status[0], values[0]);
        }

    }
}
