/*
 * Called for each scale advertisement seen while set through scanDevice, repeats included.
 */
package cn.galvilio.icdevicemanager.callback;

import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;

public interface ICScanDeviceDelegate {

    void onScanResult(ICScanDeviceInfo deviceInfo);
}
