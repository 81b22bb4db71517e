/*
 * Builds an outgoing frame of type 0x26 with one payload byte, which setSendNum writes at buffer
 * index 3 after the constructor has set the framing.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class ChunkRequest extends Frame {

	public ChunkRequest() {
		super((byte) 1);

		setStx((byte) 0xAA);
		setType((byte) 0x26);
		setDataLength((byte) 1);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	/**
	 * Writes the byte as given. No bounds or sequence check is made.
	 */
	public void setSendNum(byte sendnum) {
		buffer[FieldLayout.SEND_NUM.getPosition()] = sendnum;
	}

	public enum FieldLayout {
		SEND_NUM(3, 1);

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
