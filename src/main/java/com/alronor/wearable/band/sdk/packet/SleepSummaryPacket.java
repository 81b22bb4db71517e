/*
 * Reads a frame of type 0x21 whose 9-byte payload holds a status, a two-byte total data length, a
 * packet count and five end-time bytes. The first three fields sit at the same offsets as in
 * StatusPacket, which shares the type code. Getters return raw bytes, and callers do any number
 * conversion themselves, for example with ByteUtil.bytesToInt.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SleepSummaryPacket extends Frame {

    /**
     * Widths 1 + 2 + 1 + 5 × 1 add up to the 9 set as data length; offsets run contiguously from 3
     * to 11.
     */
    public enum SleepSummaryField {
        STATUS(3, 1),
        TOTAL_DATA_LEN(4, 2),
        PACKET_CNT(6, 1),
        END_YEAR_TIME(7, 1),
        END_MONTH_TIME(8,1),
        END_DAY_TIME(9, 1),
        END_HOUR_TIME(10, 1),
        END_MUNITE_TIME(11, 1);

        private final int pos;
        private final int len;

        SleepSummaryField(int pos, int len) {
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

    public SleepSummaryPacket() {
        super((byte)0x09);
        setStx((byte)0xAA);
        setType((byte)0x21);
        setDataLength((byte)0x09);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public SleepSummaryPacket(byte[] buff) {
        super(buff);
    }

    public byte getStatus() {
        return buffer[SleepSummaryField.STATUS.getPos()];
    }

    /**
     * Returns a copy of offsets 4 and 5. ByteUtil.bytesToInt reads such a pair high byte first, so
     * {0x01, 0x2C} gives 300.
     */
    public byte[] getTotalDataLen() {
        return Arrays.copyOfRange(buffer, SleepSummaryField.TOTAL_DATA_LEN.getPos(),
                SleepSummaryField.TOTAL_DATA_LEN.getPos() + SleepSummaryField.TOTAL_DATA_LEN.getLen());
    }

    /**
     * This and the other end-time getters return the raw byte at offsets 7 through 11 without
     * converting it to a calendar value.
     */
    public byte getEndYearTime() {
        return buffer[SleepSummaryField.END_YEAR_TIME.getPos()];
    }

    public byte getEndMonthTime() {
        return buffer[SleepSummaryField.END_MONTH_TIME.getPos()];
    }

    public byte getEndDayTime() {
        return buffer[SleepSummaryField.END_DAY_TIME.getPos()];
    }

    public byte getEndHourTime() {
        return buffer[SleepSummaryField.END_HOUR_TIME.getPos()];
    }

    public byte getEndMuniteTime() {
        return buffer[SleepSummaryField.END_MUNITE_TIME.getPos()];
    }

    /**
     * Offset 6 is read after the time fields only in method order; in the buffer it precedes them.
     */
    public byte getPacketCnt() {
        return buffer[SleepSummaryField.PACKET_CNT.getPos()];
    }
}
