/*
 * Builds an outgoing frame of type 0x77 whose one-byte payload is a status written at index 3
 * through setStatus. Unlike StatusPacket, it has no constructor for received bytes.
 */
package com.alronor.wearable.band.sdk.protocol.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class StatusSetPacket extends Frame
{

	public StatusSetPacket()
	{
		super((byte) 0x01);
		// stx
		setStx((byte) 0xAA);
		// type
		setType((byte) 0x77);
		// lenth
		setDataLength((byte) 0x01);
		// etx start
		setEtxStart((byte) 0xA5);
		// etx middle
		setEtxMiddle((byte) 0x5A);
		// etx end
		setEtxEnd((byte) 0x7E);
	}

	/**
	 * Overwrites the only payload byte, which matches the data length of 1.
	 */
	public void setStatus(byte value)
	{
		buffer[Field.STATUS.getPos()] = value;
	}

	public enum Field
	{
		STATUS(3, 1);
		private final int pos, len;

		Field(int pos, int len)
		{
			this.pos = pos;
			this.len = len;
		}

		public int getPos()
		{
			return pos;
		}

	}

}
