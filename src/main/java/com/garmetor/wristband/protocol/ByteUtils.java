package com.garmetor.wristband.protocol;

/**
 * Value codecs of the TYPE_DATA packets. A healthy real-time switch (subtype 6) is 4 bytes: the
 * measurement flag, 1 for on or 0 for off, then the 16-bit value (minutes, high byte first).
 */
public class ByteUtils {

    static final int FLAG_HEALTHY_ALL = 1;
    static final int FLAG_HEART_RATE = 2;
    static final int FLAG_BLOOD_OXYGEN = 4;
    static final int FLAG_BLOOD_PRESSURE = 8;
    static final int FLAG_ECG = 32;

    public static byte[] encodeValue(int flag, int value, boolean enable) {
        return new byte[]{
                (byte) flag,
                (byte) (enable ? 1 : 0),
                (byte) ((value >> 8) & 0xFF),
                (byte) (value & 0xFF)
        };
    }

    /**
     * Splits the payload into 4-byte values, high byte first; null when it is not a whole number
     * of values.
     */
    public static int[] decodeValues(byte[] bytes) {
        if (bytes == null || bytes.length % 4 != 0) {
            return null;
        }
        int[] values = new int[bytes.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = com.garmetor.wristband.util.ByteUtils.readInt(bytes, i * 4, 4, true);
        }
        return values;
    }

    public static boolean isHealthyAll(byte[] bytes) {
        return hasFlag(bytes, FLAG_HEALTHY_ALL);
    }

    public static boolean isHeartRate(byte[] bytes) {
        return hasFlag(bytes, FLAG_HEART_RATE);
    }

    public static boolean isBloodOxygen(byte[] bytes) {
        return hasFlag(bytes, FLAG_BLOOD_OXYGEN);
    }

    public static boolean isBloodPressure(byte[] bytes) {
        return hasFlag(bytes, FLAG_BLOOD_PRESSURE);
    }

    public static boolean isEcg(byte[] bytes) {
        return hasFlag(bytes, FLAG_ECG);
    }

    /**
     * Only an "on" switch names a measurement being opened.
     */
    private static boolean hasFlag(byte[] bytes, int flag) {
        return bytes != null && bytes.length >= 2 && (bytes[0] & 0xFF) == flag && bytes[1] == 1;
    }
}
