/*
 * Filters LE scan results by advertised name: a device whose name contains a fixed substring
 * becomes ConnectCom.mDevice and triggers connectService.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.ble.util.LogUtil;

import com.lorvevan.libconnectcom.ConnectCom;

public class ScanCallbackImpl implements BluetoothAdapter.LeScanCallback {
    public final ConnectCom connectCom;

    public ScanCallbackImpl(ConnectCom connectCom) {
        this.connectCom = connectCom;
    }

    public void onLeScan(BluetoothDevice mDevice, int rssi, byte[] scanRecord) {
        // Devices with null or empty names are skipped. Every named device, matched or not, sets
        // mScanning to true, and each matching result calls connectService again.
        if (mDevice.getName() != null && mDevice.getName().length() > 0) {
            LogUtil.log("ContentValues", "SmartCareCom mLeScanCallback device.getName():" + mDevice.getName(), "w");
            if (mDevice.getName().contains("Gmate")) {
                ConnectCom.mDevice = mDevice;
                connectCom.connectService();
            }
            ConnectCom.mScanning = true;
        }
    }
}
