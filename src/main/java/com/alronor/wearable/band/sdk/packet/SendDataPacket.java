/*
 * Builds and reads a frame of type 0x2B that carries a one-byte send number at offset 3 followed
 * by 12 data bytes. The no-argument constructor fixes the start, type, length and trailer bytes.
 * The byte-array constructor wraps a received frame so its payload can be read through the
 * getters.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SendDataPacket extends Frame {

    /**
     * SEND_NUM (1 byte) plus DATA (12 bytes) equals the 13 written as data length.
     */
    public enum SendDataField {
        SEND_NUM(3, 1),
        DATA(4, 12);

        private final int pos;
        private final int len;

        SendDataField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }

        public int getLen() {
            return len;
        }
    }

    public SendDataPacket() {
        super((byte)0x0d);
        setStx((byte)0xAA);
        setType((byte)0x2B);
        setDataLength((byte)0x0d);

        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public SendDataPacket(byte[] buff) {
        super(buff);
    }

    public byte getSendNum() {
        // Reads the raw byte at offset 3 as a signed Java byte.
        return buffer[SendDataField.SEND_NUM.getPos()];
    }

    public byte[] getData() {
        // Returns a fresh copy of offsets 4 to 15; the frame buffer stays unchanged if the copy is
        // edited.
        return Arrays.copyOfRange(buffer, SendDataField.DATA.getPos(), SendDataField.DATA.getPos() + SendDataField.DATA.getLen());
    }
}
