/*
 * Turns BluetoothGatt callbacks into action strings sent through ConnectService.broadcastAction
 * and broadcastCharacteristic, and keeps the service's mConnectionState current. A connect event
 * also starts service discovery, and the result arrives later in onServicesDiscovered. Successful
 * reads and all notifications emit the same data-available action with the characteristic, while
 * the write and descriptor-write callbacks only log.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import app.ble.util.LogUtil;

import com.lorvevan.libconnectcom.ConnectService;

public class GattCallbackImpl extends BluetoothGattCallback {
    public final ConnectService service;

    public GattCallbackImpl(ConnectService service) {
        super();
        this.service = service;
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // newState 2 and 0 are BluetoothProfile.STATE_CONNECTED and STATE_DISCONNECTED; other
        // states, such as connecting, leave mConnectionState unchanged and broadcast nothing.
        if (newState == 2) {
            service.mConnectionState = BluetoothProfile.STATE_CONNECTED;
            ConnectService.broadcastAction(service, "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
            // discoverServices is called inside the log argument, so discovery is requested even
            // though its boolean result is only logged.
            LogUtil.log(ConnectService.TAG, "Attempting to start service discovery:" + ConnectService.getGatt(service).discoverServices(), "e");
        } else if (newState == 0) {
            service.mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
            LogUtil.log(ConnectService.TAG, "Disconnected from GATT server.", "e");
            ConnectService.broadcastAction(service, "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
        }
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Status 0 is BluetoothGatt.GATT_SUCCESS; on any other status only the code is logged and
        // no action is sent.
        if (status == 0) {
            LogUtil.log(ConnectService.TAG, "mBluetoothGatt = " + ConnectService.getGatt(service), "e");
            ConnectService.broadcastAction(service, "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
            return;
        }
        LogUtil.log(ConnectService.TAG, "onServicesDiscovered received: " + status, "e");
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Failed reads are dropped with neither a log nor a broadcast.
        if (status == 0) {
            LogUtil.log(ConnectService.TAG, "onCharacteristicRead", "e");
            ConnectService.broadcastCharacteristic(service, "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE", characteristic);
        }
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        LogUtil.log(ConnectService.TAG, "onCharacteristicWrite", "e");
    }

    /**
     * Notifications carry no status, so every change is forwarded under the same action used for
     * reads.
     */
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        LogUtil.log(ConnectService.TAG, "onCharacteristicChanged", "e");
        ConnectService.broadcastCharacteristic(service, "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE", characteristic);
    }

    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        LogUtil.log(ConnectService.TAG, "onDescriptorWrite", "e");
    }
}
