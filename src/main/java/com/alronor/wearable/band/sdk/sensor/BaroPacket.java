/*
 * Represents a frame of type 0x85 whose three payload bytes are a status byte at index 3 and a
 * two-byte BARO value at indices 4 and 5. The byte-array constructor wraps received bytes for the
 * two getters.
 */
package com.alronor.wearable.band.sdk.sensor;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class BaroPacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		STATUS(3, 1),
		BARO(4, 2);
		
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
	
	public BaroPacket()
	{
		// Three payload bytes: 1 for STATUS plus 2 for BARO.
		super((byte) 3);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x85);
		this.setDataLength( (byte) 3);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public BaroPacket(byte[] buffer)
	{
		super(buffer);
	}
	
	public byte getStatus()
	{
		return super.buffer[Field.STATUS.getPos()];
	}
	
	public byte[] getBaro()
	{
		// Returns a new two-byte array with no byte-order decoding, so changing it does not touch
		// the frame's buffer.
		return Arrays.copyOfRange(super.buffer,
				Field.BARO.getPos(),
				Field.BARO.getPos() + Field.BARO.getLen());
	}
}
