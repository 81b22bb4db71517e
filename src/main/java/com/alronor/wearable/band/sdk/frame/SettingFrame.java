/*
 * Handles frames of type 0x55 with a single status byte at buffer index 3. The no-argument
 * constructor prepares an outgoing frame, and the byte-array constructor passes received bytes to
 * Frame for getStatus.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SettingFrame extends Frame {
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

    public SettingFrame() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x55);
        setDataLength((byte)0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }


    public SettingFrame (byte[] rx) {
        super(rx);
    }

    /**
     * Returns the raw signed byte, so 0xFF reads as -1.
     */
    public byte getStatus() {
        return this.buffer[Field.STATUS.getPos()];
    }
}
