/*
 * Builds and reads a frame of type 0x10 whose 6-byte payload is three two-byte fields for step
 * count, distance and calories. Each getter returns a fresh two-byte copy, ready for
 * ByteUtil.bytesToInt.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class StepDataPacket extends Frame {

    /**
     * Three 2-byte fields at offsets 3, 5 and 7 total 6 bytes, the same value passed to the
     * superclass and set as data length.
     */
    public enum StepDataField {
        STEP(3, 2),
        DISTANCE(5, 2),
        CALORIES(7, 2);

        private final int pos;
        private final int len;

        StepDataField(int pos, int len) {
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

    public StepDataPacket() {
        super((byte)6);
        setStx((byte)0xAA);
        setType((byte)0x10);
        setDataLength((byte)0x06);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public StepDataPacket(byte[] buff) {
        super(buff);
    }

    /**
     * Copies offsets 3 and 4; bytesToInt on {0x03, 0xE8} gives 1000.
     */
    public byte[] getStepData() {
        return Arrays.copyOfRange(buffer, StepDataField.STEP.getPos(), StepDataField.STEP.getPos() + StepDataField.STEP.getLen());
    }

    /**
     * Copies offsets 5 and 6 into a new array.
     */
    public byte[] getDistanceData() {
        return Arrays.copyOfRange(buffer, StepDataField.DISTANCE.getPos(), StepDataField.DISTANCE.getPos() + StepDataField.DISTANCE.getLen());
    }

    /**
     * Copies offsets 7 and 8, the last payload bytes.
     */
    public byte[] getCaloriesData() {
        return Arrays.copyOfRange(buffer, StepDataField.CALORIES.getPos(), StepDataField.CALORIES.getPos() + StepDataField.CALORIES.getLen());
    }
}
