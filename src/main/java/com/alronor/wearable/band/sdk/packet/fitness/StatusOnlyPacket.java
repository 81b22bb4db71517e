/*
 * Wraps a frame of type 0x47 whose only body byte, at index 3, is a status value. The no-argument
 * constructor prepares an outgoing frame with data length 1, and the buffer constructor lets
 * getStatus read a received one.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * 현재 상태 값만 전송하는 패킷
 */
public class StatusOnlyPacket extends Frame{
    public StatusOnlyPacket() {
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x47);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public StatusOnlyPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 상태값 데이터
     */
    public byte getStatus() {
        return buffer[StatusOnlyField.STATUS.getPos()];
    }

    public enum StatusOnlyField {
        STATUS(3, 1),
        ;

        private final int pos;
        private final int len;

        StatusOnlyField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }
}
