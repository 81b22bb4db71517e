/*
 * Builds an outgoing frame with the same type byte 0x60 as DisplayFrame but with eight one-byte
 * fields at indices 3 through 10, so the payload size is 8 instead of 7. DISPLAY_HRM sits at index
 * 4, and every later field is one index higher than in DisplayFrame; for example, DISPLAY_TIME is
 * at 5 instead of 4. Each setter writes its byte at its own field index.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class DisplayHrmFrame extends Frame {
    /**
     * These positions differ from DisplayFrame's from DISPLAY_HRM onward, so the two enums cannot
     * be used interchangeably.
     */
    public enum Field {
        DISPLAY_COUNT(3, 1),
        DISPLAY_HRM(4, 1),
        DISPLAY_TIME(5, 1),
        DISPLAY_STEP(6, 1),
        DISPLAY_DISTANCE(7, 1),
        DISPLAY_CALORIES(8, 1),
        DISPLAY_SPEED(9, 1),
        DISPLAY_ALTITUDE(10, 1);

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

    public DisplayHrmFrame() {
        // Both 0x08 values in this constructor equal the eight declared fields and must change
        // together with the enum.
        super((byte)0x08);
        setStx((byte)0xAA);
        setType((byte)0x60);
        setDataLength((byte)0x08);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public void setDisplayStep(byte displayStep) {
        this.buffer[Field.DISPLAY_STEP.getPos()] = displayStep;
    }

    public void setDisplayDistance(byte displayDistance) {
        this.buffer[Field.DISPLAY_DISTANCE.getPos()] = displayDistance;
    }

    public void setDisplayCalories(byte displayCalories) {
        this.buffer[Field.DISPLAY_CALORIES.getPos()] = displayCalories;
    }

    public void setDisplaySpeed(byte displaySpeed) {
        this.buffer[Field.DISPLAY_SPEED.getPos()] = displaySpeed;
    }

    public void setDisplayTime(byte displayTime) {
        this.buffer[Field.DISPLAY_TIME.getPos()] = displayTime;
    }

    public void setDisplayAltitude(byte displayAltitude) {
        this.buffer[Field.DISPLAY_ALTITUDE.getPos()] = displayAltitude;
    }

    public void setDisplayCount(byte displayCount) {
        this.buffer[Field.DISPLAY_COUNT.getPos()] = displayCount;
    }

    public void setDisplayHrm(byte displayHrm) {
        this.buffer[Field.DISPLAY_HRM.getPos()] = displayHrm;
    }
}
