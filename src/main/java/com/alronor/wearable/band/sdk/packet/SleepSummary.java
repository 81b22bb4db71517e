/*
 * Reads an incoming frame of type 0x29 with a 13-byte payload: a one-byte total length, a packet
 * count, a five-byte start time and three two-byte sleep totals. The getters read the wrapped
 * buffer at positions from FieldLayout, and the multi-byte getters return copies.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SleepSummary extends Frame {

	public SleepSummary() {
		super((byte) 13);

		setStx((byte) 0xAA);
		setType((byte) 0x29);
		setDataLength((byte) 13);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public SleepSummary(byte[] buffer) {
		super(buffer);
	}

	/**
	 * Here the total length is a single byte at index 3. It is returned raw and signed, so lengths
	 * above 127 come back negative unless they are masked.
	 */
	public byte getTotalDataLen() {
		return buffer[FieldLayout.TOTAL_DATA_LEN.getPosition()];
	}
	
	public byte getPacketCount() {
		return buffer[FieldLayout.PACKET_CNT.getPosition()];
	}
	
	/**
	 * Copies the five bytes at indexes 5 to 9 into a new array. How they form a time is left to
	 * the caller.
	 */
	public byte[] getStartTime() {
		return Arrays.copyOfRange(buffer, FieldLayout.START_TIME.getPosition(), FieldLayout.START_TIME.getPosition() + FieldLayout.START_TIME.getLength());
	}
	
	public byte[] getTotalSleepTime() {
		return Arrays.copyOfRange(buffer, FieldLayout.TOTAL_SLEEP_TIME.getPosition(), FieldLayout.TOTAL_SLEEP_TIME.getPosition() + FieldLayout.TOTAL_SLEEP_TIME.getLength());
	}
	
	public byte[] getTotalDeepTime() {
		return Arrays.copyOfRange(buffer, FieldLayout.TOTAL_DEEP_TIME.getPosition(), FieldLayout.TOTAL_DEEP_TIME.getPosition() + FieldLayout.TOTAL_DEEP_TIME.getLength());
	}
	
	public byte[] getTotalLightTime() {
		return Arrays.copyOfRange(buffer, FieldLayout.TOTAL_LIGHT_TIME.getPosition(), FieldLayout.TOTAL_LIGHT_TIME.getPosition() + FieldLayout.TOTAL_LIGHT_TIME.getLength());
	}

	/**
	 * The payload runs from index 3 to index 15. The lengths 1+1+5+2+2+2 add up to the data length
	 * of 13.
	 */
	public enum FieldLayout {
		TOTAL_DATA_LEN(3, 1),
		PACKET_CNT(4, 1),
		START_TIME(5, 5),
		TOTAL_SLEEP_TIME(10, 2),
		TOTAL_DEEP_TIME(12, 2),
		TOTAL_LIGHT_TIME(14, 2);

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
