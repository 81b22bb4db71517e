/*
 * Builds an outgoing type 0x96 message whose 13-byte payload is a send number byte at index 3
 * followed by 12 data bytes at 4 to 15.
 */
package com.alronor.wearable.band.sdk.protocol.transfer;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

public class ReceiveDataFrame extends Frame {

    public ReceiveDataFrame() {
        super((byte) 13);
        setStx((byte) 0xAA);
        setType((byte) 0x96);
        setDataLength((byte) 13);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }


    /**
     * Copies the array unchecked. Fewer than 12 bytes leave the rest zero, and more spill into the
     * checksum slot at 16 and the end bytes.
     */
    public void setData(byte[] data) {
        System.arraycopy(data, 0, buffer, ReceiveDataField.DATA.getPosition(), data.length);
    }

    public void setSendNum(byte sendNum) {
        buffer[ReceiveDataField.SEND_NUM.getPosition()] = sendNum;
    }

    public enum ReceiveDataField {
        /**
         * send number; 1 byte
         */
        SEND_NUM(FrameField.PL.getPosition(), 1),
        /**
         * data; 12 bytes
         */
        DATA(SEND_NUM.getPosition() + 1, 12);

        private final int pos;
        private final int len;

        ReceiveDataField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }
    }
}
