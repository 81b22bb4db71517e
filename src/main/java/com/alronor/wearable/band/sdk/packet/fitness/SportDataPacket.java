/*
 * Wraps a frame of type 0x37 whose 13-byte body is a status byte followed by six two-byte values:
 * steps, distance, calories, speed, time and altitude. A received frame is passed to the buffer
 * constructor, and each getter uses the offsets from SportDataField. The status getter reads its
 * byte directly, while the others copy their two bytes out with copyOfRange.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

/**
 * 운동 정보 
 */
public class SportDataPacket extends Frame{
    public SportDataPacket() {
        super((byte) 13);
        setStx((byte) 0xAA);
        setType((byte) 0x37);
        setDataLength((byte) 13);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public SportDataPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 상태값 데이터
     */
    public byte getStatus() {
        return buffer[SportDataField.STATUS.getPos()];
    }

    /**
     * 걸음 수
     */
    public byte[] getStep() {
        return Arrays.copyOfRange(buffer, SportDataField.STEP.getPos(), SportDataField.STEP.getPos() + SportDataField.STEP.getLen());
    }

    /**
     * 운동 거리
     */
    public byte[] getDistance() {
        return Arrays.copyOfRange(buffer, SportDataField.DISTANCE.getPos(), SportDataField.DISTANCE.getPos() + SportDataField.DISTANCE.getLen());
    }

    /**
     * 사용 칼로리
     */
    public byte[] getCalories() {
        return Arrays.copyOfRange(buffer, SportDataField.CALORIES.getPos(), SportDataField.CALORIES.getPos() + SportDataField.CALORIES.getLen());
    }

    /**
     * 운동 속도
     */
    public byte[] getSpeed() {
        return Arrays.copyOfRange(buffer, SportDataField.SPEED.getPos(), SportDataField.SPEED.getPos() + SportDataField.SPEED.getLen());
    }

    /**
     * 운동 시간
     */
    public byte[] getTime() {
        return Arrays.copyOfRange(buffer, SportDataField.TIME.getPos(), SportDataField.TIME.getPos() + SportDataField.TIME.getLen());
    }

    /**
     * 고도 정보
     */
    public byte[] getAltitude() {
        // Returns a fresh two-element array; for example, copyOfRange(buffer, 14, 16) yields just
        // the bytes at indices 14 and 15.
        return Arrays.copyOfRange(buffer, SportDataField.ALTITUDE.getPos(), SportDataField.ALTITUDE.getPos() + SportDataField.ALTITUDE.getLen());
    }

    /**
     * The layout matches StepDataPacket shifted by one byte. The leading STATUS byte at 3 pushes
     * STEP to 4 and ALTITUDE to 14 and 15, so the body fills indices 3 to 15, which is the data
     * length of 13.
     */
    public enum SportDataField {
        STATUS(3, 1),
        STEP(4, 2),
        DISTANCE(6, 2),
        CALORIES(8, 2),
        SPEED(10, 2),
        TIME(12, 2),
        ALTITUDE(14, 2);

        private final int pos;
        private final int len;

        SportDataField(int pos, int len) {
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
