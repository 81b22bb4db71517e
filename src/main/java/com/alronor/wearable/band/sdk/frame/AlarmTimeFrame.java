/*
 * Builds an outgoing frame of type 0x6A with a three-byte payload: a status byte at buffer index 3
 * and a two-byte time at indices 4 and 5. After construction, callers fill the payload through
 * setStatus and setAlarmTime.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class AlarmTimeFrame extends Frame {
    public enum Field {
        STATUS(3, 1),
        ALARM_TIME(4, 2);

        private final int pos;
        private final int len;

        Field(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }

    public AlarmTimeFrame() {
        super((byte)0x03);
        setStx((byte)0xAA);
        setType((byte)0x6A);
        setDataLength((byte)0x03);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Copies every byte of alarmTime starting at index 4 and does not trim to the two-byte field,
     * so a longer array writes past index 5. A null array makes System.arraycopy throw
     * NullPointerException.
     */
    public void setAlarmTime(byte alarmTime[]) {
        System.arraycopy(alarmTime, 0, this.buffer, Field.ALARM_TIME.getPos(), alarmTime.length);
    }

    public void setStatus(byte status) {
        this.buffer[Field.STATUS.getPos()] = status;
    }
}
