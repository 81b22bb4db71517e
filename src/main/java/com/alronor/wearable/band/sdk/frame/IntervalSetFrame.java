/*
 * Builds an outgoing frame of type 0x5E with one payload byte at buffer index 3. The layout
 * matches IntervalFrame and only the type byte differs.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class IntervalSetFrame extends Frame {
    public enum Field {
        INTERVAL(3, 1);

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

    public IntervalSetFrame() {
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x5E);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    /**
     * Stores the byte exactly as passed, with no validation or scaling.
     */
    public void setInterval(byte interval) {
        this.buffer[Field.INTERVAL.getPos()] = interval;
    }
}
