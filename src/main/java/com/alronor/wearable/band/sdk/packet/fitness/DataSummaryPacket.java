/*
 * Wraps a frame of type 0x41 whose six-byte body sits at buffer indices 3 to 8: a status byte, a
 * two-byte total length, a packet count and a two-byte rest time. Received bytes go through the
 * buffer constructor, and each getter reads its field at the offset looked up in DataSummaryField.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

/**
 * 데이터에 대한 요약정보
 */
public class DataSummaryPacket extends Frame{
    public DataSummaryPacket() {
        super((byte) 6);
        setStx((byte) 0xAA);
        setType((byte) 0x41);
        setDataLength((byte) 6);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public DataSummaryPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 상태값 데이터
     */
    public byte getStatus() {
        return buffer[DataSummaryField.STATUS.getPos()];
    }

    /**
     * 전체 데이터 길이.
     */
    public byte[] getTotalDataLen() {
        return Arrays.copyOfRange(buffer, DataSummaryField.TOTAL_DATA_LEN.getPos(), DataSummaryField.TOTAL_DATA_LEN.getPos() + DataSummaryField.TOTAL_DATA_LEN.getLen());
    }

    /**
     * 패킷 개수.
     */
    public byte getPacketCount() {
        return buffer[DataSummaryField.PACKET_CNT.getPos()];
    }

    /**
     * 휴식 시간
     */
    public byte[] getRestTime() {
        return Arrays.copyOfRange(buffer, DataSummaryField.REST_TIME.getPos(), DataSummaryField.REST_TIME.getPos() + DataSummaryField.REST_TIME.getLen());
    }

    /**
     * Offsets count from the start of buffer, and the fields follow one another without gaps:
     * 3+1=4, 4+2=6, 6+1=7, 7+2=9. The body therefore covers indices 3 through 8, which matches
     * data length 6.
     */
    public enum DataSummaryField {
        STATUS(3, 1),
        TOTAL_DATA_LEN(4, 2),
        PACKET_CNT(6, 1),
        REST_TIME(7, 2);

        private final int pos;
        private final int len;

        DataSummaryField(int pos, int len) {
            this.pos = pos;
            this.len = len;
        }

        public int getPos() {
            return pos;
        }

        public int getLen() {
            return len;
        }
    }
}
