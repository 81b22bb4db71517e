package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanThermoMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.MeasureMode;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;

/**
 * 측정관련
 */
class MeasureModeManager extends BaseBandManager implements MeasureMode {


    public MeasureModeManager(Context context, PWB_SDKManager manager) {
        super(context, manager);
    }

    @Override
    public void ppgMeasure(BandUrbanMeasureListener listener) {
        // One-element arrays let the callback write results that this frame could read; nothing
        // here reads them after sendRequest returns.
        final boolean[] done = {false};
        final int[] status = new int[1];
        // Allocated with length 2, but the callback replaces values[0] with the band's array
        // before reading it, so this inner length is never used.
        final int[][] values = new int[1][2];
        try {

            if(getRequestManager() != null) {
                // Registered before the request is sent, so a reply arriving early still finds the
                // listener; the callback removes it again.
                getRequestManager().getListenerManager().setPPGMeasureRequestListner(listener);
            }

            // Command byte -128 with no payload; the trailing arguments 3 and 1000 are passed as
            // given to sendRequest.
            sendRequest((byte) -128, buildPacket((byte) -128, null), new MeasureModeManager$1(this, done, status, values, listener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bpMeasure(BandUrbanMeasureListener listener) {
        final boolean[] done = {false};
        final int[] status = new int[1];

        final int[][] values = new int[1][2];

        // Mode 16 starts blood pressure; bpStop sends the same command byte -28 with mode 18.
        int bpMode = 16;
        try {
            if (getRequestManager() != null) {
                // Blood pressure shares the PPG listener slot, so a PPG measurement started at the
                // same time replaces this listener.
                getRequestManager().getListenerManager().setPPGMeasureRequestListner(listener);
            }
            sendRequest((byte) -28, buildPacket((byte) -28, new Object[]{bpMode}), new MeasureModeManager$9(this, done, status, values, listener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bpStop(OnCompleteListener listener) {
        L.e("BPStop");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        // Only the mode value differs from bpMeasure; the command byte is the same.
        int bpMode = 18;
        try {
            sendRequest((byte) -28, buildPacket((byte) -28, new Object[]{bpMode}), new MeasureModeManager$10(this, done, status, values, listener), 3, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void thermometerMeasure(BandUrbanThermoMeasureListener listener) {
        L.d("thermoStart");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[][] values = new Object[1][2];


        try {
            if (getRequestManager() != null) {
                getRequestManager().getListenerManager().setThermometerMeasureRequestListener(listener);
            }

            // Waits 10000 rather than the 1000 the stop commands pass.
            sendRequest((byte) -120, buildPacket((byte) -120, null), new MeasureModeManager$2(this, done, status, values, listener), 3, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPPGMeasure(OnCompleteListener listener) {
        L.d("stopPPGMeasure");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] value = new Object[1];
        final Object[] args = new Object[1];

        try {
            // args holds one null element, unlike the start commands, which pass null as the whole
            // argument.
            sendRequest((byte) -126, buildPacket((byte) -126, args), new MeasureModeManager$5(this, done, status, value, listener), 3, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAltitudeMeasure(OnCompleteListener listener) {
        L.d("stopAltitudeMeasure");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        final Object[] args = new Object[1];

        try {

            sendRequest((byte) -122, buildPacket((byte) -122, args), new MeasureModeManager$6(this, done, status, values, listener), 3, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopThermometer(OnCompleteListener listener) {
        L.d("thermoStop");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        final Object[] args = new Object[1];
        try {
            sendRequest((byte) -118, buildPacket((byte) -118, args), new MeasureModeManager$3(this, done, status, values, listener), 3, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void swingStart(OnCompleteListener listener) {

        L.d("swingStart");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        try {
            // Swing start passes 60000, the longest wait in this class.
            sendRequest((byte) -116, buildPacket((byte) -116, null), new MeasureModeManager$7(this, done, status, values, listener), 3, 60000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void swingStop(OnCompleteListener listener) {
        L.d("swingStop");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        final Object[] args = new Object[1];
        try {
            sendRequest((byte) -114, buildPacket((byte) -114, args), new MeasureModeManager$8(this, done, status, values, listener), 3, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void altitudeMeasure(float pressure, BandUrbanMeasureListener listener) {
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        try {
            // Altitude is the only request passing 2 instead of 3, with a 5000 wait; the pressure
            // float is the packet payload.
            sendRequest((byte) -124, buildPacket((byte) -124, new Object[]{pressure}), new MeasureModeManager$4(this, done, status, values, listener), 2, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
