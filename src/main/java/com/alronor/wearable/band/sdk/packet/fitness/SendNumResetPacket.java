/*
 * Builds an outgoing frame of type 0x48 whose only payload is a send number at index 3. It is
 * written by setSendNum once the constructor has set the header and trailer bytes.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class SendNumResetPacket
	extends Frame
{
	
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		SEND_NUM(3, 1);
		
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
	
	public SendNumResetPacket()
	{
		// One payload byte, which matches setDataLength below and the single Field entry.
		super((byte) 1);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x48);
		this.setDataLength( (byte) 1);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
	public void setSendNum(byte value)
	{
		// Overwrites index 3 of the shared buffer directly, with no range check on the value.
		super.buffer[Field.SEND_NUM.getPos()] = value;
	}
}
