/*
 * Wraps a frame of type 0x3F with a three-byte body at indices 3, 4 and 5, holding a status, an
 * exercise mode and an exercise status of one byte each. Each getter reads its single byte
 * straight from the inherited buffer at the offset given by ExerciseField.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * 운동 상태 패킷
 */
public class ExercisePacket extends Frame{
    public ExercisePacket() {
        super((byte) 3);
        setStx((byte) 0xAA);
        setType((byte) 0x3F);
        setDataLength((byte) 3);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public ExercisePacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 상태값 데이터
     */
    public byte getStatus() {
        return buffer[ExerciseField.STATUS.getPos()];
    }

    /**
     * 운동 모드 값
     */
    public byte getExerciseMode() {
        return buffer[ExerciseField.EXERCISE_MODE.getPos()];
    }

    /**
     * 운동 상태 값
     */
    public byte getExerciseStatus() {
        return buffer[ExerciseField.EXERCISE_STATUS.getPos()];
    }

    /**
     * Each field is one byte long, so offsets 3 to 5 exactly fill the data length of 3.
     */
    public enum ExerciseField {
        STATUS(3, 1),
        EXERCISE_MODE(4, 1),
        EXERCISE_STATUS(5, 1),
        ;

        private final int pos;
        private final int len;

        ExerciseField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }
}
