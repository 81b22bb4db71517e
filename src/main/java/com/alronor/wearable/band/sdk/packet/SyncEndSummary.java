/*
 * Reads an incoming frame of type 0x81 with a 9-byte payload: a status byte, a two-byte total
 * length, a packet count and five single-byte end-time parts. The array constructor wraps received
 * bytes, and each getter reads one FieldLayout entry.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.Frame;
import java.util.Arrays;

public class SyncEndSummary extends Frame {

	public SyncEndSummary() {
		super((byte) 9);

		setStx((byte) 0xAA);
		setType((byte) 0x81);
		setDataLength((byte) 9);
		setEtxStart((byte) 0xA5);
		setEtxMiddle((byte) 0x5A);
		setEtxEnd((byte) 0x7E);
	}

	public SyncEndSummary(byte[] buffer) {
		super(buffer);
	}

	public byte getStatus() {
		return buffer[FieldLayout.STATUS.getPosition()];
	}
	
	/**
	 * Each end-time getter returns one raw signed byte from indexes 7 to 11, in the order year,
	 * month, day, hour, minute. Any combining or masking is left to the caller.
	 */
	public byte getEndYearTime() {
		return buffer[FieldLayout.END_YEAR_TIME.getPosition()];
	}
	
	public byte getEndMonthTime() {
		return buffer[FieldLayout.END_MONTH_TIME.getPosition()];
	}
	
	public byte getEndDayTime() {
		return buffer[FieldLayout.END_DAY_TIME.getPosition()];
	}
	
	public byte getEndHourTime() {
		return buffer[FieldLayout.END_HOUR_TIME.getPosition()];
	}
	
	public byte getEndMinuteTime() {
		return buffer[FieldLayout.END_MINUTE_TIME.getPosition()];
	}
	
	/**
	 * Returns indexes 4 and 5 as a new array, so changing the result does not alter the frame.
	 */
	public byte[] getTotalDataLen() {
		return Arrays.copyOfRange(buffer, FieldLayout.TOTAL_DATA_LEN.getPosition(), FieldLayout.TOTAL_DATA_LEN.getPosition() + FieldLayout.TOTAL_DATA_LEN.getLength());
	}
	
	public byte getPacketCount() {
		return buffer[FieldLayout.PACKET_CNT.getPosition()];
	}

	/**
	 * Positions are listed out of offset order: the time fields, at 7 to 11, follow the packet
	 * count at 6. The lengths 1+2+1+1+1+1+1+1 add up to the data length of 9.
	 */
	public enum FieldLayout {
		STATUS(3, 1),
		TOTAL_DATA_LEN(4, 2),
		PACKET_CNT(6, 1),
		END_YEAR_TIME(7, 1),
		END_MONTH_TIME(8, 1),
		END_DAY_TIME(9, 1),
		END_HOUR_TIME(10, 1),
		END_MINUTE_TIME(11, 1);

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
