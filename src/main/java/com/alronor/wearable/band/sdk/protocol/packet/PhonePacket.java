/*
 * Builds a frame of type 0x70 whose whole payload is a 13-byte phone number field starting at
 * index 3, filled through setPhoneNumber.
 */
package com.alronor.wearable.band.sdk.protocol.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class PhonePacket extends Frame
{

	public PhonePacket()
	{
		super((byte) 0x0D);
		// stx
		setStx((byte) 0xAA);
		// type
		setType((byte) 0x70);
		// lenth
		setDataLength((byte) 0x0D);
		// etx start
		setEtxStart((byte) 0xA5);
		// etx middle
		setEtxMiddle((byte) 0x5A);
		// etx end
		setEtxEnd((byte) 0x7E);
	}

	public void setPhoneNumber(byte[] value)
	{
		// The array should hold at most 13 bytes, matching the data length 0x0D; a shorter array
		// leaves the rest of the field as it was.
		System.arraycopy(value, 0, buffer, Field.PHONE_NUMBER.getPos(), value.length);
	}

	public enum Field
	{
		PHONE_NUMBER(3, 13);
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
