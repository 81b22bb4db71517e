/*
 * Represents a frame of type 0x8d whose five payload bytes are a status byte at index 3, a
 * two-byte SPEED at 4 to 5 and a two-byte HEADSPEED at 6 to 7. The byte-array constructor wraps
 * received bytes, and the getters slice them out.
 */
package com.alronor.wearable.band.sdk.sensor;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SpeedPacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		STATUS(3, 1),
		SPEED(4, 2),
		HEADSPEED(6, 2);
		
		private final int	pos;
		private final int	len;
		
		Field(int pos,
				int len)
		{
			this.pos = pos;
			this.len = len;
		}
		
		public int getPos()
		{
			return this.pos;
		}
		
		public int getLen()
		{
			return this.len;
		}
	}
	
	public SpeedPacket()
	{
		// 1 + 2 + 2 gives the five payload bytes, ending at index 7.
		super((byte) 5);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x8d);
		this.setDataLength( (byte) 5);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public SpeedPacket(byte[] buffer)
	{
		super(buffer);
	}
	
	public byte getStatus()
	{
		return super.buffer[Field.STATUS.getPos()];
	}
	
	public byte[] getSpeed()
	{
		// Builds a new two-byte array on each call. With a 6-byte buffer this still returns both
		// SPEED bytes, but getHeadSpeed would return two zero pad bytes.
		return Arrays.copyOfRange(super.buffer,
				Field.SPEED.getPos(),
				Field.SPEED.getPos() + Field.SPEED.getLen());
	}
	
	public byte[] getHeadSpeed()
	{
		// The bytes are returned undecoded, so callers combine them into a number themselves.
		return Arrays.copyOfRange(super.buffer,
				Field.HEADSPEED.getPos(),
				Field.HEADSPEED.getPos() + Field.HEADSPEED.getLen());
	}
}
