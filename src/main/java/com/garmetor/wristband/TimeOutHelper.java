/*
 * Turns device commands that need a later confirmation into timed requests. When the connector
 * reports a send, onCommandSent posts a delayed message on a main-looper Handler. When the
 * device's reply arrives in onResponse, the pending message is removed and the result goes to the
 * TimeOutHelperListener; a message that fires first reports failure or closes a stream. A queued
 * message is the record that a request still awaits its reply, so a reply with nothing pending is
 * treated as unsolicited. Two flags under the object's monitor track whether the type 4 health
 * stream and the G-sensor stream were confirmed open, and setListener must be called before the
 * first send result arrives.
 */
package com.garmetor.wristband;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garmetor.wristband.protocol.ByteUtils;
import com.garmetor.wristband.protocol.DeviceConnection;
import com.garmetor.wristband.protocol.DevicePacket;
import com.garmetor.wristband.protocol.SyncListener;

class TimeOutHelper implements SyncListener {

    /**
     * Codes 2 to 5 close health types 0 to 3 when their measuring time runs out; code 6 waits for
     * the type 4 open reply, and code 7 ends an open type 4 stream.
     */
    private final static int MSG_USER_UNBIND = 1;
    private final static int MSG_CLOSE_HEALTHY_DATA = 2;
    private final static int MSG_CLOSE_HEALTHY_DATA_1 = 3;
    private final static int MSG_CLOSE_HEALTHY_DATA_2 = 4;
    private final static int MSG_CLOSE_HEALTHY_DATA_3 = 5;
    private final static int MSG_OPEN_HEALTHY_DATA_TIMEOUT = 6;
    private final static int MSG_CLOSE_HEALTHY_DATA_RETRY = 7;
    private final static int MSG_GSENSOR_TIMEOUT = 8;
    private final static int MSG_RESTART_TIMEOUT = 9;

    /**
     * All confirmation waits are 5 s; only an open type 4 stream gets LONG_TIMEOUT_MS, 30 s.
     */
    private final static int DEFAULT_TIMEOUT_MS = 5000;
    private final static int LONG_TIMEOUT_MS = 30 * 1000;
    private final static int ACK_TIMEOUT_MS = 5000;
    private final static int GSENSOR_TIMEOUT_MS = 5000;
    private final static int RESTART_TIMEOUT_MS = 5000;

    /**
     * Built on the main looper, so every timeout below runs on the main thread, whatever thread
     * posted it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_USER_UNBIND:
                    // Reached only when no reply came within DEFAULT_TIMEOUT_MS, since onResponse
                    // removes this message before reporting.
                    listener.onUserUnBind(false);
                    break;

                case MSG_CLOSE_HEALTHY_DATA:
                    // The measuring time for type 0 ran out, so the device is asked to close it;
                    // types 1 to 3 below work the same way.
                    wristbandDevice.closeHealthyRealTimeData(0);
                    break;

                case MSG_CLOSE_HEALTHY_DATA_1:
                    wristbandDevice.closeHealthyRealTimeData(1);
                    break;

                case MSG_CLOSE_HEALTHY_DATA_2:
                    wristbandDevice.closeHealthyRealTimeData(2);
                    break;

                case MSG_CLOSE_HEALTHY_DATA_3:
                    wristbandDevice.closeHealthyRealTimeData(3);
                    break;

                case MSG_OPEN_HEALTHY_DATA_TIMEOUT:
                    // No open reply came within ACK_TIMEOUT_MS, so type 4 is reported as not
                    // opened.
                    listener.onOpenHealthyRealTimeData(
                            4,
                            false
                    );
                    break;

                // The type 4 stream stays open for at most LONG_TIMEOUT_MS and is then closed.
                case MSG_CLOSE_HEALTHY_DATA_RETRY:
                    wristbandDevice.closeHealthyRealTimeData(4);
                    break;

                case MSG_GSENSOR_TIMEOUT:
                    // No G-sensor reply came within GSENSOR_TIMEOUT_MS.
                    listener.onOpenGSensor(false);
                    break;

                case MSG_RESTART_TIMEOUT:
                    listener.onRestartWristband(false);
                    break;
                default:
                    break;
            }
        }
    };

    private TimeOutHelperListener listener;

    /**
     * Set only after the device confirms the stream open in time; read when a later reply arrives
     * with no request pending.
     */
    private boolean healthyRealTimeOpen = false;
    private boolean gSensorOpen = false;
    /**
     * Close commands go back through this device, whose connector this object also listens to.
     */
    private WristbandDevice wristbandDevice;

    public TimeOutHelper(WristbandDevice wristbandDevice) {
        this.wristbandDevice = wristbandDevice;
        // From construction on, every send result and response of that connector reaches this
        // object.
        wristbandDevice.bleConnector.addListener(this);
    }

