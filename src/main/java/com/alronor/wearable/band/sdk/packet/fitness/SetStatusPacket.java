/*
 * Builds an outgoing frame of type 0x33 whose one-byte body is a status value. setStatus writes it
 * into the inherited buffer at index 3 once the constructor has set the header, data length 1 and
 * the end markers.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * 상태값을 전송하는 패킷
 */
public class SetStatusPacket extends Frame{
    public SetStatusPacket() {
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x33);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    /**
     * 상태 변경
     */
    public void setStatus(byte status) {
        buffer[SetStatusField.STATUS.getPos()] = status;
    }

    public enum SetStatusField {
        STATUS(3, 1),
        ;

        private final int pos;
        private final int len;

        SetStatusField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }
}
