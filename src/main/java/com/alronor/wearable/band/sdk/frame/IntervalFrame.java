/*
 * Builds an outgoing frame of type 0x66 whose single payload byte, written by setInterval, sits at
 * buffer index 3. The constructor sets the framing bytes and a payload size of 1.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class IntervalFrame extends Frame{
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

    public IntervalFrame() {
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x66);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    /**
     * Writes the value as one raw byte with no range check, so only 8 bits of any wider number
     * survive the cast.
     */
    public void setInterval(byte interval) {
        this.buffer[Field.INTERVAL.getPos()] = interval;
    }
}
