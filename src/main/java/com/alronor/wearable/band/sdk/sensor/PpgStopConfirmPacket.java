/*
 * Represents a frame of type 0x83 carrying one status byte at index 3. Received bytes are wrapped
 * by the byte-array constructor, and getStatus reads them.
 */
package com.alronor.wearable.band.sdk.sensor;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class PpgStopConfirmPacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		STATUS(3, 1);
		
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
	
	public PpgStopConfirmPacket()
	{
		// A single payload byte, which matches the STATUS field and setDataLength.
		super((byte) 1);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x83);
		this.setDataLength( (byte) 1);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public PpgStopConfirmPacket(byte[] buffer)
	{
		super(buffer);
	}
	
	public byte getStatus()
	{
		// Reads index 3 without bounds checks, so arrays of three bytes or fewer throw
		// ArrayIndexOutOfBoundsException.
		return super.buffer[Field.STATUS.getPos()];
	}
}
