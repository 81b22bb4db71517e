/*
 * Reads a type 0x0A sleep summary whose 11-byte payload holds status, condition and sleep bytes,
 * three 2-byte times, then recovery and stress bytes. The no-argument constructor makes an
 * outgoing frame whose payload stays zero. The array constructor wraps a received message for the
 * getters.
 */
package com.alronor.wearable.band.sdk.protocol.common;

import com.alronor.wearable.band.sdk.protocol.Frame;
import com.alronor.wearable.band.sdk.protocol.FrameField;

import java.util.Arrays;

public class SleepSummaryFrame extends Frame {

    /**
     * Payload bytes stay zero because this class has no setters; call build() before sending.
     */
    public SleepSummaryFrame() {
        super((byte) 11);
        setStx((byte) 0xAA);
        setType((byte) 0x0A);
        setDataLength((byte) 11);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    /**
     * Getters read fixed indices 3 to 13 whatever the received length byte says, so a shorter
     * array makes the single-byte getters throw.
     */
    public SleepSummaryFrame(byte[] buf) {
        super(buf);
    }

    /**
     * Returns the raw signed byte; mask it with 0xFF to read values above 127.
     */
    public byte getStatus() {
        return buffer[SleepSummaryField.STATUS.getPosition()];
    }

    public byte getCondition() {
        return buffer[SleepSummaryField.CONDITION.getPosition()];
    }

    public byte getSleep() {
        return buffer[SleepSummaryField.SLEEP.getPosition()];
    }

    /**
     * Returns a fresh copy of indices 6 and 7, undecoded, so byte order is left to the caller.
     */
    public byte[] getTotalSleepTime() {
        return Arrays.copyOfRange(buffer, SleepSummaryField.TOTAL_SLEEP_TIME.getPosition(),
                (SleepSummaryField.TOTAL_SLEEP_TIME.getPosition() + SleepSummaryField.TOTAL_SLEEP_TIME.getLength()));
    }

    public byte[] getDeepSleepTime() {
        return Arrays.copyOfRange(buffer, SleepSummaryField.DEEP_SLEEP_TIME.getPosition(),
                (SleepSummaryField.DEEP_SLEEP_TIME.getPosition() + SleepSummaryField.DEEP_SLEEP_TIME.getLength()));
    }

    public byte[] getLightSleepTime() {
        return Arrays.copyOfRange(buffer, SleepSummaryField.LIGHT_SLEEP_TIME.getPosition(),
                (SleepSummaryField.LIGHT_SLEEP_TIME.getPosition() + SleepSummaryField.LIGHT_SLEEP_TIME.getLength()));
    }

    public byte getRecover() {
        return buffer[SleepSummaryField.RECOVER.getPosition()];
    }

    public byte getStress() {
        return buffer[SleepSummaryField.STRESS.getPosition()];
    }

    /**
     * Each position is the previous field's position plus its length, so resizing one field shifts
     * every later field. STATUS starts at 3 and STRESS ends at 13.
     */
    public enum SleepSummaryField {
        /**
         * 상태 플래그; 1 byte
         */
        STATUS(FrameField.PL.getPosition(), 1),
        /**
         * 사용자 컨디션; 1 byte
         */
        CONDITION(STATUS.getPosition() + STATUS.getLength(), 1),
        /**
         * 수면 상태; 1 byte
         */
        SLEEP(CONDITION.getPosition() + CONDITION.getLength(), 1),
        /**
         * 총 수면 시간; 2 bytes
         */
        TOTAL_SLEEP_TIME(SLEEP.getPosition() + SLEEP.getLength(), 2),
        /**
         * deep 수면 시간; 2 bytes
         */
        DEEP_SLEEP_TIME(TOTAL_SLEEP_TIME.getPosition() + TOTAL_SLEEP_TIME.getLength(), 2),
        /**
         * light 수면 시간; 2 bytes
         */
        LIGHT_SLEEP_TIME(DEEP_SLEEP_TIME.getPosition() + DEEP_SLEEP_TIME.getLength(), 2),
        /**
         * 수면 회복; 1 byte
         */
        RECOVER(LIGHT_SLEEP_TIME.getPosition() + LIGHT_SLEEP_TIME.getLength(), 1),
        /**
         * 수면 스트레스; 1 byte
         */
        STRESS(RECOVER.getPosition() + RECOVER.getLength(), 1);

        private final int pos;
        private final int len;

        SleepSummaryField(int pos, int len) {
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
