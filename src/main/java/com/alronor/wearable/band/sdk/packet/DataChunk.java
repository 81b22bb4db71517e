/*
 * Reads an incoming frame of type 0x27 that holds a one-byte sequence number followed by 12 data
 * bytes. The array constructor wraps received bytes, and the getters slice them using FieldLayout.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class DataChunk extends Frame {

	public DataChunk() {
		super((byte) 13);

		setStx((byte) 0xAA);
		setType((byte) 0x27);
		setDataLength((byte) 13);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public DataChunk(byte[] buffer) {
		super(buffer);
	}

	public byte getSendNum() {
		return buffer[FieldLayout.SEND_NUM.getPosition()];
	}

	/**
	 * Copies indexes 4 to 15 into a new 12-byte array. The wrapped buffer must reach index 15, or
	 * copyOfRange pads the missing tail with zeros.
	 */
	public byte[] getData() {
		return Arrays.copyOfRange(buffer, FieldLayout.DATA.getPosition(), FieldLayout.DATA.getPosition() + FieldLayout.DATA.getLength());
	}

	/**
	 * The lengths 1+12 add up to the data length of 13.
	 */
	public enum FieldLayout {
		SEND_NUM(3, 1),
		DATA(4, 12);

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
