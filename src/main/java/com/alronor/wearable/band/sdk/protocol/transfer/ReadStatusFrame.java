/*
 * Type 0x91 read status message with one status byte at index 3, either built for sending or
 * wrapped around received bytes.
 */
package com.alronor.wearable.band.sdk.protocol.transfer;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

public class ReadStatusFrame extends Frame {
    // write
    public ReadStatusFrame() {
        // A 1-byte payload places the checksum at index 4 and the end bytes at 5 to 7, eight bytes
        // in all.
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x91);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    // read
    public ReadStatusFrame(byte[] buf) {
        super(buf);
    }

    /**
     * Returns the raw signed byte at index 3, whatever the received length byte says.
     */
    public byte getStatus() {
        return buffer[ReadStatusField.STATUS.getPosition()];
    }


    public enum ReadStatusField {
        /**
         * read status; 1 byte
         */
        STATUS(FrameField.PL.getPosition(), 1);

        private final int pos;
        private final int len;

        ReadStatusField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }
    }
}
