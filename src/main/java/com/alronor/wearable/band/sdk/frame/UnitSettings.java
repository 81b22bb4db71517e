/*
 * Builds an outgoing frame of type 0x56 with a three-byte payload. After the constructor sets the
 * framing, the three setters fill buffer indexes 3, 4 and 5.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class UnitSettings extends Frame {
	public UnitSettings() {
		super((byte) 3);

		setStx((byte) 0xAA);
		setType((byte) 0x56);
		setDataLength((byte) 3);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	/**
	 * Each setter writes only its own index, so the three setters may be called in any order and
	 * may be called again to overwrite a byte.
	 */
	public void setDistance(byte unit) {
		buffer[FieldLayout.DISTANCE.getPosition()] = unit;
	}

	public void setSpeed(byte unit) {
		buffer[FieldLayout.SPEED.getPosition()] = unit;
	}

	public void setAltitude(byte unit) {
		buffer[FieldLayout.ALTITUDE.getPosition()] = unit;
	}

	/**
	 * Byte offsets of the payload fields. Their lengths of 1+1+1 match the data length of 3 set in
	 * the constructor.
	 */
	public enum FieldLayout {
		DISTANCE(3, 1),
		SPEED(4, 1),
		ALTITUDE(5, 1);
		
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
