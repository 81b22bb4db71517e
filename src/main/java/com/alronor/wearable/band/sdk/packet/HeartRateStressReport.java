/*
 * Reads a frame of type 0x1C with the same two-byte layout as HeartRateStress: a heart-rate byte
 * at index 3 and a stress byte at index 4.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class HeartRateStressReport extends Frame {

	public HeartRateStressReport() {
		super((byte) 2);

		setStx((byte) 0xAA);
		setType((byte) 0x1C);
		setDataLength((byte) 2);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public HeartRateStressReport(byte[] buffer) {
		super(buffer);
	}

	/**
	 * Reads index 3 directly, so the wrapped array must hold at least five bytes for both getters
	 * to work.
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
