package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for swingStart; it reports two floats from the band.
 */
class MeasureModeManager$7 implements SDKRequest {
    final MeasureModeManager manager;
     final boolean[] done;
     final int[] status;
     final Object[] values;
    final OnCompleteListener listener;

     MeasureModeManager$7(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, OnCompleteListener listener) {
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


        // A null reply gives the listener {0.0, 0.0} instead of null.
        float[] stats = new float[2];
        if (values[0] != null) {
            stats = (float[]) values[0];
        }
        // A reply array shorter than 2 throws here.
        L.d(stats[0] + " / " + stats[1]);

        if (manager.getRequestManager() != null) {
            manager.getRequestManager().getBandRequestThread().checkRetry();
        }


        if (listener != null) {
            listener.onResult(status[0], stats);
        }

    }
}
