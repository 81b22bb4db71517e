/*
 * Holds one packet that DeviceConnection.parse splits out, and encodes outgoing packets whose
 * bytes DeviceConnection.build then wraps.
 */
package com.garmetor.wristband.protocol;

/**
 * One key/value packet of a frame: key (1 byte), value length (2 bytes, high first), value.
 */
public class DevicePacket {

    static final int HEADER_LENGTH = 3;

    private final byte key;
    private final byte[] value;

    DevicePacket(byte key, byte[] value) {
        this.key = key;
        this.value = value;
    }

    public static byte[] encode(byte key, byte[] value) {
        int length = value == null ? 0 : value.length;
        byte[] bytes = new byte[HEADER_LENGTH + length];
        bytes[0] = key;
        // Only the low 16 bits of the length are written, so 300 becomes 0x01 0x2C; a null value
        // encodes as a header with length 0.
        bytes[1] = (byte) ((length >> 8) & 0xFF);
        bytes[2] = (byte) (length & 0xFF);
        if (length > 0) {
            System.arraycopy(value, 0, bytes, HEADER_LENGTH, length);
        }
        return bytes;
    }

    /**
     * subtype, getCommand and getKey all return the key byte; payload, getData and getValue return
     * the stored array itself.
     */
    public byte subtype() {
        return key;
    }

    public byte getCommand() {
        return key;
    }

    public byte getKey() {
        return key;
    }

    public byte[] payload() {
        return value;
    }

    public byte[] getData() {
        return value;
    }

    public byte[] getValue() {
        return value;
    }
}
