/*
 * Reads an incoming frame of type 0x1B with an 8-byte payload: a status byte, three two-byte
 * counters and a heart-rate byte. The array constructor wraps received bytes. Each getter then
 * reads from positions in FieldLayout.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class ActivityData extends Frame {

	public ActivityData() {
		super((byte) 8);

		setStx((byte) 0xAA);
		setType((byte) 0x1B);
		setDataLength((byte) 8);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public ActivityData(byte[] buffer) {
		super(buffer);
	}

	public byte getStatus() {
		return buffer[FieldLayout.STATUS.getPosition()];
	}

	/**
	 * Arrays.copyOfRange returns a new two-byte array built from indexes 4 and 5, so changing the
	 * result leaves the frame's buffer untouched.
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
	 * Returns the raw signed byte, so readings above 127 come back negative unless they are masked
	 * with 0xFF.
	 */
	public byte getHrm() {
		return buffer[FieldLayout.HRM.getPosition()];
	}

	/**
	 * The payload runs from index 3 to index 10. The lengths 1+2+2+2+1 add up to the data length
	 * of 8.
	 */
	public enum FieldLayout {
		STATUS(3, 1),
		STEP(4, 2),
		DISTANCE(6, 2),
		CALORIES(8, 2),
		HRM(10, 1);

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
