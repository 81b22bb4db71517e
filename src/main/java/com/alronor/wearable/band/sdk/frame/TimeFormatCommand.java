/*
 * Builds an outgoing frame of type 0x6C with one payload byte. The constructor fills the framing
 * bytes first, and setTimeFormat then writes the payload at buffer index 3.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class TimeFormatCommand extends Frame {
	public TimeFormatCommand() {
		super((byte) 1);

		setStx((byte) 0xAA);
		setType((byte) 0x6C);
		setDataLength((byte) 1);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	/**
	 * Stores the byte unchanged, with no range check.
	 */
	public void setTimeFormat(byte status) {
		buffer[FieldLayout.TIME_FORMAT.getPosition()] = status;
	}

	public enum FieldLayout {
		TIME_FORMAT(3, 1);
		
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
