/*
 * Builds an outgoing frame of type 0x16 with a two-byte payload, which setGoal copies into buffer
 * indexes 3 and 4.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class GoalSetting extends Frame {
	public GoalSetting() {
		super((byte) 2);

		setStx((byte) 0xAA);
		setType((byte) 0x16);
		setDataLength((byte) 2);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	/**
	 * Copies goal.length bytes from index 3 onward, so the caller must pass exactly two bytes. A
	 * null argument throws NullPointerException.
	 */
	public void setGoal(byte[] goal) {
		System.arraycopy(goal, 0, buffer, FieldLayout.GOAL.getPosition(), goal.length);
	}

	public enum FieldLayout {
		GOAL(3, 2);

		private final int pos;
		private final int len;

		private FieldLayout(int position, int length) {
			pos = position;
			len = length;
		}

		public int getPosition() {
			return pos;
		}
	}
}
