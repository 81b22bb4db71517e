/*
 * Wraps a frame of type 0x3A whose one-byte body at index 3 is a heart-rate value. The no-argument
 * constructor prepares an outgoing frame with data length 1, and the buffer constructor lets
 * getHrm read a received one.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * 심박수 값 한 개를 담는 패킷.
 */
public class HrmStatusPacket extends Frame{
    public HrmStatusPacket() {
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x3A);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public HrmStatusPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 심박수 데이터
     */
    public byte getHrm() {
        return buffer[HrmStatusField.HRM.getPos()];
    }

    public enum HrmStatusField {
        HRM(3, 1),
        ;

        private final int pos;
        private final int len;

        HrmStatusField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }
}
