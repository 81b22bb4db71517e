/*
 * Represents a frame of type 0x3d whose 13 payload bytes are a status byte followed by six
 * two-byte readings. The byte-array constructor wraps received bytes and each getter slices out
 * its own field. The array getters return the bytes raw, with no byte-order or unit decoding, so
 * callers must interpret them.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SportDataPacket2
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		/**
		 * The fields are contiguous. STATUS sits at 3, and each two-byte field starts where the
		 * previous one ends, so ALTITUDE covers indices 14 and 15, and 1 + 6 × 2 gives the 13
		 * payload bytes set below.
		 */
		STATUS(3, 1),
		STEP(4, 2),
		DISTANCE(6, 2),
		CALORIES(8, 2),
		SPEED(10, 2),
		TIME(12, 2),
		ALTITUDE(14, 2);
		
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
	
	public SportDataPacket2()
	{
		super((byte) 13);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x3d);
		this.setDataLength( (byte) 13);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public SportDataPacket2(byte[] buffer)
	{
		super(buffer);
	}
	
	public byte getStatus()
	{
		// Returns the signed status byte read directly from the buffer.
		return super.buffer[Field.STATUS.getPos()];
	}
	
	public byte[] getStep()
	{
		// Returns a fresh two-byte copy via Arrays.copyOfRange. A wrapped buffer shorter than the
		// field's end is padded with zeros, and one shorter than its start throws
		// ArrayIndexOutOfBoundsException.
		return Arrays.copyOfRange(super.buffer,
				Field.STEP.getPos(),
				Field.STEP.getPos() + Field.STEP.getLen());
	}
	
	public byte[] getDistance()
	{
		return Arrays.copyOfRange(super.buffer,
				Field.DISTANCE.getPos(),
				Field.DISTANCE.getPos() + Field.DISTANCE.getLen());
	}
	
	public byte[] getCalories()
	{
		return Arrays.copyOfRange(super.buffer,
				Field.CALORIES.getPos(),
				Field.CALORIES.getPos() + Field.CALORIES.getLen());
	}
	
	public byte[] getSpeed()
	{
		return Arrays.copyOfRange(super.buffer,
				Field.SPEED.getPos(),
				Field.SPEED.getPos() + Field.SPEED.getLen());
	}
	
	public byte[] getTime()
	{
		return Arrays.copyOfRange(super.buffer,
				Field.TIME.getPos(),
				Field.TIME.getPos() + Field.TIME.getLen());
	}
	
	public byte[] getAltitude()
	{
		// ALTITUDE is the last field, so a buffer of only 15 bytes returns index 14 plus a zero
		// pad.
		return Arrays.copyOfRange(super.buffer,
				Field.ALTITUDE.getPos(),
				Field.ALTITUDE.getPos() + Field.ALTITUDE.getLen());
	}
}
