/*
 * Handles frames of type 0x63 that carry a single status byte at buffer index 3. One constructor
 * writes the outgoing header and trailer bytes, and the other passes received bytes to Frame so
 * that getStatus reads index 3 of that reply.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class DeviceStatusFrame extends Frame {
    public enum Field {
        STATUS(3, 1);

        private final int pos;
        private final int len;

        Field(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }

    public DeviceStatusFrame() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x63);
        setDataLength((byte)0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }


    public DeviceStatusFrame (byte[] rx) {
        super(rx);
    }

    /**
     * Returns the byte as a signed value, so status values above 0x7F are negative unless masked
     * with 0xFF.
     */
    public byte getStatus() {
        return this.buffer[Field.STATUS.getPos()];
    }

}
