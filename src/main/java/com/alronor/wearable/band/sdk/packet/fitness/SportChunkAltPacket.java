/*
 * Represents a frame of type 0x43 that carries a send number at index 3 and a twelve-byte data
 * block at indices 4 to 15. The no-argument constructor builds a blank frame, and the byte-array
 * constructor wraps received bytes for the getters to read.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SportChunkAltPacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		SEND_NUM(3, 1),
		DATA(4, 12);
		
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
	
	public SportChunkAltPacket()
	{
		// A payload of 13 bytes is SEND_NUM's 1 byte plus DATA's 12.
		super((byte) 13);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x43);
		this.setDataLength( (byte) 13);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public SportChunkAltPacket(byte[] buffer)
	{
		super(buffer);
	}
	
	public byte getSendNum()
	{
		// Returns the raw signed byte, so a stored 0x80 reads as -128.
		return super.buffer[Field.SEND_NUM.getPos()];
	}
	
	public byte[] getData()
	{
		// Returns a new twelve-byte array. If the wrapped buffer has only 10 bytes, indices 4 to 9
		// are copied and six zeros pad the end.
		return Arrays.copyOfRange(super.buffer,
				Field.DATA.getPos(),
				Field.DATA.getPos() + Field.DATA.getLen());
	}
	
}
