package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanThermoMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for thermometerMeasure; the reply is expected as an Object array holding a Float
 * temperature and an Integer device status.
 */
class MeasureModeManager$2 implements SDKRequest {
    final MeasureModeManager manager;
     final boolean[] done;
     final int[] status;
    final Object[][] values;
    final BandUrbanThermoMeasureListener listener;

     MeasureModeManager$2(MeasureModeManager manager, boolean[] done, int[] status, Object[][] values, BandUrbanThermoMeasureListener listener) {
        this.manager = manager;
        this.done = done;
        this.status = status;
        this.values = values;
        this.listener = listener;
    }

    public void onResult(int r, Object var) {
        done[0] = true;
        status[0] = r;
        values[0] = (Object[]) var;
        float temperature = 0.0F;
        int deviceStatus = 0;
        if (values[0] != null) {
            // The cast unboxes; any other boxed type throws ClassCastException.
            temperature = (float) values[0][0];
            deviceStatus = (int) values[0][1];
        }

        L.d("thermo : " + temperature);

        if (manager.getRequestManager() != null) {
            manager.getRequestManager().getBandRequestThread().checkRetry();
        }

        if (listener != null) {
            // Unregisters the thermometer listener before delivering, so a later reply does not
            // reach it twice.
            manager.getRequestManager().getListenerManager().removeThermometerMeasureRequestListener();
            manager.getRequestManager().getListenerManager().setMeasureThermometerRequestListener(null);
            listener.onThermoResult(status[0], deviceStatus, temperature);
        }


    }


}
