/*
 * Describes a frame of type 0x1E that is built with a data length of 0. The array constructor
 * wraps received bytes, and getStatus reads index 3 of those bytes.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class StatusReport extends Frame {

	public StatusReport() {
		super((byte) 0);

		setStx((byte) 0xAA);
		setType((byte) 0x1E);
		setDataLength((byte) 0);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public StatusReport(byte[] buffer) {
		super(buffer);
	}

	/**
	 * Reads index 3 directly, so the wrapped array needs at least four bytes or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public byte getStatus() {
		return buffer[FieldLayout.STATUS.getPosition()];
	}

	public enum FieldLayout {
		STATUS(3, 1);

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
