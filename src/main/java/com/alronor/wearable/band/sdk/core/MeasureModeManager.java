/*
 * Sends measurement start and stop commands to the band and turns each reply into a listener
 * callback. Each public method builds a packet for one command byte with buildPacket and hands it
 * to sendRequest together with a new callback object. Any exception is printed and dropped. Each
 * callback stores the reply code and payload in small arrays made by the calling method. It then
 * calls checkRetry on the request manager's band request thread when a request manager exists, and
 * finally passes the code and parsed payload to the caller's listener. The PPG, blood-pressure and
 * thermometer starts also register their listener with the listener manager, and their callbacks
 * clear that registration before notifying.
 */
package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanThermoMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.MeasureMode;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * 측정관련
 */
class MeasureModeManager extends BaseBandManager implements MeasureMode {


    public MeasureModeManager(Context context, PWB_SDKManager manager) {
        super(context, manager);
    }

    /**
     * Starts a PPG measurement. The result arrives later through PpgMeasureCallback, which calls
     * listener.onPPGResult with the status code and three values read from the reply.
     */
    @Override
    public void ppgMeasure(BandUrbanMeasureListener listener) {
        // Single-element holders handed to the callback, which fills them from the reply; this
        // method never reads them after sending. values starts as one row of two ints, but the
        // callback replaces that row with the reply array itself.
        final boolean[] done = {false};
        final int[] status = new int[1];
        final int[][] values = new int[1][2];
        try {

            // Registration lets the listener manager hold the listener while the measurement runs,
            // and PpgMeasureCallback removes it before notifying. Without a request manager the
            // command is still sent.
            if(getRequestManager() != null) {
                getRequestManager().getListenerManager().setPPGMeasureRequestListner(listener);
            }

            // The same command byte goes to both buildPacket and sendRequest, and the start
            // command carries no arguments. An exception from building or sending is only printed,
            // so this method never reports it to the listener.
            sendRequest((byte) -128, buildPacket((byte) -128, null), new PpgMeasureCallback(this, done, status, values, listener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a blood-pressure measurement, registered in the same PPG listener slot that
     * ppgMeasure uses, and reports through BpMeasureCallback to listener.onBPResult.
     */
    @Override
    public void bpMeasure(BandUrbanMeasureListener listener) {
        final boolean[] done = {false};
        final int[] status = new int[1];

        final int[][] values = new int[1][2];

        // bpMeasure and bpStop send the same command byte and differ only in this mode value in
        // the packet arguments: 16 here and 18 in bpStop.
        int bpMode = 16;
        try {
            if (getRequestManager() != null) {
                getRequestManager().getListenerManager().setPPGMeasureRequestListner(listener);
            }
            sendRequest((byte) -28, buildPacket((byte) -28, new Object[]{bpMode}), new BpMeasureCallback(this, done, status, values, listener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops a blood-pressure measurement. The listener gets the status code and the raw reply
     * unchanged, and no listener registration is touched.
     */
    @Override
    public void bpStop(OnCompleteListener listener) {
        L.e("BPStop");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        int bpMode = 18;
        try {
            sendRequest((byte) -28, buildPacket((byte) -28, new Object[]{bpMode}), new BpStopCallback(this, done, status, values, listener), 3, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a thermometer reading. It passes 10000 as the last sendRequest argument, where most
     * other commands here pass 1000.
     */
    @Override
    public void thermometerMeasure(BandUrbanThermoMeasureListener listener) {
        L.d("thermoStart");
        final boolean[] done = {false};
        final int[] status = new int[1];
        // Held as Object rows because the callback expects a reply that mixes a Float temperature
        // with an Integer device status.
        final Object[][] values = new Object[1][2];


        try {
            if (getRequestManager() != null) {
                getRequestManager().getListenerManager().setThermometerMeasureRequestListener(listener);
            }

            sendRequest((byte) -120, buildPacket((byte) -120, null), new ThermometerMeasureCallback(this, done, status, values, listener), 3, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops PPG measurement. args holds one null element, so buildPacket gets a one-element array
     * rather than the null that the start commands pass.
     */
    @Override
    public void stopPPGMeasure(OnCompleteListener listener) {
        L.d("stopPPGMeasure");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] value = new Object[1];
        final Object[] args = new Object[1];

        try {
            sendRequest((byte) -126, buildPacket((byte) -126, args), new StopPPGMeasureCallback(this, done, status, value, listener), 3, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops altitude measurement with the same one-null-element argument array as the other stop
     * commands. StopAltitudeMeasureCallback forwards the raw reply.
     */
    @Override
    public void stopAltitudeMeasure(OnCompleteListener listener) {
        L.d("stopAltitudeMeasure");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        final Object[] args = new Object[1];

        try {

            sendRequest((byte) -122, buildPacket((byte) -122, args), new StopAltitudeMeasureCallback(this, done, status, values, listener), 3, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the thermometer. It leaves the thermometer listener registration alone; only
     * ThermometerMeasureCallback removes it.
     */
    @Override
    public void stopThermometer(OnCompleteListener listener) {
        L.d("thermoStop");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        final Object[] args = new Object[1];
        try {
            sendRequest((byte) -118, buildPacket((byte) -118, args), new StopThermometerCallback(this, done, status, values, listener), 3, 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts swing tracking and passes 60000 as the last sendRequest argument, the largest value
     * in this class. SwingStartCallback gives the listener a two-value float array instead of the
     * raw reply.
     */
    @Override
    public void swingStart(OnCompleteListener listener) {

        L.d("swingStart");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        try {
            sendRequest((byte) -116, buildPacket((byte) -116, null), new SwingStartCallback(this, done, status, values, listener), 3, 60000);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops swing tracking. The listener receives the status code and the raw reply unchanged.
     */
    @Override
    public void swingStop(OnCompleteListener listener) {
        L.d("swingStop");
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        final Object[] args = new Object[1];
        try {
            sendRequest((byte) -114, buildPacket((byte) -114, args), new SwingStopCallback(this, done, status, values, listener), 3, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures altitude from the given pressure, which is boxed to a Float and sent as the only
     * packet argument. It passes 2 and 5000 to sendRequest, while every other command here passes
     * 3 first. No listener is registered with the listener manager, so the result reaches the
     * caller only through AltitudeMeasureCallback.
     */
    @Override
    public void altitudeMeasure(float pressure, BandUrbanMeasureListener listener) {
        final boolean[] done = {false};
        final int[] status = new int[1];
        final Object[] values = new Object[1];
        try {
            sendRequest((byte) -124, buildPacket((byte) -124, new Object[]{pressure}), new AltitudeMeasureCallback(this, done, status, values, listener), 2, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a PPG reply into an onPPGResult call and ends the listener registration made by
     * ppgMeasure.
     */
    static class PpgMeasureCallback implements SDKRequest {
        final MeasureModeManager manager;
         final boolean[] done;
         final int[] status;
        final int[][] values;
        final BandUrbanMeasureListener listener;

         PpgMeasureCallback(MeasureModeManager manager, boolean[] done, int[] status, int[][] values, BandUrbanMeasureListener listener) {
            this.manager = manager;
            this.done = done;
            this.status = status;
            this.values = values;
            this.listener = listener;
        }

        /**
         * The shared holders are filled first, then checkRetry runs, and only then is the
         * registration cleared and the caller notified. The cast requires the reply to be an int
         * array or null.
         */
        public void onResult(int code, Object reply) {
            done[0] = true;
            status[0] = code;
            values[0] = (int[]) reply;
            int result = -1;
            int hrm = 0;
            int stress = 0;
            // A null reply keeps the defaults, so the listener gets result -1, hrm 0 and stress 0.
            // A non-null reply needs at least three elements; for example {0, 72, 35} gives result
            // 0, hrm 72 and stress 35.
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
                // Both the removal and this null assignment happen before onPPGResult, so the
                // listener is no longer registered when it runs.
                manager.getRequestManager().getListenerManager().setMeasurePPGRequestListener(null);
                listener.onPPGResult(status[0], result, hrm, stress);
            }


        }


    }

    /**
     * Turns a thermometer reply into an onThermoResult call and clears the registration made by
     * thermometerMeasure.
     */
    static class ThermometerMeasureCallback implements SDKRequest {
        final MeasureModeManager manager;
         final boolean[] done;
         final int[] status;
        final Object[][] values;
        final BandUrbanThermoMeasureListener listener;

         ThermometerMeasureCallback(MeasureModeManager manager, boolean[] done, int[] status, Object[][] values, BandUrbanThermoMeasureListener listener) {
            this.manager = manager;
            this.done = done;
            this.status = status;
            this.values = values;
            this.listener = listener;
        }

        public void onResult(int code, Object reply) {
            done[0] = true;
            status[0] = code;
            values[0] = (Object[]) reply;
            float temperature = 0.0F;
            int deviceStatus = 0;
            // Each slot is cast from Object and unboxed, so slot 0 must hold a Float and slot 1 an
            // Integer. A null reply gives 0.0 and 0. For example {36.5f, 1} gives temperature 36.5
            // and device status 1.
            if (values[0] != null) {
                temperature = (float) values[0][0];
                deviceStatus = (int) values[0][1];
            }

            L.d("thermo : " + temperature);

            if (manager.getRequestManager() != null) {
                manager.getRequestManager().getBandRequestThread().checkRetry();
            }

            // The listener is called with the device status before the temperature, the reverse of
            // their order in the reply.
            if (listener != null) {
                manager.getRequestManager().getListenerManager().removeThermometerMeasureRequestListener();
                manager.getRequestManager().getListenerManager().setMeasureThermometerRequestListener(null);
                listener.onThermoResult(status[0], deviceStatus, temperature);
            }


        }


    }

    /**
     * Passes the stop-thermometer reply through unchanged after the shared retry check.
     */
    static class StopThermometerCallback implements SDKRequest {
        final MeasureModeManager manager;
         final boolean[] done;
         final int[] status;
         final Object[] values;
        final OnCompleteListener listener;

         StopThermometerCallback(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, OnCompleteListener listener) {
            this.manager = manager;
            this.done = done;
            this.status = status;
            this.values = values;
            this.listener = listener;
        }

        /**
         * The reply is stored without a cast, so any payload type, including null, reaches the
         * listener as is.
         */
        public void onResult(int code, Object reply) {
            done[0] = true;
            status[0] = code;
            values[0] = reply;
            L.d();


            if (manager.getRequestManager() != null) {
                manager.getRequestManager().getBandRequestThread().checkRetry();
            }

            if (listener != null) {
                listener.onResult(status[0], values[0]);
            }

        }
    }

    /**
     * Turns an altitude reply into an onAlitudeResult call. It touches no listener registration.
     */
    static class AltitudeMeasureCallback implements SDKRequest {

        final MeasureModeManager manager;
         final boolean[] done;
         final int[] status;
         final Object[] values;
        final BandUrbanMeasureListener listener;

         AltitudeMeasureCallback(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, BandUrbanMeasureListener listener) {
            this.manager = manager;
            this.done = done;
            this.status = status;
            this.values = values;
            this.listener = listener;
        }

        public void onResult(int code, Object reply) {
            done[0] = true;
            status[0] = code;
            values[0] = reply;

            int altitude = 0;
            // The reply must be an Integer, because it is unboxed straight to int; a null reply
            // gives altitude 0.
            if (values[0] != null) {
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

    /**
     * Forwards the stop-PPG reply unchanged. It leaves the PPG listener slot alone; only the PPG
     * and blood-pressure start callbacks clear it.
     */
    static class StopPPGMeasureCallback implements SDKRequest {
        final MeasureModeManager manager;
         final boolean[] done;
         final int[] status;
         final Object[] values;
        final OnCompleteListener listener;

         StopPPGMeasureCallback(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, OnCompleteListener listener) {
            this.manager = manager;
            this.done = done;
            this.status = status;
            this.values = values;
            this.listener = listener;
        }

        public void onResult(int code, Object reply) {
            done[0] = true;
            status[0] = code;
            values[0] = reply;
            L.d();


            if (manager.getRequestManager() != null) {
                manager.getRequestManager().getBandRequestThread().checkRetry();
            }


            if (listener != null) {
                listener.onResult(status[0], values[0]);
            }

        }
    }

    /**
     * Forwards the stop-altitude reply unchanged after the shared retry check.
     */
    static class StopAltitudeMeasureCallback implements SDKRequest {
        final MeasureModeManager manager;
         final boolean[] done;
         final int[] status;
         final Object[] values;
        final OnCompleteListener listener;

         StopAltitudeMeasureCallback(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, OnCompleteListener listener) {
            this.manager = manager;
            this.done = done;
            this.status = status;
            this.values = values;
            this.listener = listener;
        }

        public void onResult(int code, Object reply) {
            done[0] = true;
            status[0] = code;
            values[0] = reply;
            L.d();


            if (manager.getRequestManager() != null) {
                manager.getRequestManager().getBandRequestThread().checkRetry();
            }

            if (listener != null) {
                listener.onResult(status[0], values[0]);
            }

        }
    }

    /**
     * Turns a swing-start reply into a two-value float array for the listener.
     */
    static class SwingStartCallback implements SDKRequest {
        final MeasureModeManager manager;
         final boolean[] done;
         final int[] status;
         final Object[] values;
        final OnCompleteListener listener;

         SwingStartCallback(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, OnCompleteListener listener) {
            this.manager = manager;
            this.done = done;
            this.status = status;
            this.values = values;
            this.listener = listener;
        }

        public void onResult(int code, Object reply) {
            done[0] = true;
            status[0] = code;
            values[0] = reply;


            // A fresh two-element zero array stands in when the reply is null, so both reads below
            // still succeed. A non-null reply must be a float array with at least two elements,
            // and that same array, not a copy, is passed to the listener.
            float[] stats = new float[2];
            if (values[0] != null) {
                stats = (float[]) values[0];
            }
            L.d(stats[0] + " / " + stats[1]);

            if (manager.getRequestManager() != null) {
                manager.getRequestManager().getBandRequestThread().checkRetry();
            }


            if (listener != null) {
                listener.onResult(status[0], stats);
            }

        }
    }

    /**
     * Forwards the swing-stop reply unchanged after the shared retry check.
     */
    static class SwingStopCallback implements SDKRequest {
        final MeasureModeManager manager;
         final boolean[] done;
         final int[] status;
         final Object[] values;
        final OnCompleteListener listener;

         SwingStopCallback(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, OnCompleteListener listener) {
            this.manager = manager;
            this.done = done;
            this.status = status;
            this.values = values;
            this.listener = listener;
        }

        public void onResult(int code, Object reply) {
            done[0] = true;
            status[0] = code;
            values[0] = reply;
            L.d();


            if (manager.getRequestManager() != null) {
                manager.getRequestManager().getBandRequestThread().checkRetry();
            }


            if (listener != null) {
                listener.onResult(status[0], values[0]);
            }

        }
    }

    /**
     * Turns a blood-pressure reply into an onBPResult call and clears the PPG listener slot that
     * bpMeasure filled.
     */
    static class BpMeasureCallback implements SDKRequest {
        final MeasureModeManager manager;
         final boolean[] done;
         final int[] status;
         final int[][] values;
        final BandUrbanMeasureListener listener;

         BpMeasureCallback(MeasureModeManager manager, boolean[] done, int[] status, int[][] values, BandUrbanMeasureListener listener) {
            this.manager = manager;
            this.done = done;
            this.status = status;
            this.values = values;
            this.listener = listener;
        }

        public void onResult(int code, Object reply) {
            done[0] = true;
            status[0] = code;
            values[0] = (int[]) reply;

            int result = -1;
            int hrm = 0;
            int stress = 0;
            // Uses the same three-slot layout as the PPG reply: a null reply gives -1, 0 and 0,
            // and a non-null reply needs at least three ints.
            if (values[0] != null) {
                result = values[0][0];
                hrm = values[0][1];
                stress = values[0][2];
            }


            if (manager.getRequestManager() != null) {
                manager.getRequestManager().getBandRequestThread().checkRetry();
            }

            // Clears the PPG slot because bpMeasure registered its listener there, not in a
            // separate blood-pressure slot.
            if (listener != null) {
                manager.getRequestManager().getListenerManager().removePPGMeasureRequestListner();
                manager.getRequestManager().getListenerManager().setMeasurePPGRequestListener(null);
                listener.onBPResult(status[0], result, hrm, stress);
            }



        }
    }

    /**
     * Forwards the blood-pressure stop reply unchanged.
     */
    static class BpStopCallback implements SDKRequest {
        final MeasureModeManager manager;
         final boolean[] done;
         final int[] status;
         final Object[] values;
        final OnCompleteListener listener;

         BpStopCallback(MeasureModeManager manager, boolean[] done, int[] status, Object[] values, OnCompleteListener listener) {
            this.manager = manager;
            this.done = done;
            this.status = status;
            this.values = values;
            this.listener = listener;
        }

        /**
         * The stored reply is passed to the listener exactly as received, after checkRetry has run
         * when a request manager exists.
         */
        public void onResult(int code, Object reply) {
            done[0] = true;
            status[0] = code;
            values[0] = reply;
            L.d();



            if (manager.getRequestManager() != null) {
                manager.getRequestManager().getBandRequestThread().checkRetry();
            }

            if (listener != null) {
                listener.onResult(status[0], values[0]);
            }

        }
    }
}
