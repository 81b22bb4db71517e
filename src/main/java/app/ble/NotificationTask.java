/*
 * Runs notification setup over two timer ticks, tracked by the static
 * ConnectService.notificationStep. The first tick calls enableTXNotification with the stored gatt.
 * The second enables the stored characteristic's notification, broadcasts the set-notification
 * action and shuts the shared timer down.
 */
package app.ble;

import android.bluetooth.BluetoothGattService;

import com.lorvevan.libconnectcom.ConnectService;

import java.util.TimerTask;

public class NotificationTask extends TimerTask {
    public final ConnectService service;
    public final BluetoothGattService gattService;

    public NotificationTask(ConnectService service, BluetoothGattService gattService) {
        super();
        this.service = service;
        this.gattService = gattService;
    }

    public void run() {
        // Step values other than 0 or 1 match no case, so the tick does nothing.
        switch (ConnectService.notificationStep) {
            case 0:
                service.enableTXNotification(ConnectService.notificationGatt, gattService);
                ++ConnectService.notificationStep;
                break;
            case 1:
                service.setCharacteristicNotification(ConnectService.notificationCharacteristic, true);
                ConnectService.broadcastAction(service, "com.nordicsemi.nrfUART.ACTION_GATT_SET_NOTI");
                // Resetting the step to 0 lets a later task start at the first stage, and nulling
                // the timer marks that none is running.
                ConnectService.notificationStep = 0;
                cancel();
                if (ConnectService.notificationTimer != null) {
                    ConnectService.notificationTimer.cancel();
                    ConnectService.notificationTimer.purge();
                }
                ConnectService.notificationTimer = null;
                break;
        }
    }
}
