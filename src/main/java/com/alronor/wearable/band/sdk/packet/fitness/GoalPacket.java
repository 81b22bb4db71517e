/*
 * Builds an outgoing frame of type 0x34 whose 11-byte body holds a mode byte and five two-byte
 * goal and altitude values. A caller creates it with the no-argument constructor and then fills
 * each field through the setters, which write straight into the inherited buffer at the offsets in
 * GoalField.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * 운동 목표치 설정 패킷
 */
public class GoalPacket extends Frame{
    public GoalPacket() {
        super((byte) 11);
        setStx((byte) 0xAA);
        setType((byte) 0x34);
        setDataLength((byte) 11);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    /**
     * 목표 걸음수
     */
    public void setGoalStep(byte[] value) {
        // Copies all of value whatever the field size, so value should be exactly two bytes. A
        // longer array spills into the next field; for example, four bytes written here also
        // overwrite GOAL_DISTANCE at indices 6 and 7.
        System.arraycopy(value, 0, buffer, GoalField.GOAL_STEP.getPos(), value.length);
    }

    /**
     * 목표 운동거리
     */
    public void setGoalDistance(byte[] value) {
        System.arraycopy(value, 0, buffer, GoalField.GOAL_DISTANCE.getPos(), value.length);
    }

    /**
     * 목표 운동시간
     */
    public void setGoalTime(byte[] value) {
        System.arraycopy(value, 0, buffer, GoalField.GOAL_TIME.getPos(), value.length);
    }

    /**
     * 목표 고도
     */
    public void setGoalAltitude(byte[] value) {
        System.arraycopy(value, 0, buffer, GoalField.GOAL_ALTITUDE.getPos(), value.length);
    }

    /**
     * 기준 고도
     */
    public void setBaseAltitude(byte[] value) {
        System.arraycopy(value, 0, buffer, GoalField.BASE_ALTITUDE.getPos(), value.length);
    }

    /**
     * 모드 값 설정
     */
    public void setMode(byte mode) {
        buffer[GoalField.MODE.getPos()] = mode;
    }

    public enum GoalField {
        MODE(3, 1),
        GOAL_STEP(4, 2),
        GOAL_DISTANCE(6, 2),
        GOAL_TIME(8, 2),
        GOAL_ALTITUDE(10, 2),
        BASE_ALTITUDE(12, 2);

        private final int pos;
        private final int len;

        GoalField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }
}
