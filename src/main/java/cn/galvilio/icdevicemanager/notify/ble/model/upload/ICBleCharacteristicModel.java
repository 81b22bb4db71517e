/*
 * Holds a characteristic's UUID string and its raw Android property bit mask.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

public class ICBleCharacteristicModel extends ICBleUBaseModel {

    public String characteristic;
    public int property;
}
