package com.garmetor.wristband.protocol.frame;

/**
 * Transport header of 8 bytes: 0xAB, flags (0x10 ack, 0x20 error), payload length (2 bytes), CRC16
 * of the payload (2 bytes), sequence id (2 bytes); all high byte first.
 */
public class FrameBuilder {

    public static final int HEADER_LENGTH = 8;
    public static final byte MAGIC = (byte) 0xAB;
    public static final int FLAG_ACK = 0x10;
    public static final int FLAG_ERROR = 0x20;

    /**
     * The acknowledgement header for sequence id; error marks the frame as not received well.
     */
    public static byte[] build(boolean error, int sequence) {
        byte[] header = new byte[HEADER_LENGTH];
        header[0] = MAGIC;
        header[1] = (byte) (FLAG_ACK | (error ? FLAG_ERROR : 0));
        header[6] = (byte) ((sequence >> 8) & 0xFF);
        header[7] = (byte) (sequence & 0xFF);
        return header;
    }

    /**
     * A data frame: header for payload under sequence id, followed by the payload.
     */
    public static byte[] buildData(byte[] payload, int sequence) {
        byte[] frame = new byte[HEADER_LENGTH + payload.length];
        int crc = crc16(payload);
        frame[0] = MAGIC;
        frame[2] = (byte) ((payload.length >> 8) & 0xFF);
        frame[3] = (byte) (payload.length & 0xFF);
        frame[4] = (byte) ((crc >> 8) & 0xFF);
        frame[5] = (byte) (crc & 0xFF);
        frame[6] = (byte) ((sequence >> 8) & 0xFF);
        frame[7] = (byte) (sequence & 0xFF);
        System.arraycopy(payload, 0, frame, HEADER_LENGTH, payload.length);
        return frame;
    }

    /**
     * CRC-16/ARC (polynomial 0xA001, reflected, initial 0).
     */
    public static int crc16(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }
}
