/*
 * Builds an outgoing frame of type 0x54 carrying one language byte at buffer index 3. The
 * constructor sets the framing bytes and a payload size of 1, and setLanguage fills the payload.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class LanguageFrame extends Frame {
    public enum Field {
        LANGUAGE(3, 1);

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

    public LanguageFrame() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x54);
        setDataLength((byte)0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Writes the raw byte without checking that it is a known value.
     */
    public void setLanguage(byte language) {
        this.buffer[Field.LANGUAGE.getPos()] = language;
    }
}
