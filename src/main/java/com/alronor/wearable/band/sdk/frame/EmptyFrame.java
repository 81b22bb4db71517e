/*
 * Builds a fixed frame of type 0x58 with no payload; only the framing bytes set in the constructor
 * are present.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class EmptyFrame extends Frame {
    public EmptyFrame() {
        super((byte)0x00);
        setStx((byte)0xAA);
        setType((byte)0x58);
        setDataLength((byte)0x00);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }
}
