/*
 * Builds an outgoing frame of type 0x40 carrying a single mode byte, which setMode places at
 * buffer index 3 after the constructor has set data length 1.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SetModeRequest extends Frame{
    public SetModeRequest() {
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x40);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    /**
     * 모드 값 설정
     */
    public void setMode(byte mode) {
        // Any byte value is accepted; no range check is made before the write.
        buffer[SetModeField.MODE.getPos()] = mode;
    }

    public enum SetModeField {
        MODE(3, 1);

        private final int pos;
        private final int len;

        SetModeField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }
}
