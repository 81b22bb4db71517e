/*
 * Owns one BluetoothGatt for the band at the stored address and turns each system GATT callback
 * into numbered handler messages after updating connectionState. init must run first, since it
 * supplies the context, handler, adapter and UUID set; connect or connectWithOut133 then opens the
 * link. After message 3, setCharacteristicNotification and writeCharacteristic can find the
 * service. Raw connection, discovery and write events also go to an optional
 * BluetoothGattCallback, completed writes to the WriteGattCharacterListener, and notifications to
 * the CharacteristicChangedCallback.
 */
package com.alronor.wearable.band.sdk.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.alronor.wearable.band.sdk.core.interfaces.CharacteristicChangedCallback;

/**
 * The GATT link to one band. It connects, turns on notifications of the band's notify
 * characteristic, writes request frames to its write characteristic, hands every notification to
 * the CharacteristicChangedCallback and reports link events to the SDK handler: 1 GATT connected,
 * 2 GATT disconnected, 3 services discovered, 8 connect error, 16 Bluetooth turned off, 17 other
 * GATT error, 18 connect error to be retried, 34 disconnected for a reconnection, 4097 retrying
 * after a GATT error.
 */
class WbBluetoothLeManager {
    /** Status some stacks report when a connection attempt fails. */
    private static final int GATT_ERROR_133 = 133;

