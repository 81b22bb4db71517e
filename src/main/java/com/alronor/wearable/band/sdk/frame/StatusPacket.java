/*
 * Builds or reads a frame of type 0x6D with a one-byte payload. The no-argument constructor fills
 * the fixed framing bytes for an outgoing frame, and the array constructor wraps received bytes
 * for getStatus.
 */
package com.alronor.wearable.band.sdk.frame;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class StatusPacket extends Frame {

	public StatusPacket() {
		super((byte) 1);

		setStx((byte) 0xAA);
		setType((byte) 0x6D);
		setDataLength((byte) 1);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public StatusPacket(byte[] buffer) {
		super(buffer);
	}

	/**
	 * Returns the raw signed byte at index 3, so a value such as 200 reads back as -56 unless the
	 * caller masks it with 0xFF.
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
