/*
 * Builds an outgoing frame of type 0x3C whose one-byte body carries a mode value; after
 * construction, setMode writes that byte into the inherited buffer at index 3.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * 모드 설정 패킷
 */
public class SetModePacket extends Frame{
    public SetModePacket() {
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x3C);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    /**
     * 모드 값 설정
     */
    public void setMode(byte mode) {
        // Overwrites the byte, so calling it again before sending replaces the earlier mode.
        buffer[ModeField.MODE.getPos()] = mode;
    }

    public enum ModeField {
        MODE(3, 1);

        private final int pos;
        private final int len;

        ModeField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }
}
