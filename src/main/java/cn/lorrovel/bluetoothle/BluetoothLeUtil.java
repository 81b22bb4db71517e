package cn.lorrovel.bluetoothle;

import java.util.UUID;

public class BluetoothLeUtil {

    /**
     * Client characteristic configuration descriptor (0x2902), written to enable notify/indicate.
     */
    public static final UUID CHARACTERISTIC_NOTIFICATION_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
