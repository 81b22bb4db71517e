/*
 * Drives one wristband link at a time. connect closes any previous GattConnector and drops its
 * receive and pending state, and callbacks from a replaced connector are ignored by identity. The
 * link becomes ready only once notifications are enabled. send numbers each frame with a 16-bit
 * sequence id and keeps it pending until an acknowledgement or a failed write reports it once.
 * Incoming notifications are joined into frames by the header length, CRC-checked and each
 * answered with an acknowledgement.
 */
package com.garmetor.wristband.core.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.lorrovel.bluetoothle.connector.BaseConnector;
import cn.lorrovel.bluetoothle.connector.Command;
import cn.lorrovel.bluetoothle.connector.GattConnector;
import cn.lorrovel.bluetoothle.connector.TryTimeStrategy;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;

import com.garmetor.wristband.protocol.frame.FrameBuilder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The wristband's transport over SyncConnector's command queue: one GATT service with a write and
 * a notify characteristic. Each frame goes out behind a FrameBuilder header with its own sequence
 * id and is acknowledged by the wristband under that id; frames from the wristband are collected
 * from the notifications, checked and acknowledged.
 */
public class BleConnector {

    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID GAP_SERVICE_UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_NAME_UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");

    /**
     * Link attempt failed (passed to onRssi).
     */
    public static final int ERROR_LINK = 1;

    /**
     * Command id shared by the enable-notify command and every frame write. onCommandResult tells
     * them apart by command type and class, not by this id.
     */
    private static final int ID_RESULT = 1;

    private final Context context;
    private final BleEventListener listener;
    /**
     * Holds the delayed retries posted by onLinkFailed. connect and disconnect empty it so a retry
     * meant for an older link cannot run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Frames sent and not yet answered, keyed by sequence id. An acknowledgement or a failed write
     * removes an entry and reports it once. connect and a lost link clear the map without
     * reporting.
     */
    private final Map<Integer, byte[]> pendingFrames = new ConcurrentHashMap<>();

    /**
     * The current link. onLinkState, onLinkFailed and the posted retry compare their source with
     * it and return once it has been replaced.
     */
    private volatile GattConnector connector;
    private volatile BluetoothDevice device;
    /**
     * Becomes true only after notifications are enabled. isConnected, and therefore send, depends
     * on it, and onDisconnected is reported only for a link that reached it.
     */
    private volatile boolean ready = false;
    private volatile boolean autoConnect = false;
    private volatile TryTimeStrategy tryTimeStrategy;
    /**
     * Count of consecutive failed link attempts handed to the strategy; reset to 0 once
     * notifications are enabled.
     */
    private int tryTimes = 0;
    /**
     * Last sequence id handed out. It is kept in 0..65535 under this object's lock, and the first
     * frame after construction gets 1.
     */
    private int sequence = 0;

    /**
     * Header and collected payload of the incoming frame. Both are null between frames and are
     * only touched under this object's lock.
     */
    private byte[] rxHeader;
    private ByteArrayOutputStream rxPayload;

    public BleConnector(Context context, BleEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A frame write; keeps the frame so a failed write can be reported with it.
     */
    private static class FrameCommand extends Command {
        final byte[] frame;

        FrameCommand(byte[] values, byte[] frame) {
            super(ID_RESULT, WRITE_CHARACTERISTIC, SERVICE_UUID, WRITE_UUID, null, values);
            this.frame = frame;
        }
    }

    private final OnOperationListener operationListener = new OnOperationListener() {
        @Override
        public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onDescriptorRead(BluetoothGattDescriptor descriptor) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGattDescriptor descriptor) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
            if (NOTIFY_UUID.equals(characteristic.getUuid()) && value != null) {
                onNotification(value);
            }
        }

