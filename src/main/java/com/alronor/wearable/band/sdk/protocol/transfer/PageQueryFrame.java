/*
 * Type 0x97 page query. The no-argument constructor builds an outgoing frame with a zeroed 3-byte
 * payload. The array constructor wraps a reply whose status byte is at index 3 and whose 2-byte
 * page number is at 4 and 5.
 */
package com.alronor.wearable.band.sdk.protocol.transfer;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

import java.util.Arrays;

public class PageQueryFrame extends Frame {

    public PageQueryFrame() {
        super((byte) 3);
        setStx((byte) 0xAA);
        setType((byte) 0x97);
        setDataLength((byte) 3);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public PageQueryFrame(byte[] buf) {
        super(buf);
    }

    public byte getStatus() {
        return buffer[PageQueryField.STATUS.getPosition()];
    }

    /**
     * Returns a new copy of the two page number bytes without decoding them, so byte order is left
     * to the caller.
     */
    public byte[] getPageNum() {
        return Arrays.copyOfRange(buffer, PageQueryField.PAGE_NUM.getPosition(),
                (PageQueryField.PAGE_NUM.getPosition() + PageQueryField.PAGE_NUM.getLength()));
    }


    public enum PageQueryField {
        /**
         * read status; 1 byte
         */
        STATUS(FrameField.PL.getPosition(), 1),
        /**
         * page number; 2 byte
         */
        PAGE_NUM(STATUS.getPosition() + STATUS.getLength(), 2);

        private final int pos;
        private final int len;

        PageQueryField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }

        public int getLength() {
            return len;
        }
    }
}
