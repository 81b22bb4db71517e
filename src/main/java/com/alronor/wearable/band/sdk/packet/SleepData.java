/*
 * Reads an incoming frame of type 0x15 with a 10-byte payload: two single status-like bytes, three
 * two-byte sleep durations, and a recover byte and a stress byte. The array constructor wraps
 * received bytes, and each getter reads one FieldLayout entry from them.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SleepData extends Frame {

	public SleepData() {
		super((byte) 10);

		setStx((byte) 0xAA);
		setType((byte) 0x15);
		setDataLength((byte) 10);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public SleepData(byte[] buffer) {
		super(buffer);
	}

	public byte getCondition() {
		return buffer[FieldLayout.CONDITION.getPosition()];
	}

	public byte getSleep() {
		return buffer[FieldLayout.SLEEP.getPosition()];
	}

	/**
	 * Each two-byte duration getter returns a fresh copy from Arrays.copyOfRange. Here that is
	 * indexes 5 and 6, so edits to the result do not reach the buffer.
	 */
	public byte[] getTotalSleepTime() {
		return Arrays.copyOfRange(buffer, FieldLayout.TOTAL_SLEEP_TIME.getPosition(), FieldLayout.TOTAL_SLEEP_TIME.getPosition() + FieldLayout.TOTAL_SLEEP_TIME.getLength());
	}

	public byte[] getDeepSleepTime() {
		return Arrays.copyOfRange(buffer, FieldLayout.DEEP_SLEEP_TIME.getPosition(), FieldLayout.DEEP_SLEEP_TIME.getPosition() + FieldLayout.DEEP_SLEEP_TIME.getLength());
	}

	public byte[] getLightSleepTime() {
		return Arrays.copyOfRange(buffer, FieldLayout.LIGHT_SLEEP_TIME.getPosition(), FieldLayout.LIGHT_SLEEP_TIME.getPosition() + FieldLayout.LIGHT_SLEEP_TIME.getLength());
	}

	/**
	 * Returns the raw signed byte at index 11, so values above 127 read as negative.
	 */
	public byte getRecover() {
		return buffer[FieldLayout.RECOVER.getPosition()];
	}
	
	public byte getStress() {
		return buffer[FieldLayout.STRESS.getPosition()];
	}

	/**
	 * The payload runs from index 3 to index 12. The lengths 1+1+2+2+2+1+1 add up to the data
	 * length of 10.
	 */
	public enum FieldLayout {
		CONDITION(3, 1),
		SLEEP(4, 1),
		TOTAL_SLEEP_TIME(5, 2),
		DEEP_SLEEP_TIME(7, 2),
		LIGHT_SLEEP_TIME(9, 2),
		RECOVER(11, 1),
		STRESS(12, 1);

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