    /**
     * Types 0 to 3 only drop their scheduled close; type 4 also clears the open flag and both of
     * its pending messages, so neither a late timeout nor a late close runs.
     */
    void cancelTimeout(int type) {

        switch (type) {
            case 0:
                handler.removeMessages(MSG_CLOSE_HEALTHY_DATA);
                break;

            case 1:
                handler.removeMessages(MSG_CLOSE_HEALTHY_DATA_1);
                break;

            case 2:
                handler.removeMessages(MSG_CLOSE_HEALTHY_DATA_2);
                break;

            case 3:
                handler.removeMessages(MSG_CLOSE_HEALTHY_DATA_3);
                break;

            case 4:

                setHealthyRealTimeOpen(false);

                removeMessage(MSG_OPEN_HEALTHY_DATA_TIMEOUT);
                removeMessage(MSG_CLOSE_HEALTHY_DATA_RETRY);

                break;

            default:
                break;
        }
    }

    void cancelGSensorTimeout() {
        // Clearing the flag together with the timeout means a later G-sensor reply is treated as
        // unsolicited.
        setGSensorOpen(false);
        removeMessage(MSG_GSENSOR_TIMEOUT);
    }

    @Override
    public boolean onCommandSent(boolean isSuccess, DeviceConnection device, DevicePacket packet) {

        byte targetCopy = device.getTarget();
        byte commandCopy = packet.getCommand();
        int delayMillis;

        switch (targetCopy) {
            case 5:

                switch (commandCopy) {
                    case 6:
                        byte[] dataCopy = packet.getData();
                        // measuring duration in minutes, two minutes when not given
                        delayMillis = 2 * 60 * 1000;

                        if (dataCopy != null && dataCopy.length >= 4) {
                            // The & 0xFF reads the byte as 0 to 255 minutes. Example: byte 3 equal
                            // to 5 gives 5 * 60 * 1000 = 300000 ms; a value of 0 gives no delay,
                            // so the close message is due at once.
                            delayMillis = (int) (dataCopy[3] & 0xFF) * 60 * 1000;
                        }

                        // Types 0 to 3 are reported as soon as the send result is known and get a
                        // close scheduled; type 4 is reported only after the device replies or the
                        // timeout fires.
                        if (ByteUtils.isHealthyAll(packet.getData())) {
                            if (isSuccess) {
                                sendDelayed(MSG_CLOSE_HEALTHY_DATA, delayMillis);
                            }
                            listener.onOpenHealthyRealTimeData(0, isSuccess);

                        } else if (ByteUtils.isHeartRate(packet.getData())) {

                            if (isSuccess) {
                                sendDelayed(MSG_CLOSE_HEALTHY_DATA_1, delayMillis);
                            }

                            listener.onOpenHealthyRealTimeData(1, isSuccess);

                        } else if (ByteUtils.isBloodOxygen(packet.getData())) {
                            if (isSuccess) {
                                sendDelayed(MSG_CLOSE_HEALTHY_DATA_2, delayMillis);
                            }
                            listener.onOpenHealthyRealTimeData(2, isSuccess);

                        } else if (ByteUtils.isBloodPressure(packet.getData())) {
                            if (isSuccess) {
                                sendDelayed(MSG_CLOSE_HEALTHY_DATA_3, delayMillis);
                            }

                            listener.onOpenHealthyRealTimeData(3, isSuccess);

                        } else if (ByteUtils.isEcg(packet.getData())) {
                            if (isSuccess) {
                                // For type 4 a successful send only starts the wait for the
                                // device's open reply.
                                sendDelayed(MSG_OPEN_HEALTHY_DATA_TIMEOUT, ACK_TIMEOUT_MS);
                            } else {
                                listener.onOpenHealthyRealTimeData(4, false);
                            }
                        }
                        break;

                    case 49:
                        // The G-sensor open follows the same pattern: a successful send waits for
                        // the reply, a failed one is reported at once.
                        if (isSuccess) {
                            sendDelayed(MSG_GSENSOR_TIMEOUT, GSENSOR_TIMEOUT_MS);
                        } else {
                            listener.onOpenGSensor(false);
                        }

                        break;

                    default:
                        break;
                }
                break;

            case 3:

                switch (commandCopy) {
                    case 5:
                        if (isSuccess) {
                            // Unbind and restart below work the same way, each with its own 5 s
                            // timeout.
                            sendDelayed(MSG_USER_UNBIND, DEFAULT_TIMEOUT_MS);
                        } else {
                            listener.onUserUnBind(false);
                        }

                        break;

                    default:
                        break;
                }
                break;

            case 2:
                switch (commandCopy) {
                    case 66:

                        if (isSuccess) {
                            sendDelayed(MSG_RESTART_TIMEOUT, RESTART_TIMEOUT_MS);
                        } else {
                            listener.onRestartWristband(false);
                        }

                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponse(final DeviceConnection device, DevicePacket packet) {

        byte targetCopy = device.getTarget();
        byte commandCopy = packet.getCommand();
        byte[] dataCopy = packet.getData();

        switch (targetCopy) {
            case 5:
                switch (commandCopy) {
                    case 65:
                        boolean isOpen;
                        // Only a first data byte of 1 counts as open.
                        if (dataCopy[0] == 1) {
                            isOpen = true;
                        } else {
                            isOpen = false;
                        }

                        // A pending timeout means the open was requested: the reply is reported,
                        // the timeout dropped, and a confirmed open gets a close scheduled 30 s
                        // later.
                        if (hasMessage(MSG_OPEN_HEALTHY_DATA_TIMEOUT)) {
                            listener.onOpenHealthyRealTimeData(4, isOpen);
                            removeMessage(MSG_OPEN_HEALTHY_DATA_TIMEOUT);
                            if (isOpen) {
                                setHealthyRealTimeOpen(true);
                                sendDelayed(MSG_CLOSE_HEALTHY_DATA_RETRY, LONG_TIMEOUT_MS);
                            }
                        } else {
                            // With no request pending the reply is unsolicited; if it says open,
                            // or the stream was marked open, the flag is cleared and the stream
                            // closed. Example: a reply of 1 that arrives after the 5 s timeout has
                            // already reported failure closes the stream instead of being
                            // reported.
                            if (isOpen || isHealthyRealTimeOpen()) {
                                //close
                                setHealthyRealTimeOpen(false);
                                wristbandDevice.closeHealthyRealTimeData(4);
                            }
                        }
                        break;

                    case 51:
                        boolean isOpenGSensor;
                        if (dataCopy[0] == 1) {
                            isOpenGSensor = true;
                        } else {
                            isOpenGSensor = false;
                        }

                        // Same handling as the type 4 reply, except that a confirmed G-sensor open
                        // gets no scheduled close.
                        if (hasMessage(MSG_GSENSOR_TIMEOUT)) {
                            listener.onOpenGSensor(isOpenGSensor);
                            removeMessage(MSG_GSENSOR_TIMEOUT);
                            if (isOpenGSensor) {
                                setGSensorOpen(true);
                            }
                        } else {
                            if (isOpenGSensor || isGSensorOpen()) {
                                //close
                                setGSensorOpen(false);
                                wristbandDevice.closeGSensor();
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 3:

                switch (commandCopy) {
                    case 8:
                        // A reply with no pending timeout, whether late or unrequested, is
                        // dropped; otherwise success means a first data byte of 0.
                        if (hasMessage(MSG_USER_UNBIND)) {
                            removeMessage(MSG_USER_UNBIND);
                            listener.onUserUnBind(dataCopy != null && dataCopy.length >= 1 && dataCopy[0] == 0);
                        }

                        break;

                    default:
                        break;
                }
                break;

            case 2:
                switch (commandCopy) {
                    case 67:
                        // A restart reply counts as success whatever its data; only the timeout
                        // reports failure.
                        if (hasMessage(MSG_RESTART_TIMEOUT)) {
                            removeMessage(MSG_RESTART_TIMEOUT);

                            listener.onRestartWristband(true);
                        }
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onDisconnect(boolean isBleConnected, boolean isDeviceConnected) {

        return false;
    }

    @Override
    public boolean onConnectFailed(int error) {

        return false;
    }

    @Override
    public boolean onReady() {

        return false;
    }

    private void sendDelayed(int what, int delayMillis) {
        // obtainMessage ties the message to this handler, so removeMessages and hasMessages with
        // the same code find it; posting a code twice queues two messages, and removeMessages
        // drops all of them.
        Message message = handler.obtainMessage(what);
        handler.sendMessageDelayed(message, delayMillis);
    }

    private void setHealthyRealTimeOpen(boolean open) {
        // Guarded by this object's monitor so that a write on one thread is seen by a read on
        // another.
        synchronized (this) {
            this.healthyRealTimeOpen = open;
        }
    }

    private void removeMessage(int what) {
        handler.removeMessages(what);
    }

    private boolean isHealthyRealTimeOpen() {
        synchronized (this) {
            return healthyRealTimeOpen;
        }
    }

    private void setGSensorOpen(boolean gSensorOpen) {
        synchronized (this) {
            this.gSensorOpen = gSensorOpen;
        }
    }

    private boolean isGSensorOpen() {
        synchronized (this) {
            return gSensorOpen;
        }
    }

    private boolean hasMessage(int what) {
        // Only messages still queued count; one that has already run is gone, which is how a
        // timeout that fired makes a later reply look unsolicited.
        return handler.hasMessages(what);
    }

    public void setListener(TimeOutHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the final outcome of each timed request: from the reply in onResponse, from a
     * failed send in onCommandSent, or from a timeout on the main thread.
     */
    public interface TimeOutHelperListener {

        void onUserUnBind(boolean isSuccess);

        void onOpenHealthyRealTimeData(int type, boolean isOpen);

        void onOpenGSensor(boolean isOpen);

        void onRestartWristband(boolean isSuccess);
    }

}
