package cn.lorrovel.bluetoothle;

import android.bluetooth.BluetoothAdapter;

/**
 * Library-wide switches of the BLE layer: the debug log flag and the adapter restart used when a
 * GATT operation ends with the stack's internal error.
 */
public class BluetoothLeApp {

    private static volatile boolean debugEnable = false;

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    /**
     * Turns the adapter off, then on again from a helper thread once it is off (or after 5 s).
     */
    public static void restartBluetooth() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        adapter.disable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 50 && adapter.getState() != BluetoothAdapter.STATE_OFF; i++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                adapter.enable();
            }
        }).start();
    }
}
