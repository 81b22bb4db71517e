/*
 * Reads a frame of type 0x14 whose two payload bytes, at indexes 3 and 4, hold a heart-rate value
 * and a stress value.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class HeartRateStress extends Frame {

	public HeartRateStress() {
		super((byte) 2);

		setStx((byte) 0xAA);
		setType((byte) 0x14);
		setDataLength((byte) 2);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public HeartRateStress(byte[] buffer) {
		super(buffer);
	}

	/**
	 * Both getters return raw signed bytes, so values above 127 come back negative unless they are
	 * masked with 0xFF.
	 */
	public byte getHrm() {
		return buffer[FieldLayout.HRM.getPosition()];
	}
	
	public byte getStress() {
		return buffer[FieldLayout.STRESS.getPosition()];
	}

	public enum FieldLayout {
		HRM(3, 1),
		STRESS(4, 1);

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
