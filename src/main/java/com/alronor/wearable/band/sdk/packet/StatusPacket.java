/*
 * Builds and reads a frame of type 0x21 with a 4-byte payload: a status byte, a two-byte total
 * data length and a packet count. SleepSummaryPacket uses the same type code and adds five
 * end-time bytes after these fields.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class StatusPacket extends Frame {

    /**
     * Widths 1 + 2 + 1 sum to the 0x04 data length, at offsets 3, 4 to 5, and 6.
     */
    public enum StatusField {
        STATUS(3, 1),
        TOTAL_DATA_LEN(4, 2),
        PACKET_CNT(6, 1);

        private final int pos;
        private final int len;

        StatusField(int pos, int len) {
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

    public StatusPacket() {
        super((byte)0x04);
        setStx((byte)0xAA);
        setType((byte)0x21);
        setDataLength((byte)0x04);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public StatusPacket(byte[] buff) {
        super(buff);
    }

    public byte getStatus() {
        return buffer[StatusField.STATUS.getPos()];
    }

    /**
     * Copies offsets 4 and 5 into a new two-byte array that fits ByteUtil.bytesToInt's two-byte
     * branch.
     */
    public byte[] getTotalDataLen() {
        return Arrays.copyOfRange(buffer, StatusField.TOTAL_DATA_LEN.getPos(),
                StatusField.TOTAL_DATA_LEN.getPos() + StatusField.TOTAL_DATA_LEN.getLen());
    }

    /**
     * Returns the signed byte at offset 6; mask with 0xFF for counts above 127.
     */
    public byte getPacketCnt() {
        return buffer[StatusField.PACKET_CNT.getPos()];
    }
}
