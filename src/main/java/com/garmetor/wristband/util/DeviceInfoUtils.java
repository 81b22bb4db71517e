package com.garmetor.wristband.util;

/**
 * The three key bytes that close the 32-byte user id block, telling the wristband which app
 * family writes the id.
 */
public class DeviceInfoUtils {

    private static final byte KEY_1 = 0x47;
    private static final byte KEY_2 = 0x57;
    private static final byte KEY_3 = 0x42;

    public static byte getKey1() {
        return KEY_1;
    }

    public static byte getKey2() {
        return KEY_2;
    }

    public static byte getKey3() {
        return KEY_3;
    }
}