    private Context context;
    private Handler handler;
    private BluetoothAdapter bluetoothAdapter;
    private BandUUID bandUUID;
    private BluetoothGatt bluetoothGatt;
    private String address;
    /**
     * Set by whichever connect method ran last; decides whether status 133 becomes a retry (4097
     * then 18) or a plain connect error (8).
     */
    private boolean without133;
    /**
     * Set by disconnectAndReConnection and cleared on the next disconnect event, so only that one
     * disconnect is reported as 34 instead of 2.
     */
    private boolean reconnectOnDisconnect;
    /**
     * Volatile because GATT callbacks arrive on a binder thread while callers read it elsewhere.
     * This class never sets CONNECTED itself; that comes only through setConnectionState, so
     * isConnected stays false until then.
     */
    private volatile ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private CharacteristicChangedCallback characteristicChangedCallback;
    private BluetoothGattCallback bluetoothGattCallback;
    private WriteGattCharacterListener writeGattCharacterListener;
    /**
     * Keeps a repeated init from registering the adapter receiver twice.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields ERROR, which never equals STATE_OFF, so such broadcasts are
            // ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Turning Bluetooth off while no GATT object exists sends nothing.
            if (state == BluetoothAdapter.STATE_OFF && bluetoothGatt != null) {
                handler.obtainMessage(16).sendToTarget();
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            L.d("onConnectionStateChange status : " + status + ", newState : " + newState);
            // Status 133 is tested before the general failure branch, so it never produces message
            // 17 or 2.
            if (status == GATT_ERROR_133) {
                connectionState = ConnectionState.DISCONNECTED;
                if (without133) {
                    handler.obtainMessage(4097).sendToTarget();
                    handler.obtainMessage(18).sendToTarget();
                } else {
                    handler.obtainMessage(8).sendToTarget();
                }
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                // Any other non-success status posts 17 before 2, so the error reaches the handler
                // ahead of the disconnect.
                connectionState = ConnectionState.DISCONNECTED;
                handler.obtainMessage(17).sendToTarget();
                handler.obtainMessage(2).sendToTarget();
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The band handshake (command 9) still has to run before the link counts as
                // connected.
                connectionState = ConnectionState.CONNECTING;
                // Message 1 goes out before discovery starts; message 3 follows later from
                // onServicesDiscovered.
                handler.obtainMessage(1).sendToTarget();
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = ConnectionState.DISCONNECTED;
                if (reconnectOnDisconnect) {
                    reconnectOnDisconnect = false;
                    handler.obtainMessage(34).sendToTarget();
                } else {
                    handler.obtainMessage(2).sendToTarget();
                }
            }
            // Reached after every branch, once the handler messages are posted.
            if (bluetoothGattCallback != null) {
                bluetoothGattCallback.onConnectionStateChange(gatt, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery only logs, so no message 3 follows it.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.obtainMessage(3).sendToTarget();
            } else {
                L.e("onServicesDiscovered status : " + status);
            }
            if (bluetoothGattCallback != null) {
                bluetoothGattCallback.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The listener is told of every completed write, whatever its status.
            if (writeGattCharacterListener != null) {
                writeGattCharacterListener.onWriteGattCharacteristic();
            }
            if (bluetoothGattCallback != null) {
                bluetoothGattCallback.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications go only to this callback, not to the outer BluetoothGattCallback.
            if (characteristicChangedCallback != null) {
                characteristicChangedCallback.onCharacteristicChanged(characteristic);
            }
        }
    };

    /**
     * Must run before any connect, since connectGatt needs the adapter and context and every GATT
     * callback posts to the handler.
     */
    public void init(Context context, Handler handler, BluetoothAdapter bluetoothAdapter, BandUUID bandUUID) {
        this.context = context;
        this.handler = handler;
        this.bluetoothAdapter = bluetoothAdapter;
        this.bandUUID = bandUUID;
        // Registered on the application context so the receiver is not tied to an activity; the
        // flag skips registration on later calls.
        if (!receiverRegistered && context != null) {
            context.getApplicationContext().registerReceiver(adapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            receiverRegistered = true;
        }
    }

    public void registerBandUUID(BandUUID bandUUID) {
        this.bandUUID = bandUUID;
    }

    public boolean connect(String address) {
        without133 = false;
        return connectGatt(address);
    }

    public boolean connectWithOut133(String address) {
        without133 = true;
        return connectGatt(address);
    }

    private boolean connectGatt(String address) {
        // checkBluetoothAddress wants upper-case colon form such as 00:11:22:AA:BB:CC, so a
        // lower-case address returns false here with no GATT work.
        if (bluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            L.e("connect : no adapter or bad address " + address);
            return false;
        }
        this.address = address;
        // An earlier GATT is closed first so two objects never deliver callbacks for the same
        // band.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        connectionState = ConnectionState.CONNECTING;
        // API 23 and up pins the LE transport; older levels use the three-argument call, which has
        // no transport choice.
        if (Build.VERSION.SDK_INT >= 23) {
            bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
        }
        // A null GATT rolls the state back from CONNECTING; true only means the attempt started,
        // not that the link is up.
        if (bluetoothGatt == null) {
            connectionState = ConnectionState.DISCONNECTED;
            return false;
        }
        return true;
    }

    /**
     * Drops the current GATT, then connects again to the last stored address with without133
     * cleared.
     */
    public void reconnect() {
        close();
        connect(address);
    }

    /**
     * Unlike reconnect it does not close first, but connectGatt still closes any existing GATT
     * before opening a new one.
     */
    public void reconnectWithout133() {
        connectWithOut133(address);
    }

    /**
     * Only asks for a disconnect; the GATT object is kept until close, and the outcome arrives
     * through onConnectionStateChange.
     */
    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /**
     * With no GATT nothing is flagged, so no message 34 can follow.
     */
    public void disconnectAndReConnection() {
        if (bluetoothGatt != null) {
            reconnectOnDisconnect = true;
            bluetoothGatt.disconnect();
        }
    }

    public void gattClose() {
        close();
    }

    public void close() {
        // No handler message is posted here; the state is simply reset before the GATT is
        // released.
        connectionState = ConnectionState.DISCONNECTED;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    public void closeWithout133() {
        close();
    }

    /** Turns on notifications of the band's notify characteristic. */
    public void setCharacteristicNotification() {
        // Before discovery has finished, the service lookup returns null and this only logs.
        BluetoothGattCharacteristic characteristic = getCharacteristic(bandUUID.getNotifyUUID());
        if (characteristic == null) {
            L.e("notify characteristic not found");
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, true);
        // The local flag alone does not make the band send; writing ENABLE_NOTIFICATION_VALUE to
        // the client configuration descriptor asks the band itself to notify. Without that
        // descriptor only the local flag is set.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BandUUID.CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /** Writes one frame to the band's write characteristic. */
    public boolean writeCharacteristic(byte[] data) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(bandUUID.getWriteUUID());
        if (characteristic == null) {
            L.e("write characteristic not found");
            return false;
        }
        // The boolean says only whether the write was queued; completion arrives later through
        // onCharacteristicWrite.
        characteristic.setValue(data);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    private BluetoothGattCharacteristic getCharacteristic(java.util.UUID uuid) {
        // Read once into a local so the null check and the lookup use the same object even if
        // close runs meanwhile.
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt == null || bandUUID == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(bandUUID.getServiceUUID());
        return service == null ? null : service.getCharacteristic(uuid);
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    /**
     * The only path by which this class reaches CONNECTED; callers set it once their handshake
     * ends.
     */
    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public void setCharacteristicChangedCallback(CharacteristicChangedCallback callback) {
        this.characteristicChangedCallback = callback;
    }

    /**
     * Receives connection, discovery and write events after this class has handled them, but never
     * notifications.
     */
    public void setBluetoothGattCallback(BluetoothGattCallback callback) {
        this.bluetoothGattCallback = callback;
    }

    public void setWriteGattCharacterListener(WriteGattCharacterListener listener) {
        this.writeGattCharacterListener = listener;
    }
}
