/*
 * Builds an outgoing frame of type 0x84 carrying a two-byte SEA_PRESSURE field at indices 3 and 4,
 * which setSeaPressure fills.
 */
package com.alronor.wearable.band.sdk.sensor;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SeaPressureSetPacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		SEA_PRESSURE(3, 2);
		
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
	
	public SeaPressureSetPacket()
	{
		// Two payload bytes, matching the SEA_PRESSURE field length and setDataLength.
		super((byte) 2);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x84);
		this.setDataLength( (byte) 2);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public void setSeaPressure(byte[] value)
	{
		// Copies exactly value.length bytes starting at index 3, so a two-byte array fills the
		// field in the caller's byte order. A null array throws NullPointerException.
		System.arraycopy(value, 0, super.buffer, Field.SEA_PRESSURE.getPos(), value.length);
	}
}
