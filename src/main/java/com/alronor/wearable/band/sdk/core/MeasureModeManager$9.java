package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for bpMeasure; it has the same layout as the PPG callback but reports through
 * onBPResult.
 */
class MeasureModeManager$9 implements SDKRequest {
    final MeasureModeManager manager;
     final boolean[] done;
     final int[] status;
     final int[][] values;
    final BandUrbanMeasureListener listener;

     MeasureModeManager$9(MeasureModeManager manager, boolean[] done, int[] status, int[][] values, BandUrbanMeasureListener listener) {
        this.manager = manager;
        this.done = done;
        this.status = status;
        this.values = values;
        this.listener = listener;
    }

    public void onResult(int r, Object var) {
        done[0] = true;
        status[0] = r;
        values[0] = (int[]) var;

        int result = -1;
        int hrm = 0;
        int stress = 0;
        // The same three-entry layout as PPG; a null reply gives result -1.
        if (values[0] != null) {
            result = values[0][0];
            hrm = values[0][1];
            stress = values[0][2];
        }


        if (manager.getRequestManager() != null) {
            manager.getRequestManager().getBandRequestThread().checkRetry();
        }

        if (listener != null) {
            // Clears the shared PPG listener slot that bpMeasure registered.
            manager.getRequestManager().getListenerManager().removePPGMeasureRequestListner();
            manager.getRequestManager().getListenerManager().setMeasurePPGRequestListener(null);
            listener.onBPResult(status[0], result, hrm, stress);
        }



    }
}
