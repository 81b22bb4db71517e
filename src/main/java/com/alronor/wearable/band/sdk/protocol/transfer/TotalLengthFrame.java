/*
 * Builds an outgoing type 0x94 message whose 6-byte payload holds a 4-byte total length at indices
 * 3 to 6 and a 2-byte page count at 7 and 8.
 */
package com.alronor.wearable.band.sdk.protocol.transfer;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

public class TotalLengthFrame extends Frame {

    public TotalLengthFrame() {
        super((byte) 6);
        setStx((byte) 0xAA);
        setType((byte) 0x94);
        setDataLength((byte) 6);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }


    /**
     * Copies the bytes as given, so the caller decides byte order. An array longer than 4 bytes
     * runs into the page count.
     */
    public void setTotalLength(byte[] totalLength) {
        System.arraycopy(totalLength, 0, buffer, TotalLengthField.TOTAL_LENTH.getPosition(), totalLength.length);
    }

    public void setTotalPageNum(byte[] totalPageNum) {
        System.arraycopy(totalPageNum, 0, buffer, TotalLengthField.TOTAL_PAGE_NUM.getPosition(), totalPageNum.length);
    }

    /**
     * TOTAL_PAGE_NUM starts four past TOTAL_LENTH, and the checksum follows at index 9.
     */
    public enum TotalLengthField {
        /**
         * total length of data; 4 byte
         */
        TOTAL_LENTH(FrameField.PL.getPosition(), 4),
        /**
         * total page number; 2 byte
         */
        TOTAL_PAGE_NUM(TOTAL_LENTH.getPosition() + 4, 2);

        private final int pos;
        private final int len;

        TotalLengthField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }
    }
}
