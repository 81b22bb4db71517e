/*
 * Builds an outgoing frame of type 0x1D with a two-byte payload. setTimeZone writes index 3 and
 * setDstOffset writes index 4, in either order.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class TimeZoneSetting extends Frame {
	public TimeZoneSetting() {
		super((byte) 2);

		setStx((byte) 0xAA);
		setType((byte) 0x1D);
		setDataLength((byte) 2);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	/**
	 * Stores the byte as given. A negative byte is written unchanged, since no range check or
	 * conversion is made.
	 */
	public void setTimeZone(byte timezone) {
		buffer[FieldLayout.TIME_ZONE.getPosition()] = timezone;
	}

	public void setDstOffset(byte offset) {
		buffer[FieldLayout.DST_OFF_SET.getPosition()] = offset;
	}

	public enum FieldLayout {
		TIME_ZONE(3, 1),
		DST_OFF_SET(4, 1);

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
