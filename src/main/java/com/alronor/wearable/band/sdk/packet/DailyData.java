/*
 * Reads an incoming frame of type 0x12 with an 8-byte payload: three two-byte counters, then a
 * heart-rate byte and a stress byte. Getters read the wrapped buffer at positions taken from
 * FieldLayout.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class DailyData extends Frame {

	public DailyData() {
		super((byte) 8);

		setStx((byte) 0xAA);
		setType((byte) 0x12);
		setDataLength((byte) 8);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public DailyData(byte[] buffer) {
		super(buffer);
	}

	/**
	 * Arrays.copyOfRange(buffer, 3, 5) returns a new array, so callers may change it freely
	 * without touching the frame.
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

	public byte getHrm() {
		return buffer[FieldLayout.HRM.getPosition()];
	}
	
	/**
	 * Returns the raw signed byte from index 10, the last payload byte.
	 */
	public byte getStress() {
		return buffer[FieldLayout.STRESS.getPosition()];
	}

	/**
	 * The payload runs from index 3 to index 10. The lengths 2+2+2+1+1 add up to the data length
	 * of 8.
	 */
	public enum FieldLayout {
		STEP(3, 2),
		DISTANCE(5, 2),
		CALORIES(7, 2),
		HRM(9, 1),
		STRESS(10, 1);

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
