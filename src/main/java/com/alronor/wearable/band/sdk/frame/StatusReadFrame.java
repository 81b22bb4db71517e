/*
 * Handles frames of type 0x53 carrying one status byte at buffer index 3. The no-argument
 * constructor prepares the outgoing frame, and the byte-array constructor passes received bytes to
 * Frame so that getStatus can read the reply's status.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class StatusReadFrame extends Frame {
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

    public StatusReadFrame() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x53);
        setDataLength((byte)0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }


    public StatusReadFrame (byte[] rx) {
        super(rx);
    }

    /**
     * Returns a signed byte, so 0xA0 reads as -96.
     */
    public byte getStatus() {
        return this.buffer[Field.STATUS.getPos()];
    }
}
