/*
 * Builds an outgoing frame of type 0x9C that carries two one-byte values: a total data length at
 * index 3 and a total packet count at index 4. The two setters write them straight into the
 * frame's buffer.
 */
package com.alronor.wearable.band.sdk.protocol.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class CountPacket extends Frame
{

	public CountPacket()
	{
		super((byte) 0x02);
		// stx
		setStx((byte) 0xAA);
		// type
		setType((byte) 0x9C);
		// lenth
		setDataLength((byte) 0x02);
		// etx start
		setEtxStart((byte) 0xA5);
		// etx middle
		setEtxMiddle((byte) 0x5A);
		// etx end
		setEtxEnd((byte) 0x7E);
	}

	public void setTotalDataLength(byte value)
	{
		buffer[Field.TOTAL_DATA_LENGTH.getPos()] = value;
	}

	public void setTotalPacketCount(byte value)
	{
		buffer[Field.TOTAL_PACKET_COUNT.getPos()] = value;
	}

	public enum Field
	{
		/**
		 * These two one-byte fields make up the data length of 2 set in the constructor.
		 */
		TOTAL_DATA_LENGTH(3, 1), TOTAL_PACKET_COUNT(4, 1);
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
