/*
 * Builds a frame of type 0x9E that holds a one-byte send number at index 3, followed by up to 12
 * data bytes from index 4. It has the same layout as DataPacket and differs only in the type byte.
 */
package com.alronor.wearable.band.sdk.protocol.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class DataChunkPacket extends Frame
{

	public DataChunkPacket()
	{
		super((byte) 0x0D);
		// stx
		setStx((byte) 0xAA);
		// type
		setType((byte) 0x9E);
		// lenth
		setDataLength((byte) 0x0D);
		// etx start
		setEtxStart((byte) 0xA5);
		// etx middle
		setEtxMiddle((byte) 0x5A);
		// etx end
		setEtxEnd((byte) 0x7E);
	}

	public void setData(byte[] value)
	{
		// Copies all of value, so value should hold at most 12 bytes to stay within DATA; 1
		// send-number byte plus 12 data bytes gives the length 0x0D.
		System.arraycopy(value, 0, buffer, Field.DATA.getPos(), value.length);
	}

	public void setSendNum(byte value)
	{
		buffer[Field.SEND_NUM.getPos()] = value;
	}

	public enum Field
	{
		SEND_NUM(3, 1), DATA(4, 12);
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
