/*
 * Builds an outgoing frame of type 0x3E with an empty body, setting only the header, data length 0
 * and the end markers.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class ResetCodePacket extends Frame{
    public ResetCodePacket() {
        super((byte) 0);
        setStx((byte) 0xAA);
        setType((byte) 0x3E);
        setDataLength((byte) 0);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }
}
