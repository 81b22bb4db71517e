/*
 * Wraps a frame of type 0x39 whose five-byte body is read through the buffer constructor: a
 * two-byte time, a one-byte heart-rate value and a two-byte altitude. The array getters return
 * fresh copies made with copyOfRange, while getHrm returns the byte itself.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

/**
 * 심박수 데이터 메시지 패킷
 */
public class HrmDataPacket extends Frame{
    public HrmDataPacket() {
        super((byte) 5);
        setStx((byte) 0xAA);
        setType((byte) 0x39);
        setDataLength((byte) 5);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public HrmDataPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * runtime
     */
    public byte[] getTime() {
        return Arrays.copyOfRange(buffer, HrmDataField.TIME.getPos(), HrmDataField.TIME.getPos() + HrmDataField.TIME.getLen());
    }

    /**
     * 심박수
     */
    public byte getHrm() {
        return buffer[HrmDataField.HRM.getPos()];
    }

    /**
     * 고도 정보
     */
    public byte[] getAltitude() {
        return Arrays.copyOfRange(buffer, HrmDataField.ALTITUDE.getPos(), HrmDataField.ALTITUDE.getPos() + HrmDataField.ALTITUDE.getLen());
    }

    /**
     * Fields run back to back from index 3: TIME covers 3 and 4, HRM covers 5, and ALTITUDE covers
     * 6 and 7. The body therefore ends at index 7, which is 3 + 5 - 1.
     */
    public enum HrmDataField {
        TIME(3, 2),
        HRM(5, 1),
        ALTITUDE(6, 2);

        private final int pos;
        private final int len;

        HrmDataField(int pos, int len) {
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
}