        @Override
        public void onCommandResult(int status, Command command) {
            if (command.getCommandType() == Command.ENABLE_NOTIFY) {
                if (status == 0) {
                    ready = true;
                    tryTimes = 0;
                    listener.onSyncState(true, true);
                } else {
                    // A failed notify setup closes the link and is reported as a link error.
                    disconnect();
                    listener.onRssi(ERROR_LINK);
                }
            } else if (command instanceof FrameCommand && status != 0) {
                // values().remove matches arrays by identity, so it drops the entry holding this
                // very array. If an acknowledgement already removed it, nothing is reported a
                // second time.
                byte[] frame = ((FrameCommand) command).frame;
                if (frame != null && pendingFrames.values().remove(frame)) {
                    listener.onDataFrame(false, frame);
                }
            }
        }
    };

    public void connect() {
        if (device != null) {
            connect(device);
        }
    }

    public void connect(BluetoothDevice bluetoothDevice) {
        // Cancels retries first, then clears connector before closing the old one. Callbacks the
        // old connector makes while closing then fail the identity checks.
        handler.removeCallbacksAndMessages(null);
        GattConnector old = connector;
        connector = null;
        if (old != null) {
            old.close();
        }
        device = bluetoothDevice;
        // The old connector's DISCONNECTED callback is now ignored, so the loss of a ready link is
        // reported here instead.
        boolean wasReady = ready;
        ready = false;
        clearReceiving();
        pendingFrames.clear();
        if (wasReady) {
            listener.onDisconnected();
        }
        // Each callback passes this connector along, which lets onLinkState and onLinkFailed drop
        // events from one that has been replaced.
        final GattConnector gattConnector = new GattConnector(context, bluetoothDevice) {
            @Override
            protected void onConnectStateChanged(ConnectState connectState, boolean success) {
                super.onConnectStateChanged(connectState, success);
                onLinkState(this, connectState);
            }

            @Override
            protected void onConnectFailed() {
                super.onConnectFailed();
                onLinkFailed(this);
            }
        };
        gattConnector.setOnOperationListener(operationListener);
        // The field is set before connect is called, so the first callbacks already pass the
        // identity check.
        connector = gattConnector;
        gattConnector.connect(autoConnect);
    }

    public void connectByAddress(String address) {
        connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }

    private void onLinkState(GattConnector source, BaseConnector.ConnectState state) {
        if (source != connector) {
            return;
        }
        if (state == BaseConnector.ConnectState.SERVICES_DISCOVERED) {
            // The name is reported when the system knows it. Notifications are enabled next, and
            // the link becomes ready only when that command succeeds.
            String name = device.getName();
            if (name != null) {
                listener.onDeviceName(name);
            }
            source.sendCommand(Command.enableNotify(ID_RESULT, SERVICE_UUID, NOTIFY_UUID));
        } else if (state == BaseConnector.ConnectState.DISCONNECTED && ready) {
            ready = false;
            clearReceiving();
            pendingFrames.clear();
            listener.onDisconnected();
        }
    }

    /**
     * A failed link attempt is tried again after the strategy's wait, or reported when there is
     * no strategy.
     */
    private void onLinkFailed(final GattConnector source) {
        if (source != connector) {
            return;
        }
        TryTimeStrategy strategy = tryTimeStrategy;
        if (strategy != null) {
            // The retry runs only if this connector is still current. nextTryTimes gets the
            // incremented attempt count (the third failure in a row passes 3), and its result is
            // used as the delay in milliseconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (source == connector) {
                        source.connect(autoConnect);
                    }
                }
            }, strategy.nextTryTimes(++tryTimes));
        } else {
            listener.onRssi(ERROR_LINK);
        }
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setTryTimeStrategy(TryTimeStrategy strategy) {
        this.tryTimeStrategy = strategy;
    }

    public boolean isBonded() {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getDeviceName() {
        return device == null ? null : device.getName();
    }

    public boolean isConnected() {
        GattConnector gattConnector = connector;
        return ready && gattConnector != null && gattConnector.isReady();
    }

    public void disconnect() {
        // Drops pending retries so a scheduled reconnect cannot undo the disconnect. connector and
        // device stay set, so connect() can link the same device again.
        handler.removeCallbacksAndMessages(null);
        GattConnector gattConnector = connector;
        if (gattConnector != null) {
            gattConnector.disconnect();
            gattConnector.close();
        }
    }

    /**
     * Sends one frame; its acknowledgement comes through onDataFrame.
     */
    public boolean send(byte[] frame) {
        GattConnector gattConnector = connector;
        if (!isConnected() || frame == null) {
            return false;
        }
        int seq;
        synchronized (this) {
            // The id is 16-bit, so after 65535 the next one is 0.
            sequence = (sequence + 1) & 0xFFFF;
            seq = sequence;
        }
        // Stored before the write so that an acknowledgement or write failure arriving at once
        // finds the entry.
        pendingFrames.put(seq, frame);
        return gattConnector.sendCommand(new FrameCommand(FrameBuilder.buildData(frame, seq), frame));
    }

    /**
     * Writes the bytes as they are, without a header.
     */
    public boolean sendRaw(byte[] bytes) {
        GattConnector gattConnector = connector;
        if (!isConnected() || bytes == null) {
            return false;
        }
        // In this class it carries the acknowledgements built in onNotification; they get no
        // sequence id and no pendingFrames entry.
        return gattConnector.sendCommand(new FrameCommand(bytes, null));
    }

    public boolean sendDeviceName(String deviceName) {
        GattConnector gattConnector = connector;
        if (!isConnected() || deviceName == null) {
            return false;
        }
        // Writes the name in UTF-8 to the GAP Device Name characteristic, using command id 0.
        return gattConnector.sendCommand(Command.write(0, GAP_SERVICE_UUID, DEVICE_NAME_UUID,
                deviceName.getBytes(StandardCharsets.UTF_8)));
    }

    private void clearReceiving() {
        synchronized (this) {
            rxHeader = null;
            rxPayload = null;
        }
    }

    /**
     * A notification is an acknowledgement header, the start of a frame, or the rest of one.
     */
    private void onNotification(byte[] value) {
        // Every notification is passed on first, including ones dropped below.
        listener.onRawData(value);
        byte[] header;
        byte[] payload = null;
        synchronized (this) {
            if (rxHeader == null) {
                // Between frames, anything shorter than a header or not starting with MAGIC is
                // dropped.
                if (value.length < FrameBuilder.HEADER_LENGTH || value[0] != FrameBuilder.MAGIC) {
                    return;
                }
                header = new byte[FrameBuilder.HEADER_LENGTH];
                System.arraycopy(value, 0, header, 0, header.length);
                // The header as read here: byte 1 holds flags, bytes 2..3 the payload length, 4..5
                // the payload CRC16 and 6..7 the sequence id, all big-endian. An acknowledgement
                // names a sent frame by id, and a clear FLAG_ERROR means success. An unknown id is
                // ignored, as are bytes after the header.
                if ((header[1] & FrameBuilder.FLAG_ACK) != 0) {
                    byte[] frame = pendingFrames.remove(readShort(header, 6));
                    if (frame != null) {
                        listener.onDataFrame((header[1] & FrameBuilder.FLAG_ERROR) == 0, frame);
                    }
                    return;
                }
                rxHeader = header;
                rxPayload = new ByteArrayOutputStream();
                rxPayload.write(value, header.length, value.length - header.length);
            } else {
                rxPayload.write(value, 0, value.length);
            }
            header = rxHeader;
            int length = readShort(header, 2);
            // Bytes beyond the length are dropped. With length 30 and notifications carrying 12
            // and then 20 payload bytes, 32 are collected and the first 30 kept. A length of 0
            // completes at once with an empty payload.
            if (rxPayload.size() >= length) {
                payload = new byte[length];
                System.arraycopy(rxPayload.toByteArray(), 0, payload, 0, length);
                rxHeader = null;
                rxPayload = null;
            }
        }
        if (payload != null) {
            // Checked outside the lock, so the listener call and the reply write do not hold it.
            boolean intact = FrameBuilder.crc16(payload) == readShort(header, 4);
            if (intact) {
                listener.onRawFrame(payload);
            }
            // Every complete frame is answered through FrameBuilder.build, given !intact and the
            // frame's sequence id. A frame that fails the CRC check is only answered, not passed
            // on.
            sendRaw(FrameBuilder.build(!intact, readShort(header, 6)));
        }
    }

    /**
     * Unsigned big-endian 16-bit read: bytes 0x01, 0x2C give 300.
     */
    private static int readShort(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
    }
}
