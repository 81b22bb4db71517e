package cn.galvilio.icdevicemanager.model.device;

/**
 * A device the manager looks after, known by its MAC address.
 */
public class ICDevice {

    private String macAddr;

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    @Override
    public String toString() {
        return "ICDevice{macAddr=" + macAddr + "}";
    }
}
