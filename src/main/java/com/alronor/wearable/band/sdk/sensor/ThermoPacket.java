/*
 * Represents a frame of type 0x89 with status at index 3, measure status at 4 and a two-byte
 * THERMO value at 5 and 6, four payload bytes in all. The byte-array constructor wraps received
 * bytes for the getters.
 */
package com.alronor.wearable.band.sdk.sensor;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class ThermoPacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		STATUS(3, 1),
		MEASURE_STATUS(4, 1),
		THERMO(5, 2);
		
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
	
	public ThermoPacket()
	{
		// Four payload bytes: two single-byte status fields plus the two-byte THERMO field.
		super((byte) 4);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x89);
		this.setDataLength( (byte) 4);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public ThermoPacket(byte[] buffer)
	{
		super(buffer);
	}
	
	public byte getStatus()
	{
		return super.buffer[Field.STATUS.getPos()];
	}
	
	public byte getMeasureStatus()
	{
		return super.buffer[Field.MEASURE_STATUS.getPos()];
	}
	
	public byte[] getThermo()
	{
		// Returns a new two-byte array with no decoding of byte order or scale. A wrapped buffer
		// of six bytes yields the byte at index 5 followed by a zero pad.
		return Arrays.copyOfRange(super.buffer,
				Field.THERMO.getPos(),
				Field.THERMO.getPos() + Field.THERMO.getLen());
	}
}
