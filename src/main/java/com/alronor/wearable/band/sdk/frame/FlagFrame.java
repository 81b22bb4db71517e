/*
 * Handles frames of type 0x65 with a one-byte status at buffer index 3. The no-argument
 * constructor prepares an outgoing frame with its fixed bytes, while the byte-array constructor
 * passes received bytes to Frame for getStatus to read.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class FlagFrame extends Frame {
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

    public FlagFrame() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x65);
        setDataLength((byte)0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public FlagFrame(byte[] rx) {
        super(rx);
    }

    /**
     * Returns the signed raw byte; values above 0x7F read as negative.
     */
    public byte getStatus() {
        return buffer[Field.STATUS.getPos()];
    }
}
