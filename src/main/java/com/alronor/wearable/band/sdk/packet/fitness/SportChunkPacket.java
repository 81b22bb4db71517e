/*
 * Represents a frame of type 0x4d with a send number at index 3 and twelve DATA bytes at indices 4
 * to 15. Received bytes are wrapped by the byte-array constructor and read back through the two
 * getters.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SportChunkPacket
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
	
	public SportChunkPacket()
	{
		// A 13-byte payload equals SEND_NUM (1) plus DATA (12).
		super((byte) 13);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x4d);
		this.setDataLength( (byte) 13);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public SportChunkPacket(byte[] buffer)
	{
		super(buffer);
	}
	
	public byte getSendNum()
	{
		// The signed byte is returned unmasked, for example 0xFF reads as -1.
		return super.buffer[Field.SEND_NUM.getPos()];
	}
	
	public byte[] getData()
	{
		// Each call builds a fresh twelve-byte copy. A 12-byte wrapped buffer would give indices 4
		// to 11 followed by four zero bytes.
		return Arrays.copyOfRange(super.buffer,
				Field.DATA.getPos(),
				Field.DATA.getPos() + Field.DATA.getLen());
	}
	
}
