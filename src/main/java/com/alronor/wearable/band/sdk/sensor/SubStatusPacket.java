/*
 * Represents a frame of type 0xe5 with a SUB_MSG byte at index 3 and a status byte at index 4, two
 * payload bytes in all. Received bytes are wrapped, and getStatus reads index 4.
 */
package com.alronor.wearable.band.sdk.sensor;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SubStatusPacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		SUB_MSG(3, 1),
		STATUS(4, 1);
		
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
	
	public SubStatusPacket()
	{
		super((byte) 2);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0xe5);
		this.setDataLength( (byte) 2);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public SubStatusPacket(byte[] buffer)
	{
		super(buffer);
	}
	
	public byte getStatus()
	{
		// The status is at index 4, not 3 as in the single-status confirm frames, because SUB_MSG
		// comes first.
		return super.buffer[Field.STATUS.getPos()];
	}
}
