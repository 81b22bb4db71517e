/*
 * Represents a frame of type 0x81 with four one-byte fields at indices 3 to 6: status, measure
 * status, HRM and STRESS. The byte-array constructor wraps received bytes, and each getter reads
 * one byte directly.
 */
package com.alronor.wearable.band.sdk.sensor;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class HeartStressPacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		STATUS(3, 1),
		MEASURE_STATUS(4, 1),
		HRM(5, 1),
		STRESS(6, 1);
		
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
	
	public HeartStressPacket()
	{
		// Four payload bytes, one per Field entry, ending at index 6.
		super((byte) 4);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x81);
		this.setDataLength( (byte) 4);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public HeartStressPacket(byte[] buffer)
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
	
	public byte getHrm()
	{
		// Returns the raw signed byte, so a stored 0x96 comes back as -106, and callers who want 0
		// to 255 must mask with 0xFF.
		return super.buffer[Field.HRM.getPos()];
	}
	
	public byte getStress()
	{
		return super.buffer[Field.STRESS.getPos()];
	}
}
