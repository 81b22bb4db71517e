/*
 * Handles frames of type 0x5D with a one-byte status at buffer index 3. The no-argument
 * constructor prepares an outgoing frame, while the byte-array constructor hands received bytes to
 * Frame so that getStatus can read them.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SyncFrame extends Frame {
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

    public SyncFrame() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x5D);
        setDataLength((byte)0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public SyncFrame(byte[] rx) {
        super(rx);
    }

    /**
     * Returns the signed raw byte; values above 0x7F are negative.
     */
    public byte getStatus() {
        return buffer[Field.STATUS.getPos()];
    }
}
