/*
 * Builds an outgoing frame of type 0x36 with an empty body: data length is 0, so only the header
 * and end markers are set.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class ClearPacket extends Frame{
    public ClearPacket() {
        super((byte) 0);
        setStx((byte) 0xAA);
        setType((byte) 0x36);
        setDataLength((byte) 0);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }
}
