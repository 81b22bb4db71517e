package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for altitudeMeasure; it reports the altitude as an int.
 */
class MeasureModeManager$4 implements SDKRequest {

    final MeasureModeManager manager;
     final boolean[] done;
     final int[] status;
     final Object[] values;
    final BandUrbanMeasureListener listener;

     MeasureModeManager$4(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, BandUrbanMeasureListener listener) {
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

        int altitude = 0;
        if (values[0] != null) {
            // The reply must be an Integer; a null reply reports altitude 0.
            altitude = (int) values[0];
        }

        L.d("altitude : " + altitude);

        if (manager.getRequestManager() != null) {
            manager.getRequestManager().getBandRequestThread().checkRetry();
        }

        if (listener != null) {
            listener.onAlitudeResult(status[0], altitude);
        }

    }

}
