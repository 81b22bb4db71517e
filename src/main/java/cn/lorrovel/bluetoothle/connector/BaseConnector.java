/*
 * Passes itself to connectGatt, so the GATT callbacks land directly on this object. The state goes
 * from DISCONNECTED to CONNECTING on connect, to CONNECTED once the link is up and discovery is
 * requested, then to SERVICES_DISCOVERED. A drop or failure falls back to DISCONNECTED;
 * onConnectFailed is called only if the state was still CONNECTING. Callbacks from a gatt other
 * than the current one are ignored, so an earlier link cannot change the state.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

/**
 * GATT link to one device: connects, discovers the services and keeps the link state. Subclasses
 * see every state change through onConnectStateChanged and a failed connect through
 * onConnectFailed.
 */
public abstract class BaseConnector extends BluetoothGattCallback {

    private static final String TAG = "BaseConnector";

    public enum ConnectState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        SERVICES_DISCOVERED
    }

    protected final Context context;
    protected final BluetoothDevice device;
    /**
     * volatile because GATT callbacks run on a binder thread while connect and close may be called
     * from another thread.
     */
    private volatile BluetoothGatt bluetoothGatt;
    private volatile ConnectState connectState = ConnectState.DISCONNECTED;

    public BaseConnector(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    public boolean isReady() {
        return connectState == ConnectState.SERVICES_DISCOVERED;
    }

    public boolean connect(boolean autoConnect) {
        BluetoothGatt old = bluetoothGatt;
        // Any earlier link is closed first, so only one client exists at a time.
        if (old != null) {
            old.close();
        }
        // CONNECTING is reported before connectGatt; a null return then reports DISCONNECTED with
        // success false, followed by onConnectFailed.
        setConnectState(ConnectState.CONNECTING, true);
        bluetoothGatt = device.connectGatt(context, autoConnect, this);
        if (bluetoothGatt == null) {
            setConnectState(ConnectState.DISCONNECTED, false);
            onConnectFailed();
            return false;
        }
        return true;
    }

    public void disconnect() {
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        BluetoothGatt gatt = bluetoothGatt;
        bluetoothGatt = null;
        if (gatt != null) {
            gatt.close();
        }
        // Reports DISCONNECTED only when the state was something else, so closing twice notifies
        // once.
        if (connectState != ConnectState.DISCONNECTED) {
            setConnectState(ConnectState.DISCONNECTED, true);
        }
    }

    private void setConnectState(ConnectState state, boolean success) {
        connectState = state;
        if (BluetoothLeApp.isDebugEnable()) Log.d(TAG, "state " + state + " success " + success);
        onConnectStateChanged(state, success);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (gatt != bluetoothGatt) {
            return;
        }
        // Only a successful connect counts; a CONNECTED state with a bad status goes to the
        // failure branch.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            setConnectState(ConnectState.CONNECTED, true);
            // If discovery cannot start, the link is dropped and the drop arrives later as a
            // disconnect callback.
            if (!gatt.discoverServices()) {
                gatt.disconnect();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            // Read before the state changes, so a drop while CONNECTING reports DISCONNECTED and
            // then onConnectFailed; a drop after CONNECTED reports only the state.
            boolean connecting = connectState == ConnectState.CONNECTING;
            // success is false whenever the status was not GATT_SUCCESS.
            setConnectState(ConnectState.DISCONNECTED, status == BluetoothGatt.GATT_SUCCESS);
            if (connecting) {
                onConnectFailed();
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (gatt != bluetoothGatt) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            setConnectState(ConnectState.SERVICES_DISCOVERED, true);
        } else {
            // A failed discovery drops the link rather than leaving it CONNECTED without services.
            gatt.disconnect();
        }
    }

    protected void onConnectStateChanged(ConnectState connectState, boolean success) {
    }

    protected void onConnectFailed() {
    }
}
