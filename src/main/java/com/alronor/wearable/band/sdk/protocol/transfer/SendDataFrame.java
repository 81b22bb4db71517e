/*
 * Builds an outgoing type 0x92 message with the same layout as the receive data frame: a send
 * number at index 3 and 12 data bytes at 4 to 15.
 */
package com.alronor.wearable.band.sdk.protocol.transfer;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

public class SendDataFrame extends Frame {

    public SendDataFrame() {
        super((byte) 13);
        setStx((byte) 0xAA);
        setType((byte) 0x92);
        setDataLength((byte) 13);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }


    /**
     * Copies every byte given. The 12-byte data field ends at index 15, so longer arrays overwrite
     * the checksum and end-byte slots.
     */
    public void setData(byte[] data) {
        System.arraycopy(data, 0, buffer, SendDataField.DATA.getPosition(), data.length);
    }

    public void setSendNum(byte sendNum) {
        buffer[SendDataField.SEND_NUM.getPosition()] = sendNum;
    }

    public enum SendDataField {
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

        SendDataField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }
    }
}
