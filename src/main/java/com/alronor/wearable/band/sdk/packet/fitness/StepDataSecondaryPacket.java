/*
 * Wraps a frame of type 0x38 with the same 12-byte layout as StepDataPacket: steps, distance,
 * calories, speed, time and altitude, two bytes each from index 3. Only the type byte, 0x38
 * against 0x32, tells the two apart. Each getter copies its field out of the inherited buffer with
 * copyOfRange.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

/**
 * 측정 정보
 */
public class StepDataSecondaryPacket extends Frame{
    /**
     * Data length 12 matches the body of six fields of two bytes each.
     */
    public StepDataSecondaryPacket() {
        super((byte) 12);
        setStx((byte) 0xAA);
        setType((byte) 0x38);
        setDataLength((byte) 12);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public StepDataSecondaryPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 걸음 수
     */
    public byte[] getStep() {
        return Arrays.copyOfRange(buffer, StepDataSecondaryField.STEP.getPos(), StepDataSecondaryField.STEP.getPos() + StepDataSecondaryField.STEP.getLen());
    }

    /**
     * 운동 거리
     */
    public byte[] getDistance() {
        return Arrays.copyOfRange(buffer, StepDataSecondaryField.DISTANCE.getPos(), StepDataSecondaryField.DISTANCE.getPos() + StepDataSecondaryField.DISTANCE.getLen());
    }

    /**
     * 사용 칼로리
     */
    public byte[] getCalories() {
        return Arrays.copyOfRange(buffer, StepDataSecondaryField.CALORIES.getPos(), StepDataSecondaryField.CALORIES.getPos() + StepDataSecondaryField.CALORIES.getLen());
    }

    /**
     * 운동 속도
     */
    public byte[] getSpeed() {
        return Arrays.copyOfRange(buffer, StepDataSecondaryField.SPEED.getPos(), StepDataSecondaryField.SPEED.getPos() + StepDataSecondaryField.SPEED.getLen());
    }

    /**
     * 운동 시간
     */
    public byte[] getTime() {
        return Arrays.copyOfRange(buffer, StepDataSecondaryField.TIME.getPos(), StepDataSecondaryField.TIME.getPos() + StepDataSecondaryField.TIME.getLen());
    }

    /**
     * 고도 정보
     */
    public byte[] getAltitude() {
        // Reads indices 13 and 14, the last two body bytes, via copyOfRange(buffer, 13, 15).
        return Arrays.copyOfRange(buffer, StepDataSecondaryField.ALTITUDE.getPos(), StepDataSecondaryField.ALTITUDE.getPos() + StepDataSecondaryField.ALTITUDE.getLen());
    }

    /**
     * These offsets must stay in step with StepDataPacket.StepDataField if the two layouts are to
     * remain identical; for example, TIME at 11 covers indices 11 and 12 in both.
     */
    public enum StepDataSecondaryField {
        STEP(3, 2),
        DISTANCE(5, 2),
        CALORIES(7, 2),
        SPEED(9, 2),
        TIME(11, 2),
        ALTITUDE(13, 2);

        private final int pos;
        private final int len;

        StepDataSecondaryField(int pos, int len) {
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
