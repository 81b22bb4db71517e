/*
 * Builds a frame of type 0x7D with a two-byte payload, or wraps received bytes and exposes a
 * status byte at index 3 and a level byte at index 4.
 */
package com.alronor.wearable.band.sdk.protocol.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class LevelPacket extends Frame
{

	public LevelPacket()
	{
		super((byte) 0x02);
		// stx
		setStx((byte) 0xAA);
		// type
		setType((byte) 0x7D);
		// lenth
		setDataLength((byte) 0x02);
		// etx start
		setEtxStart((byte) 0xA5);
		// etx middle
		setEtxMiddle((byte) 0x5A);
		// etx end
		setEtxEnd((byte) 0x7E);
	}

	public LevelPacket(byte[] buffer)
	{
		super(buffer);
	}

	public byte getStatus()
	{
		return buffer[Field.STATUS.getPos()];
	}

	public byte getLevel()
	{
		return buffer[Field.LEVEL.getPos()];
	}

	public enum Field
	{
		/**
		 * STATUS and LEVEL together fill the 2-byte data length set in the constructor.
		 */
		STATUS(3, 1), LEVEL(4, 1);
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
