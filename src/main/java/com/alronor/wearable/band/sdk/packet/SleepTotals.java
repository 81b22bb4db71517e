/*
 * Reads an incoming frame of type 0x29 with a 9-byte payload whose layout begins with a two-byte
 * total length and a packet count. The array constructor wraps received bytes, and the getters
 * read by FieldLayout position.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SleepTotals extends Frame {

	public SleepTotals() {
		super((byte) 9);

		setStx((byte) 0xAA);
		setType((byte) 0x29);
		setDataLength((byte) 9);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public SleepTotals(byte[] buffer) {
		super(buffer);
	}

	/**
	 * Returns indexes 3 and 4 as a new two-byte array.
	 */
	public byte[] getTotalDataLen() {
		return Arrays.copyOfRange(buffer, FieldLayout.TOTAL_DATA_LEN.getPosition(), FieldLayout.TOTAL_DATA_LEN.getPosition() + FieldLayout.TOTAL_DATA_LEN.getLength());
	}

	public byte getPacketCount() {
		return buffer[FieldLayout.PACKET_CNT.getPosition()];
	}

	/**
	 * The payload runs from index 3 to index 11. The lengths 2+1+2+2+2 add up to the data length
	 * of 9.
	 */
	public enum FieldLayout {
		TOTAL_DATA_LEN(3, 2),
		PACKET_CNT(5, 1),
		TOTAL_SLEEP_TIME(6, 2),
		TOTAL_DEEP_TIME(8, 2),
		TOTAL_LIGHT_TIME(10, 2);

		private final int pos;
		private final int len;

		private FieldLayout(int position, int length) {
			pos = position;
			len = length;
		}

		public int getPosition() {
			return pos;
		}

		public int getLength() {
			return len;
		}
	}

}
