/*
 * Builds a fixed request frame of type 0xC8 with a zero-length payload, so only the start, type,
 * length and end bytes are set.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class BandNameRequestFrame extends Frame {
    public BandNameRequestFrame() {
        super((byte)0x00);
        setStx((byte)0xAA);
        setType((byte)0xC8);
        setDataLength((byte)0x00);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }
}
