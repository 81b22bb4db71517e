/*
 * Reads an incoming frame of type 0x81 with a 4-byte payload: a status byte, a two-byte total
 * length and a packet count. The array constructor wraps received bytes, and the getters read them
 * by FieldLayout position.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class DataHeader extends Frame {

	public DataHeader() {
		super((byte) 4);

		setStx((byte) 0xAA);
		setType((byte) 0x81);
		setDataLength((byte) 4);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public DataHeader(byte[] buffer) {
		super(buffer);
	}

	public byte getStatus() {
		return buffer[FieldLayout.STATUS.getPosition()];
	}
	
	/**
	 * Returns indexes 4 and 5 as a new two-byte array. How the two bytes combine into a number is
	 * left to the caller.
	 */
	public byte[] getTotalDataLen() {
		return Arrays.copyOfRange(buffer, FieldLayout.TOTAL_DATA_LEN.getPosition(), FieldLayout.TOTAL_DATA_LEN.getPosition() + FieldLayout.TOTAL_DATA_LEN.getLength());
	}
	
	/**
	 * Returns the raw signed byte, so counts above 127 read as negative unless they are masked
	 * with 0xFF.
	 */
	public byte getPacketCount() {
		return buffer[FieldLayout.PACKET_CNT.getPosition()];
	}

	/**
	 * The lengths 1+2+1 add up to the data length of 4.
	 */
	public enum FieldLayout {
		STATUS(3, 1),
		TOTAL_DATA_LEN(4, 2),
		PACKET_CNT(6, 1);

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
