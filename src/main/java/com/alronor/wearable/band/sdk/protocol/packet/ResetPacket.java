package com.alronor.wearable.band.sdk.protocol.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * Frame of type 0x78 with no payload.
 */
public class ResetPacket extends Frame
{

	public ResetPacket()
	{
		// Zero here must match the zero data length set below.
		super((byte) 0x00);
		// stx
		setStx((byte) 0xAA);
		// type
		setType((byte) 0x78);
		// lenth
		setDataLength((byte) 0x00);
		// etx start
		setEtxStart((byte) 0xA5);
		// etx middle
		setEtxMiddle((byte) 0x5A);
		// etx end
		setEtxEnd((byte) 0x7E);
	}

}
