/*
 * Builds an outgoing frame of type 0x22 whose single payload byte at offset 3 is a send number.
 * That byte is written only through setSendNum after construction.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SendNumPacket extends Frame {

    public enum SendNumField {
        SEND_NUM(3, 1);

        private final int pos;
        private final int len;

        SendNumField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }

    }

    public SendNumPacket() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x22);
        setDataLength((byte)0x01);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Overwrites offset 3 with the given byte; calling it again replaces the earlier value.
     */
    public void setSendNum(byte num) {
        buffer[SendNumField.SEND_NUM.getPos()] = num;
    }
}
