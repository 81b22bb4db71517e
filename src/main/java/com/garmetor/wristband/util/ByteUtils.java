package com.garmetor.wristband.util;

public class ByteUtils {

    /**
     * Reads length bytes (1 to 4) from offset as an unsigned number, high byte first when
     * bigEndian.
     */
    public static int readInt(byte[] bytes, int offset, int length, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            int b = bytes[offset + i] & 0xFF;
            if (bigEndian) {
                value = (value << 8) | b;
            } else {
                value |= b << (8 * i);
            }
        }
        return value;
    }

    public static int toInt(byte[] bytes, boolean bigEndian) {
        return readInt(bytes, 0, Math.min(bytes.length, 4), bigEndian);
    }
}
