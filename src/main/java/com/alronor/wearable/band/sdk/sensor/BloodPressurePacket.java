/*
 * Represents a frame of type 0xe5 whose five payload bytes are single-byte fields at indices 3 to
 * 7. The byte-array constructor wraps received bytes, and the getters return the status, measure
 * status, SYS and DIA bytes.
 */
package com.alronor.wearable.band.sdk.sensor;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class BloodPressurePacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		STATUS(3, 1),
		SUB_MSG(4, 1),
		MEASURE_STATUS(5, 1),
		SYS(6, 1),
		DIA(7, 1);
		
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
	}
	
	public BloodPressurePacket()
	{
		// Five one-byte fields give the data length of 5, so DIA is the last payload byte at index
		// 7.
		super((byte) 5);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0xe5);
		this.setDataLength( (byte) 5);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public BloodPressurePacket(byte[] buffer)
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
	
	public byte getSys()
	{
		// Java bytes are signed, so a stored 0xC8 reads as -56, and masking with 0xFF yields 200.
		return super.buffer[Field.SYS.getPos()];
	}
	
	public byte getDia()
	{
		return super.buffer[Field.DIA.getPos()];
	}
}
