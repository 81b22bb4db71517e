/*
 * Builds an outgoing frame of type 0x71 with a one-byte payload, or wraps received bytes so that
 * the status byte at index 3 can be read.
 */
package com.alronor.wearable.band.sdk.protocol.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class ConfigStatusPacket extends Frame
{

	public ConfigStatusPacket()
	{
		// The value passed up matches the data length set below: one byte, for STATUS.
		super((byte) 0x01);
		// stx
		setStx((byte) 0xAA);
		// type
		setType((byte) 0x71);
		// lenth
		setDataLength((byte) 0x01);
		// etx start
		setEtxStart((byte) 0xA5);
		// etx middle
		setEtxMiddle((byte) 0x5A);
		// etx end
		setEtxEnd((byte) 0x7E);
	}

	public ConfigStatusPacket(byte[] buffer)
	{
		super(buffer);
	}

	public byte getStatus()
	{
		return buffer[Field.STATUS.getPos()];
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
