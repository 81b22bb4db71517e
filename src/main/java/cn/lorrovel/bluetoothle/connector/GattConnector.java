package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * The public face of SyncConnector's command queue for one device; subclasses outside this
 * package watch the link through onConnectStateChanged (calling super).
 */
public class GattConnector extends SyncConnector {

    public GattConnector(Context context, BluetoothDevice device) {
        super(context, device);
    }
}
