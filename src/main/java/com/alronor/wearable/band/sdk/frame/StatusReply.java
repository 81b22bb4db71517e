/*
 * Builds or reads a frame of type 0x57 with a one-byte payload. The no-argument constructor sets
 * the framing bytes, and the array constructor wraps received bytes whose status byte getStatus
 * reads.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class StatusReply extends Frame {

	public StatusReply() {
		super((byte) 1);

		setStx((byte) 0xAA);
		setType((byte) 0x57);
		setDataLength((byte) 1);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public StatusReply(byte[] buffer) {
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
