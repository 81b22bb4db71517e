/*
 * Builds or reads a frame of type 0x17 with a one-byte payload. The array constructor wraps
 * received bytes, and getStatus reads that payload from index 3.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class ConnectStatus extends Frame {

	public ConnectStatus() {
		super((byte) 1);

		setStx((byte) 0xAA);
		setType((byte) 0x17);
		setDataLength((byte) 1);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public ConnectStatus(byte[] buffer) {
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
