package com.alronor.wearable.band.sdk.protocol.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * Frame with four payload bytes: a mode byte, a type byte, then a two-byte goal value.
 */
public class GoalPacket extends Frame
{

	public GoalPacket()
	{
		// 4 = 1 (mode) + 1 (type) + 2 (goal value), covering indexes 3 to 6.
		super((byte) 0x04);
		// stx
		setStx((byte) 0xAA);
		// type
		setType((byte) 0x78);
		// lenth
		setDataLength((byte) 0x04);
		// etx start
		setEtxStart((byte) 0xA5);
		// etx middle
		setEtxMiddle((byte) 0x5A);
		// etx end
		setEtxEnd((byte) 0x7E);
	}

	/**
	 * Copies value.length bytes starting at index 5; pass at most two bytes.
	 */
	public void setGoalValue(byte[] value)
	{
		System.arraycopy(value, 0, buffer, Field.GOAL_VALUE.getPos(), value.length);
	}

	public void setMode(byte value)
	{
		buffer[Field.MODE.getPos()] = value;
	}

	/**
	 * Sets the goal type byte. Not named setType, which would override Frame's setType (the frame type byte).
	 */
	public void setGoalType(byte value)
	{
		buffer[Field.TYPE.getPos()] = value;
	}

	public enum Field
	{
		MODE(3, 1), TYPE(4, 1), GOAL_VALUE(5, 2);
		private final int pos, len;

		Field(int pos, int len)
		{
			this.pos = pos;
			this.len = len;
		}

		public int getPos()
		{
			return pos;
		}

	}

}
