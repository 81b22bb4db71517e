/*
 * Builds an outgoing frame of type 0x31 with a nine-byte body: a status byte at index 3, followed
 * by two-byte step, distance, time and base altitude values. It mirrors GoalPacket but has no goal
 * altitude, so BASE_ALTITUDE sits at 10 instead of 12.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * 운동 목표와 상태 패킷
 */
public class GoalStatusPacket extends Frame{
    public GoalStatusPacket() {
        super((byte) 9);
        setStx((byte) 0xAA);
        setType((byte) 0x31);
        setDataLength((byte) 9);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    /**
     * 목표 걸음수
     */
    public void setGoalStep(byte[] value) {
        System.arraycopy(value, 0, buffer, GoalStatusField.GOAL_STEP.getPos(), value.length);
    }

    /**
     * 목표 운동거리
     */
    public void setGoalDistance(byte[] value) {
        System.arraycopy(value, 0, buffer, GoalStatusField.GOAL_DISTANCE.getPos(), value.length);
    }

    /**
     * 목표 운동시간
     */
    public void setGoalTime(byte[] value) {
        System.arraycopy(value, 0, buffer, GoalStatusField.GOAL_TIME.getPos(), value.length);
    }

    /**
     * 기준 고도
     */
    public void setBaseAltitude(byte[] value) {
        // value is copied whole starting at index 10, so a two-byte array fills indices 10 and 11,
        // the last body bytes. Anything longer runs past the data length of 9.
        System.arraycopy(value, 0, buffer, GoalStatusField.BASE_ALTITUDE.getPos(), value.length);
    }

    /**
     * 상태값 설정
     */
    public void setStatus(byte status) {
        buffer[GoalStatusField.STATUS.getPos()] = status;
    }

    public enum GoalStatusField {
        STATUS(3, 1),
        GOAL_STEP(4, 2),
        GOAL_DISTANCE(6, 2),
        GOAL_TIME(8, 2),
        BASE_ALTITUDE(10, 2)
        ;

        private final int pos;
        private final int len;

        GoalStatusField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }
}
