/*
 * Builds an outgoing frame of type 0x62 with a one-byte payload. The constructor sets the start,
 * type, length and three end bytes, and setAlarm then fills the payload byte at buffer index 3.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class AlarmFrame extends Frame {
    public enum Field {
        /**
         * ALRAM is the only payload field: one byte at buffer index 3, which matches the data
         * length of 1 set in the constructor.
         */
        ALRAM(3, 1);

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

    public AlarmFrame() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x62);
        setDataLength((byte)0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public void setAlarm(byte alarm) {
        this.buffer[Field.ALRAM.getPos()] = alarm;
    }
}
