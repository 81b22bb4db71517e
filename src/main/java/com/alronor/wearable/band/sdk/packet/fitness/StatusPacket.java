/*
 * Wraps a frame of type 0x35 carrying one status byte at buffer index 3, built empty for sending
 * or around received bytes. getStatus returns that byte unchanged as a signed Java byte.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * 한 개의 상태값을 담는 패킷.
 */
public class StatusPacket extends Frame{
    public StatusPacket() {
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x35);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public StatusPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 상태값 데이터
     */
    public byte getStatus() {
        return buffer[StatusField.STATUS.getPos()];
    }

    public enum StatusField {
        STATUS(3, 1),
        ;

        private final int pos;
        private final int len;

        StatusField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }
}
