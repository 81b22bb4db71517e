/*
 * Handles frames of type 0x59 whose eight-byte payload splits into a status byte at index 3, a
 * six-byte version at indices 4 through 9 and a bin type byte at index 10, so 1 + 6 + 1 = 8
 * matches the data length. The byte-array constructor wraps received bytes, and the getters then
 * read those positions.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

public class VersionFrame extends Frame {
    public enum Field {
        STATUS(3, 1),
        VERSION(4, 6),
        BIN_TYPE(10, 1);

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

    public VersionFrame() {
        super((byte)0x08);
        setStx((byte)0xAA);
        setType((byte)0x59);
        setDataLength((byte)0x08);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    public VersionFrame (byte[] rx) {
        super(rx);
    }

    public byte getStatus() {
        return buffer[Field.STATUS.getPos()];
    }

    /**
     * Arrays.copyOfRange copies indices 4 up to 10 exclusive into a new six-byte array, so callers
     * can modify the result without changing the frame.
     */
    public byte[] getVersion() {
        return Arrays.copyOfRange(buffer, Field.VERSION.getPos(), Field.VERSION.getPos() + Field.VERSION.getLen());
    }

    /**
     * Reads index 10, the byte just after the six version bytes.
     */
    public byte getBinType() {
        return buffer[Field.BIN_TYPE.getPos()];
    }

}
