/*
 * Handles frames of type 0xC9 with a status byte at buffer index 3 followed by an eight-byte name
 * at indices 4 through 11. Outgoing frames come from the no-argument constructor. Received bytes
 * go through the byte-array constructor and are read with getStatus and getName.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

public class NameFrame extends Frame {
    public enum Field {
        STATUS(3, 1),
        NAME(4, 8);

        private final int pos;
        private final int len;

        Field(int pos, int len) {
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

    public NameFrame() {
        super((byte)0x08);
        setStx((byte)0xAA);
        setType((byte)0xC9);
        setDataLength((byte)0x08);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public NameFrame(byte[] rx) {
        super(rx);
    }

    public byte getStatus() {
        return buffer[Field.STATUS.getPos()];
    }

    /**
     * Arrays.copyOfRange returns a new eight-byte array covering indices 4 to 11, so changing it
     * leaves the frame untouched. If the buffer ends before index 12, the missing bytes are
     * zero-filled.
     */
    public byte[] getName() {
        return Arrays.copyOfRange(buffer, Field.NAME.getPos(), Field.NAME.getPos() + Field.NAME.getLen());
    }
}
