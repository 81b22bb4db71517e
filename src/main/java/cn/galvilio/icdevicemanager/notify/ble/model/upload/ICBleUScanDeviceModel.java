package cn.galvilio.icdevicemanager.notify.ble.model.upload;

public class ICBleUScanDeviceModel extends ICBleUBaseModel {

    /**
     * The manufacturer-specific data of the advertisement, without its company id.
     */
    public byte[] manfactureData;
}
