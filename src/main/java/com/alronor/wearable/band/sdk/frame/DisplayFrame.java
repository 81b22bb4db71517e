/*
 * Builds an outgoing frame of type 0x60 with seven one-byte payload fields at consecutive buffer
 * indices 3 through 9. The constructor sets the framing bytes and a payload size of 7, one for
 * each field. Each setter writes a single byte at its field's index, and the setters can be called
 * in any order before the frame is used.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class DisplayFrame extends Frame {
    /**
     * Positions run in declaration order, from DISPLAY_COUNT at 3 to DISPLAY_ALTITUDE at 9. Adding
     * a field means shifting the later positions and changing both 0x07 values in the constructor
     * to match.
     */
    public enum Field {
        DISPLAY_COUNT(3, 1),
        DISPLAY_TIME(4, 1),
        DISPLAY_STEP(5, 1),
        DISPLAY_DISTANCE(6, 1),
        DISPLAY_CALORIES(7, 1),
        DISPLAY_SPEED(8, 1),
        DISPLAY_ALTITUDE(9, 1);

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

    public DisplayFrame() {
        super((byte)0x07);
        setStx((byte)0xAA);
        setType((byte)0x60);
        setDataLength((byte)0x07);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Writes the byte as given with no range check; for example, (byte)200 is stored as 0xC8.
     */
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
}
