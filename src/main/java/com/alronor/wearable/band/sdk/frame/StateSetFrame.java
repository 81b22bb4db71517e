/*
 * Builds an outgoing frame of type 0x68 whose one payload byte, at buffer index 3, is set through
 * setStatus after the constructor has written the framing bytes.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class StateSetFrame extends Frame {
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

    public StateSetFrame() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x68);
        setDataLength((byte)0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Writes the byte as given; no value is rejected.
     */
    public void setStatus(byte status) {
        this.buffer[Field.STATUS.getPos()] = status;
    }

}
