/*
 * Builds an outgoing frame of type 0x20 with an empty payload and has no constructor for parsing
 * received bytes.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class ResetPacket extends Frame {

    public ResetPacket() {
        super((byte)0x00);

        setStx((byte)0xAA);
        setType((byte)0x20);
        setDataLength((byte)0x00);
        setEtxStart((byte)0xA5);
        setEtxMiddle((byte)0x5A);
        setEtxEnd((byte)0x7E);
    }
}
