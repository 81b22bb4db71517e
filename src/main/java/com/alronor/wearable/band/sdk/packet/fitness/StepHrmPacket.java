/*
 * Wraps a frame of type 0x44 with a five-byte body: a two-byte step count, a one-byte heart-rate
 * value and a two-byte altitude. Received bytes enter through the buffer constructor; getHrm
 * returns its byte directly, while the other getters return copies.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

/**
 * 걸음수와 심박수, 고도 전송 패킷
 */
public class StepHrmPacket extends Frame{
    public StepHrmPacket() {
        super((byte) 5);
        setStx((byte) 0xAA);
        setType((byte) 0x44);
        setDataLength((byte) 5);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public StepHrmPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 걸음 수
     */
    public byte[] getStep() {
        return Arrays.copyOfRange(buffer, StepHrmField.STEP.getPos(), StepHrmField.STEP.getPos() + StepHrmField.STEP.getLen());
    }

    /**
     * 심박수
     */
    public byte getHrm() {
        return buffer[StepHrmField.HRM.getPos()];
    }

    /**
     * 고도 정보
     */
    public byte[] getAltitude() {
        return Arrays.copyOfRange(buffer, StepHrmField.ALTITUDE.getPos(), StepHrmField.ALTITUDE.getPos() + StepHrmField.ALTITUDE.getLen());
    }

    /**
     * HRM and ALTITUDE have the same offsets as in HrmDataPacket, but STEP takes the place of TIME
     * at 3 and 4. The body spans indices 3 to 7, five bytes.
     */
    public enum StepHrmField {
        STEP(3, 2),
        HRM(5, 1),
        ALTITUDE(6, 2);

        private final int pos;
        private final int len;

        StepHrmField(int pos, int len) {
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
