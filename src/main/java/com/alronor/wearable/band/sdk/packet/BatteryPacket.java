/*
 * Builds or reads a frame of type 0x2C with a one-byte payload. getLevel returns that byte from
 * index 3 of the wrapped buffer.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class BatteryPacket extends Frame {

	public BatteryPacket() {
		super((byte) 1);

		setStx((byte) 0xAA);
		setType((byte) 0x2C);
		setDataLength((byte) 1);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);

	}

	public BatteryPacket(byte[] buffer) {
		super(buffer);
	}

	/**
	 * Returns the raw signed byte, so a value above 127 comes back negative unless it is masked
	 * with 0xFF.
	 */
	public byte getLevel() {
		return buffer[FieldLayout.LEVEL.getPosition()];
	}

	public enum FieldLayout {
		LEVEL(3, 1);
		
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
