/*
 * Builds and reads a frame of type 0x2B whose 13-byte payload is a one-byte send number and 12
 * data bytes. SendDataPacket uses the same type code and the same layout. The no-argument
 * constructor writes the fixed framing bytes, and the byte-array constructor wraps a received
 * frame for the getters.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SendDataCopyPacket extends Frame {

    /**
     * A 1-byte send number plus 12 data bytes from offset 3 make the 0x0d data length.
     */
    public enum SendDataCopyField {
        SEND_NUM(3, 1),
        DATA(4, 12);

        private final int pos;
        private final int len;

        SendDataCopyField(int pos, int len) {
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

    public SendDataCopyPacket() {
        super((byte)0x0d);
        setStx((byte)0xAA);
        setType((byte)0x2B);
        setDataLength((byte)0x0d);

        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public SendDataCopyPacket(byte[] buff) {
        super(buff);
    }

    public byte getSendNum() {
        return buffer[SendDataCopyField.SEND_NUM.getPos()];
    }

    public byte[] getData() {
        // Copies offsets 4 up to but not including 16, so later changes to the result never reach
        // the buffer.
        return Arrays.copyOfRange(buffer, SendDataCopyField.DATA.getPos(), SendDataCopyField.DATA.getPos() + SendDataCopyField.DATA.getLen());
    }
}
