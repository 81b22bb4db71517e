/*
 * Binds ConnectCom to the ConnectService. On connect it stores the service in the static
 * ConnectCom.mService and runs initialize, reporting APP_STAT_BLE_INIT_FAIL if that returns false.
 * On disconnect it calls disConnectService.
 */
package app.ble;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.ble.util.LogUtil;

import com.lorvevan.libconnectcom.ConnectCom;
import com.lorvevan.libconnectcom.ConnectService;
import com.lorvevan.libconnectcom.com.LibCommon;

public class ConnectionListener implements ServiceConnection {
    public final ConnectCom connectCom;

    public ConnectionListener(ConnectCom connectCom) {
        this.connectCom = connectCom;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder must be a ConnectService.LocalBinder; any other binder makes this cast throw
        // ClassCastException.
        ConnectCom.mService = ((ConnectService.LocalBinder) iBinder).getService();
        LogUtil.log("ContentValues", "initConnectCom onServiceConnected mService:" + ConnectCom.mService.mConnectionState, "e");
        if (!ConnectCom.mService.initialize()) {
            LogUtil.log("ContentValues", "APP_STAT_BLE_INIT_FAIL!!!!!!", "e");
            // On failure mService is left set, and only the status code is reported, with an empty
            // message.
            ConnectCom.notifyStatus(connectCom, LibCommon.APP_STAT_BLE_INIT_FAIL, "");
        }
    }

    public void onServiceDisconnected(ComponentName componentName) {
        LogUtil.log("ContentValues", "initConnectCom onServiceDisconnected!", "e");
        connectCom.disConnectService();
    }
}
