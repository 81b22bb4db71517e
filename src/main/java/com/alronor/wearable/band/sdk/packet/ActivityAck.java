/*
 * Builds an outgoing frame of type 0x1A that carries no payload, only the fixed framing bytes.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class ActivityAck extends Frame {
	public ActivityAck() {
		super((byte) 0);

		setStx((byte) 0xAA);
		setType((byte) 0x1A);
		setDataLength((byte) 0);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}
}
