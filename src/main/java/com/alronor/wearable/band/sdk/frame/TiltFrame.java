/*
 * Builds an outgoing frame of type 0x64 with one payload byte at buffer index 3, written through
 * setTilt after the constructor has set the framing bytes and a payload size of 1.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class TiltFrame extends Frame {
    public enum Field {
        TILT(3, 1);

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

    public TiltFrame() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x64);
        setDataLength((byte)0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Writes the byte as passed, without checking its range.
     */
    public void setTilt(byte tilt) {
        this.buffer[Field.TILT.getPos()] = tilt;
    }
}
