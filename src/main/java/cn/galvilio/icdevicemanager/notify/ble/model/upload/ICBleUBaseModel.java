package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import android.bluetooth.BluetoothGattCharacteristic;

public class ICBleUBaseModel {

    /**
     * Characteristic properties, with the same bit values as Android's GATT characteristic.
     */
    public enum ICBleCharacteristicProperty {
        ICBleCharacteristicPropertyWrite(BluetoothGattCharacteristic.PROPERTY_WRITE);

        private final int value;

        ICBleCharacteristicProperty(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
