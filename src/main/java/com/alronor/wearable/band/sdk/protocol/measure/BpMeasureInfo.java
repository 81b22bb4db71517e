package com.alronor.wearable.band.sdk.protocol.measure;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * Incoming frame of type 0xe4 with sub-code 22 at index 3: the band's notice that a blood pressure
 * measurement started, with the measurement type at index 4.
 */
public class BpMeasureInfo
	extends Frame
{
	// byte offset and length of each field in the frame buffer
	public enum Field
	{
		SUB_MSG(3, 1),
		TYPE(4, 1);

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

	public BpMeasureInfo(byte[] buffer)
	{
		super(buffer);
	}

	public byte getType()
	{
		return super.buffer[Field.TYPE.getPos()];
	}
}
