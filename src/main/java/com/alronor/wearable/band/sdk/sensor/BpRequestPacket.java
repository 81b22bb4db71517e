/*
 * Builds an outgoing frame of type 0xe4 with a one-byte payload, an index at buffer index 3, that
 * is written by setIndex after construction.
 */
package com.alronor.wearable.band.sdk.sensor;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class BpRequestPacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		INDEX(3, 1);
		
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
	
	public BpRequestPacket()
	{
		// The one-byte length matches setDataLength below and the single INDEX field.
		super((byte) 1);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0xe4);
		this.setDataLength( (byte) 1);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public void setIndex(byte value)
	{
		// Replaces index 3 of the shared buffer each time it is called.
		super.buffer[Field.INDEX.getPos()] = value;
	}
}
