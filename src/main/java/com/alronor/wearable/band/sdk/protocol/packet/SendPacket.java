/*
 * Builds a frame of type 0x9B with a two-byte payload, or wraps received bytes and reads a status
 * at index 3 and a send number at index 4. The layout matches ReplyPacket.
 */
package com.alronor.wearable.band.sdk.protocol.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SendPacket extends Frame
{

	public SendPacket()
	{
		super((byte) 0x02);
		// stx
		setStx((byte) 0xAA);
		// type
		setType((byte) 0x9B);
		// lenth
		setDataLength((byte) 0x02);
		// etx start
		setEtxStart((byte) 0xA5);
		// etx middle
		setEtxMiddle((byte) 0x5A);
		// etx end
		setEtxEnd((byte) 0x7E);
	}

	public SendPacket(byte[] buffer)
	{
		super(buffer);
	}

	/**
	 * The send number comes back as a signed byte, so send number 200 reads as -56.
	 */
	public byte getSendNum()
	{
		return buffer[Field.SEND_NUM.getPos()];
	}

	public byte getStatus()
	{
		return buffer[Field.STATUS.getPos()];
	}

	public enum Field
	{
		STATUS(3, 1), SEND_NUM(4, 1);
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
