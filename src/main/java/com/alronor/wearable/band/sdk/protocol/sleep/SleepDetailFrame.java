/*
 * Abstract sleep detail message with a 13-byte payload: start year, month, day, hour and minute
 * bytes, three 2-byte totals, then per-hour deep and light bytes. Subclasses choose the type byte
 * through getMode(). The no-argument constructor builds an outgoing frame, and the array
 * constructor wraps a received one for the getters.
 */
package com.alronor.wearable.band.sdk.protocol.sleep;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

import java.util.Arrays;

public abstract class SleepDetailFrame extends Frame {

    public SleepDetailFrame() {
        super((byte) 13);
        setStx((byte) 0xAA);
        // getMode() runs inside the superclass constructor, before subclass fields are set, so it
        // must return a value that does not depend on instance state.
        setType(getMode());
        setDataLength((byte) 13);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    /**
     * getMode() is not called here; the type is whatever the received array holds at index 1.
     */
    public SleepDetailFrame(byte[] buf) {
        super(buf);
    }

    public abstract byte getMode();

    /**
     * Copies indices 8 and 9 into a new array. The other 2-byte getters do the same for 10 to 11
     * and 12 to 13.
     */
    public byte[] getTotalTime() {
        return Arrays.copyOfRange(buffer, SleepDetailField.TOTAL_TIME.getPosition(),
                (SleepDetailField.TOTAL_TIME.getPosition() + SleepDetailField.TOTAL_TIME.getLength()));
    }

    public byte[] getTotalDeep() {
        return Arrays.copyOfRange(buffer, SleepDetailField.TOTAL_DEEP.getPosition(),
                (SleepDetailField.TOTAL_DEEP.getPosition() + SleepDetailField.TOTAL_DEEP.getLength()));
    }

    public byte[] getTotalLight() {
        return Arrays.copyOfRange(buffer, SleepDetailField.TOTAL_LIGHT.getPosition(),
                (SleepDetailField.TOTAL_LIGHT.getPosition() + SleepDetailField.TOTAL_LIGHT.getLength()));
    }

    /**
     * Single-byte getters read fixed indices between 3 and 15, whatever the length byte says, and
     * return signed values.
     */
    public byte getHourDeep() {
        return buffer[SleepDetailField.HOUR_DEEP.getPosition()];
    }

    public byte getHourLight() {
        return buffer[SleepDetailField.HOUR_LIGHT.getPosition()];
    }

    public byte getStartSleepHour() {
        return buffer[SleepDetailField.START_SLEEP_HOUR.getPosition()];
    }

    public byte getStartSleepMinute() {
        return buffer[SleepDetailField.START_SLEEP_MINUTE.getPosition()];
    }

    public byte getStartSleepYear() {
        return buffer[SleepDetailField.START_SLEEP_YEAR.getPosition()];
    }

    public byte getStartSleepMonth() {
        return buffer[SleepDetailField.START_SLEEP_MONTH.getPosition()];
    }

    public byte getStartSleepDay() {
        return buffer[SleepDetailField.START_SLEEP_DAY.getPosition()];
    }

    /**
     * Positions chain from the payload start at 3, each field beginning where the previous one
     * ends, up to HOUR_LIGHT at 15. With the checksum and end bytes the frame is 20 bytes.
     */
    public enum SleepDetailField {
        /**
         * 수면 시작 년도; 1 byte
         */
        START_SLEEP_YEAR(FrameField.PL.getPosition(), 1),
        /**
         * 수면 시작 월; 1 byte
         */
        START_SLEEP_MONTH(START_SLEEP_YEAR.getPosition() + START_SLEEP_YEAR.getLength(), 1),
        /**
         * 수면 시작 일; 1 byte
         */
        START_SLEEP_DAY(START_SLEEP_MONTH.getPosition() + START_SLEEP_MONTH.getLength(), 1),
        /**
         * 수면 시작 시간; 1 byte
         */
        START_SLEEP_HOUR(START_SLEEP_DAY.getPosition() + START_SLEEP_DAY.getLength(), 1),
        /**
         * 수면 시작 분; 1 byte
         */
        START_SLEEP_MINUTE(START_SLEEP_HOUR.getPosition() + START_SLEEP_HOUR.getLength(), 1),
        /**
         * 총 수면 시간; 2 bytes
         */
        TOTAL_TIME(START_SLEEP_MINUTE.getPosition() + START_SLEEP_MINUTE.getLength(), 2),
        /**
         * 총 deep 수면 시간; 2 bytes
         */
        TOTAL_DEEP(TOTAL_TIME.getPosition() + TOTAL_TIME.getLength(), 2),
        /**
         * 총 light 수면 시간; 2 bytes
         */
        TOTAL_LIGHT(TOTAL_DEEP.getPosition() + TOTAL_DEEP.getLength(), 2),
        /**
         * 매시간당 deep 수면 시간; 1 byte
         */
        HOUR_DEEP(TOTAL_LIGHT.getPosition() + TOTAL_LIGHT.getLength(), 1),
        /**
         * 매시간당 light 수면 시간; 1 byte
         */
        HOUR_LIGHT(HOUR_DEEP.getPosition() + HOUR_DEEP.getLength(), 1);

        private final int pos;
        private final int len;

        SleepDetailField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPosition() {
            return pos;
        }

        public int getLength() {
            return len;
        }
    }
}
