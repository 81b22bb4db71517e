/*
 * Builds and reads a frame of type 0x3B whose body is a single altitude byte at buffer index 3.
 * The no-argument constructor fills the header, data length 1 and end markers for sending, while
 * the buffer constructor wraps received bytes so getAltitude can read them.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

/**
 * 고도 전송 패킷
 */
public class AltitudePacket  extends Frame{

    public AltitudePacket() {
        super((byte) 1);
        setStx((byte) 0xAA);
        setType((byte) 0x3B);
        setDataLength((byte) 1);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public AltitudePacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 고도 값
     */
    public byte[] getAltitude() {
        // copyOfRange(buffer, 3, 4) returns a new one-element array, so changing the result leaves
        // the frame's buffer untouched.
        return Arrays.copyOfRange(buffer, AltitudeField.ALTITUDE.getPos(), AltitudeField.ALTITUDE.getPos() + AltitudeField.ALTITUDE.getLen());
    }

    public enum AltitudeField {
        ALTITUDE(3, 1),
        ;

        private final int pos;
        private final int len;

        AltitudeField(int pos, int len) {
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
}
