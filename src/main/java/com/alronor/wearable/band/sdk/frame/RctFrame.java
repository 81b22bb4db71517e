/*
 * Builds an outgoing frame of type 0x50 with an eight-byte payload at buffer indices 3 through 10,
 * filled in one call through setRct.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class RctFrame extends Frame {
    public enum Field {
        RCT(3, 8);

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

    public RctFrame() {
        super((byte)0x08);
        setStx((byte)0xAA);
        setType((byte)0x50);
        setDataLength((byte)0x08);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Copies rct.length bytes from index 3; a shorter array leaves the remaining payload bytes as
     * they were, and a longer one writes past index 10.
     */
    public void setRct(byte[] rct) {
        System.arraycopy(rct, 0, this.buffer, Field.RCT.getPos(), rct.length);
    }
}
