/*
 * Reads an incoming frame of type 0x11 whose 6-byte payload holds three two-byte values, for
 * steps, distance and calories. The array constructor wraps received bytes. Each getter copies its
 * slice out with Arrays.copyOfRange.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class StepSummary extends Frame {
	public StepSummary() {
		super((byte) 6);

		setStx((byte) 0xAA);
		setType((byte) 0x11);
		setDataLength((byte) 6);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public StepSummary(byte[] buffer) {
		super(buffer);
	}

	/**
	 * Returns a new array holding indexes 3 and 4. The byte order of the two bytes is left to the
	 * caller.
	 */
	public byte[] getStep() {
		return Arrays.copyOfRange(buffer, FieldLayout.STEP.getPosition(), FieldLayout.STEP.getPosition() + FieldLayout.STEP.getLength());
	}

	public byte[] getDistance() {
		return Arrays.copyOfRange(buffer, FieldLayout.DISTANCE.getPosition(), FieldLayout.DISTANCE.getPosition() + FieldLayout.DISTANCE.getLength());
	}

	public byte[] getCalories() {
		return Arrays.copyOfRange(buffer, FieldLayout.CALORIES.getPosition(), FieldLayout.CALORIES.getPosition() + FieldLayout.CALORIES.getLength());
	}

	/**
	 * The fields sit back to back at indexes 3, 5 and 7. The lengths 2+2+2 add up to the data
	 * length of 6.
	 */
	public enum FieldLayout {
		STEP(3, 2),
		DISTANCE(5, 2),
		CALORIES(7, 2);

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
