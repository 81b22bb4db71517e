/*
 * Builds and reads a frame of type 0x23 whose payload is a one-byte send number followed by 12
 * data bytes. The no-argument constructor writes the fixed start, type, length and three trailer
 * bytes through Frame setters. The byte-array constructor wraps a received frame so the getters
 * can read its payload.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class DataPacket extends Frame {

    /**
     * Buffer offsets and widths: SEND_NUM (1 byte at 3) plus DATA (12 bytes at 4) gives 13, the
     * 0x0d set as data length.
     */
    public enum DataField {
        SEND_NUM(3, 1),
        DATA(4, 12);

        private final int pos;
        private final int len;

        DataField(int pos, int len) {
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

    public DataPacket() {
        super((byte)0x0d);
        setStx((byte)0xAA);
        setType((byte)0x23);
        setDataLength((byte)0x0d);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public DataPacket(byte[] buff) {
        super(buff);
    }

    public byte getSendNum() {
        // Indexing throws ArrayIndexOutOfBoundsException if the wrapped buffer has fewer than 4
        // bytes.
        return buffer[DataField.SEND_NUM.getPos()];
    }

    public byte[] getData() {
        // Returns a new array for offsets 4 through 15, so editing it leaves the frame untouched.
        return Arrays.copyOfRange(buffer, DataField.DATA.getPos(), DataField.DATA.getPos() + DataField.DATA.getLen());
    }
}
