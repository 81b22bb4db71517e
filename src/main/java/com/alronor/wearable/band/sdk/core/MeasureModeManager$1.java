package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for ppgMeasure; it reports result, hrm and stress from the band's int array.
 */
class MeasureModeManager$1 implements SDKRequest {
    final MeasureModeManager manager;
     final boolean[] done;
     final int[] status;
    final int[][] values;
    final BandUrbanMeasureListener listener;

     MeasureModeManager$1(MeasureModeManager manager, boolean[] done, int[] status, int[][] values, BandUrbanMeasureListener listener) {
        this.manager = manager;
        this.done = done;
        this.status = status;
        this.values = values;
        this.listener = listener;
    }

    public void onResult(int r, Object var) {
        done[0] = true;
        status[0] = r;
        // Throws ClassCastException if the reply is not an int[]; a null reply is allowed.
        values[0] = (int[]) var;
        int result = -1;
        int hrm = 0;
        int stress = 0;
        // The reply needs at least three entries; a null reply gives result -1 with hrm and stress
        // at 0.
        if (values[0] != null) {
            result = values[0][0];
            hrm = values[0][1];
            stress = values[0][2];
        }
        L.d("status : " + result + ",hrm : " + hrm + ", stress : " + stress);

        if (manager.getRequestManager() != null) {
            manager.getRequestManager().getBandRequestThread().checkRetry();
        }

        if (listener != null) {
            // Uses getRequestManager without a null check, although the checkRetry above allows null.
            manager.getRequestManager().getListenerManager().removePPGMeasureRequestListner();
            manager.getRequestManager().getListenerManager().setMeasurePPGRequestListener(null);
            listener.onPPGResult(status[0], result, hrm, stress);
        }


    }


}
