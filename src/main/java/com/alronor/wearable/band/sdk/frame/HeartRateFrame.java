/*
 * Builds an outgoing frame of type 0x5A whose two payload bytes are USER_HRM at buffer index 3 and
 * ALARM_HRM at index 4. Each is written independently by its setter after construction.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class HeartRateFrame extends Frame {
    public enum Field {
        USER_HRM(3, 1),
        ALARM_HRM(4, 1);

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

    public HeartRateFrame() {
        super((byte)0x02);
        setStx((byte)0xAA);
        setType((byte)0x5A);
        setDataLength((byte)0x02);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Stores the byte unchecked, so a rate of 200 must be passed as (byte)200 and lands as 0xC8.
     */
    public void setUserHrm(byte hrm) {
        buffer[Field.USER_HRM.getPos()] = hrm;
    }

    public void setAlarmHrm(byte hrm) {
        buffer[Field.ALARM_HRM.getPos()] = hrm;
    }
}
