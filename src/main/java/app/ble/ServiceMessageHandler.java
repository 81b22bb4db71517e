/*
 * Dispatches GattEvent messages by their action string on the Looper of the thread that created
 * the handler, updating shared ConnectCom state and reporting LibCommon codes through
 * notifyStatus. Services-discovered turns on TX notification before reporting. Data-available
 * passes the payload to handleReceivedData and then, by message.arg1, to the measurement or RACP
 * handler. A missing-UART action tears the service connection down.
 */
package app.ble;

import android.os.Handler;
import android.os.Message;

import app.ble.util.LogUtil;

import com.lorvevan.libconnectcom.ConnectCom;
import com.lorvevan.libconnectcom.ConnectService;
import com.lorvevan.libconnectcom.com.LibCommon;

public class ServiceMessageHandler extends Handler {
    public final ConnectCom connectCom;

    public ServiceMessageHandler(ConnectCom connectCom) {
        super();
        this.connectCom = connectCom;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be a GattEvent; any other object throws ClassCastException, and a null
        // obj throws at the first action check.
        final ConnectService.GattEvent event = (ConnectService.GattEvent) message.obj;
        if (event.action.equals("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED")) {
            ConnectCom.mState = 20;
            ConnectCom.notifyStatus(connectCom, LibCommon.APP_STAT_BLE_GATT_CONNECTED, "");
        } else if (event.action.equals("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")) {
            ConnectCom.mState = 21;
            ConnectCom.notifyStatus(connectCom, LibCommon.APP_STAT_BLE_GATT_DISCONNECTED, "");
        } else if (event.action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")) {
            // Notification setup is requested before the discovery status goes out to listeners.
            ConnectCom.mService.enableTXNotification();
            ConnectCom.notifyStatus(connectCom, LibCommon.APP_STAT_BLE_GATT_SERVICES_DISCOVERED, "");
        } else if (event.action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")) {
            if (event.data != null) {
                ConnectCom.handleReceivedData(connectCom, event.data);
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < event.data.length; i++) {
                    // toHexString sign-extends each byte, so (byte)0xF0 logs as 0xfffffff0 while
                    // 0x05 logs as 0x5.
                    buffer.append(" 0x").append(Integer.toHexString(event.data[i]));
                }
                LogUtil.log("ContentValues", "################## ACTION_DATA_AVAILABLE: " + buffer.toString(), "w");
            }
            // This dispatch sits outside the null check, so the handlers can receive null data;
            // arg1 values other than the two constants skip both handlers.
            if (message.arg1 == ConnectService.DATA_FROM_MEASURE) {
                ConnectCom.handleMeasureData(connectCom, event.data);
            } else if (message.arg1 == ConnectService.DATA_FROM_RACP) {
                ConnectCom.handleRacpData(connectCom, event.data);
            }
        }
        // This is a separate if, but because action strings are distinct it matches only when none
        // of the branches above did.
        if (event.action.equals("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")) {
            LogUtil.log("ContentValues", "\"Device doesn't support UART. Disconnecting\"", "e");
            connectCom.disConnectService();
            ConnectCom.notifyStatus(connectCom, LibCommon.APP_STAT_BLE_NOT_SUPPORT_UART, "");
        }
    }
}
