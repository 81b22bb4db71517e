package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * What a scan tells about a scale: its name and address, its kind and how it talks.
 */
public class ICScanDeviceInfo {

    public String name;
    public String macAddr;
    public ICConstant.ICDeviceType type = ICConstant.ICDeviceType.ICDeviceTypeUnKnown;
    public ICConstant.ICDeviceCommunicationType communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeUnknown;

    public String getName() {
        return name;
    }

    public String getMacAddr() {
        return macAddr;
    }

    @Override
    public String toString() {
        return "ICScanDeviceInfo{name=" + name + ", macAddr=" + macAddr + ", type=" + type + ", communication_type=" + communication_type + "}";
    }
}
