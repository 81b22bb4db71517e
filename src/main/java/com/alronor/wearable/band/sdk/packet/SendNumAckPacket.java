/*
 * Builds an outgoing frame of type 0x2A with a one-byte payload. The payload byte at offset 3 is
 * written only by setSendNum, so call it after construction to put a send number in the frame.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SendNumAckPacket extends Frame {

    public enum SendNumAckField {
        SEND_NUM(3, 1);

        private final int pos;
        private final int len;

        SendNumAckField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }

    public SendNumAckPacket() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x2A);
        setDataLength((byte)0x01);

        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Stores the byte directly at offset 3; any value is accepted and no check is made.
     */
    public void setSendNum(byte sendNum) {
        buffer[SendNumAckField.SEND_NUM.getPos()] = sendNum;
    }
}
