/*
 * Wraps a frame of type 0x32 whose 12-byte body holds six two-byte values: steps, distance,
 * calories, speed, time and altitude, with no status byte. The buffer constructor takes a received
 * frame, and each getter returns a new two-byte array copied from the offsets in StepDataField.
 * Callers can keep or change that array without touching the frame.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

/**
 * 측정 정보
 */
public class StepDataPacket extends Frame{
    public StepDataPacket() {
        super((byte) 12);
        setStx((byte) 0xAA);
        setType((byte) 0x32);
        setDataLength((byte) 12);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public StepDataPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 걸음 수
     */
    public byte[] getStep() {
        // copyOfRange(buffer, 3, 5) gives the bytes at indices 3 and 4.
        return Arrays.copyOfRange(buffer, StepDataField.STEP.getPos(), StepDataField.STEP.getPos() + StepDataField.STEP.getLen());
    }

    /**
     * 운동 거리
     */
    public byte[] getDistance() {
        return Arrays.copyOfRange(buffer, StepDataField.DISTANCE.getPos(), StepDataField.DISTANCE.getPos() + StepDataField.DISTANCE.getLen());
    }

    /**
     * 사용 칼로리
     */
    public byte[] getCalories() {
        return Arrays.copyOfRange(buffer, StepDataField.CALORIES.getPos(), StepDataField.CALORIES.getPos() + StepDataField.CALORIES.getLen());
    }

    /**
     * 운동 속도
     */
    public byte[] getSpeed() {
        return Arrays.copyOfRange(buffer, StepDataField.SPEED.getPos(), StepDataField.SPEED.getPos() + StepDataField.SPEED.getLen());
    }

    /**
     * 운동 시간
     */
    public byte[] getTime() {
        return Arrays.copyOfRange(buffer, StepDataField.TIME.getPos(), StepDataField.TIME.getPos() + StepDataField.TIME.getLen());
    }

    /**
     * 고도 정보
     */
    public byte[] getAltitude() {
        return Arrays.copyOfRange(buffer, StepDataField.ALTITUDE.getPos(), StepDataField.ALTITUDE.getPos() + StepDataField.ALTITUDE.getLen());
    }

    /**
     * The two-byte fields sit back to back from index 3: STEP at 3-4, DISTANCE at 5-6 and so on up
     * to ALTITUDE at 13-14. That makes 6 × 2 = 12 bytes, matching the data length.
     */
    public enum StepDataField {
        STEP(3, 2),
        DISTANCE(5, 2),
        CALORIES(7, 2),
        SPEED(9, 2),
        TIME(11, 2),
        ALTITUDE(13, 2);

        private final int pos;
        private final int len;

        StepDataField(int pos, int len) {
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
