/*
 * Builds an outgoing frame of type 0x5C with a four-byte payload: start hour at buffer index 3,
 * start minute at 4, end hour at 5 and end minute at 6. The constructor sets the framing bytes and
 * a payload size of 4. Each setter fills one of those bytes independently, so any value left unset
 * keeps whatever the buffer already held.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class QuietTimeFrame extends Frame {
    public enum Field {
        START_TIME_HOUR(3, 1),
        START_TIME_MIN(4, 1),
        END_TIME_HOUR(5, 1),
        END_TIME_MIN(6, 1);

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

    public QuietTimeFrame() {
        super((byte)0x04);
        setStx((byte)0xAA);
        setType((byte)0x5C);
        setDataLength((byte)0x04);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Stores the byte unchecked; out-of-range hours such as 25 are written as given.
     */
    public void setStartTimeHour(byte startTimeHour) {
        this.buffer[Field.START_TIME_HOUR.getPos()] = startTimeHour;
    }

    public void setStartTimeMin(byte startTimeMin) {
        this.buffer[Field.START_TIME_MIN.getPos()] = startTimeMin;
    }

    public void setEndTimeHour(byte endTimeHour) {
        this.buffer[Field.END_TIME_HOUR.getPos()] = endTimeHour;
    }

    /**
     * Like the other setters, this writes one raw byte and does not compare the end time with the
     * start time.
     */
    public void setEndTimeMin(byte endTimeMin) {
        this.buffer[Field.END_TIME_MIN.getPos()] = endTimeMin;
    }
}
