package cn.lorrovel.bluetoothle.connector.listener;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import cn.lorrovel.bluetoothle.connector.Command;

public interface OnOperationListener {

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);

    void onDescriptorRead(BluetoothGattDescriptor descriptor);

    void onDescriptorWrite(BluetoothGattDescriptor descriptor);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);

    /**
     * Result of a command with an id above 0: a GATT status or one of SyncConnector's GATT_ codes.
     */
    void onCommandResult(int status, Command command);
}
