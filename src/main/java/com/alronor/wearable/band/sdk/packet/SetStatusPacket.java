/*
 * Builds an outgoing frame of type 0x13 carrying a single status byte at offset 3. That byte is
 * filled only by setStatus after construction.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SetStatusPacket extends Frame {

    public enum SetStatusField {
        STATUS(3, 1);

        private final int pos;
        private final int len;

        SetStatusField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }
    }

    public SetStatusPacket() {
        super((byte)0x01);
        setStx((byte)0xAA);
        setType((byte)0x13);
        setDataLength((byte)0x01);

        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }

    /**
     * Writes the byte as is at offset 3; the frame's data length stays 1 whatever value is stored.
     */
    public void setStatus(byte status) {
        buffer[SetStatusField.STATUS.getPos()] = status;
    }
}
