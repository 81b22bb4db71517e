/*
 * Type 0x95 read state message with a single status byte at index 3, either built for sending or
 * wrapped around received bytes.
 */
package com.alronor.wearable.band.sdk.protocol.transfer;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

public class ReadStateFrame extends Frame {
    // write
    public ReadStateFrame() {
        // One payload byte puts the checksum at index 4 and makes the frame 8 bytes.
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x95);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    // read
    public ReadStateFrame(byte[] buf) {
        // The status getter reads index 3 directly, so the array must be at least four bytes long.
        super(buf);
    }

    public byte getStatus() {
        return buffer[ReadStateField.STATUS.getPosition()];
    }

    public enum ReadStateField {
        /**
         * read status; 1 byte
         */
        STATUS(FrameField.PL.getPosition(), 1);

        private final int pos;
        private final int len;

        ReadStateField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }
    }
}
