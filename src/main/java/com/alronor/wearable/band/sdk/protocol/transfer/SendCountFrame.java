/*
 * Type 0x93 send count message with one send number byte at index 3, either built for sending with
 * that byte zero or wrapped around a received array.
 */
package com.alronor.wearable.band.sdk.protocol.transfer;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

public class SendCountFrame extends Frame {

    public SendCountFrame() {
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x93);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public SendCountFrame(byte[] buf) {
        super(buf);
    }

    /**
     * Reads index 3 directly and returns it signed, so mask it with 0xFF for counts above 127.
     */
    public byte getSendNum() {
        return buffer[SendCountField.SEND_NUM.getPosition()];
    }

    public enum SendCountField {
        /**
         * send number; 1 byte
         */
        SEND_NUM(FrameField.PL.getPosition(), 1);

        private final int pos;
        private final int len;

        SendCountField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }
    }
}
