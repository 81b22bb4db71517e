/*
 * Builds an outgoing frame of type 0x24 with an empty payload, only the framing bytes the
 * constructor sets.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class NoopPacket extends Frame {

	public NoopPacket() {
		super((byte) 0);

		setStx((byte) 0xAA);
		setType((byte) 0x24);
		setDataLength((byte) 0);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

}
