/*
 * Handles frames of type 0x67 with one status byte at buffer index 3. The no-argument constructor
 * prepares an outgoing frame, and the byte-array constructor hands received bytes to Frame so that
 * getStatus can read the acknowledged status.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class StatusAckFrame extends Frame {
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

    public StatusAckFrame() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x67);
        setDataLength((byte) 0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public StatusAckFrame (byte[] rx) {
        super(rx);
    }

    /**
     * Returns the signed byte; values from 0x80 upward read as negative unless masked with 0xFF.
     */
    public byte getStatus() {
        return this.buffer[Field.STATUS.getPos()];
    }
}
