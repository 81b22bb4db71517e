/*
 * Builds and reads a frame of type 0x2E whose two-byte payload is a status byte at offset 3 and a
 * sleep status byte at offset 4. The byte-array constructor wraps a received frame for the two
 * getters.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SleepStatusPacket extends Frame {

    /**
     * One byte each for STATUS and SLEEP_STATUS gives the 0x02 data length.
     */
    public enum SleepStatusField {
        STATUS(3, 1),
        SLEEP_STATUS(4, 1);

        private final int pos;
        private final int len;

        SleepStatusField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }

    public SleepStatusPacket() {
        super((byte)0x02);
        setStx((byte)0xAA);
        setType((byte)0x2E);
        setDataLength((byte)0x02);

        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public SleepStatusPacket(byte[] buf) {
        super(buf);
    }

    public byte getStatus() {
        return buffer[SleepStatusField.STATUS.getPos()];
    }

    /**
     * Returns the raw byte at offset 4 with no decoding.
     */
    public byte getSleepStatus() {
        return buffer[SleepStatusField.SLEEP_STATUS.getPos()];
    }
}
