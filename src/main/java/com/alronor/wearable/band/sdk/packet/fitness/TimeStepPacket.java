/*
 * Wraps a frame of type 0x44 with a seven-byte body: a two-byte time, a two-byte step count, a
 * one-byte heart-rate value and a two-byte altitude. The getters read from the inherited buffer at
 * TimeStepField offsets, copying the multi-byte fields and returning the heart-rate byte directly.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

/**
 * runtime과 걸음수, 심박수, 고도
 */
public class TimeStepPacket extends Frame{
    /**
     * Shares type 0x44 with StepHrmPacket; only the data length, 7 here and 5 there, separates the
     * two frames.
     */
    public TimeStepPacket() {
        super((byte) 7);
        setStx((byte) 0xAA);
        setType((byte) 0x44);
        setDataLength((byte) 7);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public TimeStepPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * runtime
     */
    public byte[] getTime() {
        return Arrays.copyOfRange(buffer, TimeStepField.TIME.getPos(), TimeStepField.TIME.getPos() + TimeStepField.TIME.getLen());
    }

    /**
     * 걸음 수
     */
    public byte[] getStep() {
        return Arrays.copyOfRange(buffer, TimeStepField.STEP.getPos(), TimeStepField.STEP.getPos() + TimeStepField.STEP.getLen());
    }

    /**
     * 심박수
     */
    public byte getHrm() {
        return buffer[TimeStepField.HRM.getPos()];
    }

    /**
     * 고도 정보
     */
    public byte[] getAltitude() {
        return Arrays.copyOfRange(buffer, TimeStepField.ALTITUDE.getPos(), TimeStepField.ALTITUDE.getPos() + TimeStepField.ALTITUDE.getLen());
    }

    /**
     * Putting TIME first at 3-4 shifts STEP to 5, HRM to 7 and ALTITUDE to 8-9, each two bytes
     * later than in StepHrmPacket.
     */
    public enum TimeStepField {
        TIME(3, 2),
        STEP(5, 2),
        HRM(7, 1),
        ALTITUDE(8, 2),
        ;

        private final int pos;
        private final int len;

        TimeStepField(int pos, int len) {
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
