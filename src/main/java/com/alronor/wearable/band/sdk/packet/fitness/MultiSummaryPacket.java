/*
 * Wraps a frame of type 0x41 whose 13-byte body summarizes three data sets. After a status byte
 * and an interval byte come the exercise info, heart-rate and altitude groups in turn, each a
 * two-byte total length plus a one-byte packet count, and then a two-byte rest time. Each getter
 * reads its slice from the inherited buffer at the offset in MultiSummaryField.
 */
package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

import java.util.Arrays;

/**
 * 운동, 심박수, 고도 데이터에 대한 요약정보
 */
public class MultiSummaryPacket extends Frame{
    /**
     * Uses the same type 0x41 as DataSummaryPacket, so the type byte alone cannot tell the two
     * apart; only their data lengths, 13 here and 6 there, differ.
     */
    public MultiSummaryPacket() {
        super((byte) 13);
        setStx((byte) 0xAA);
        setType((byte) 0x41);
        setDataLength((byte) 13);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }

    public MultiSummaryPacket(byte[] buffer) {
        super(buffer);
    }

    /**
     * 상태값 데이터
     */
    public byte getStatus() {
        return buffer[MultiSummaryField.STATUS.getPos()];
    }

    /**
     * 간격 값
     */
    public byte getInterval() {
        return buffer[MultiSummaryField.INTERVAL.getPos()];
    }

    /**
     * 운동 정보 데이터 전체의 길이.
     */
    public byte[] getInfoTotalDataLen() {
        return Arrays.copyOfRange(buffer, MultiSummaryField.INFO_TOTAL_DATA_LEN.getPos(), MultiSummaryField.INFO_TOTAL_DATA_LEN.getPos() + MultiSummaryField.INFO_TOTAL_DATA_LEN.getLen());
    }

    /**
     * 운동 정보 패킷의 개수.
     */
    public byte getInfoPacketCount() {
        return buffer[MultiSummaryField.INFO_PACKET_COUNT.getPos()];
    }

    /**
     * HRM 정보 데이터 전체의 길이.
     */
    public byte[] getHrmTotalDataLen() {
        return Arrays.copyOfRange(buffer, MultiSummaryField.HRM_TOTAL_DATA_LEN.getPos(), MultiSummaryField.HRM_TOTAL_DATA_LEN.getPos() + MultiSummaryField.HRM_TOTAL_DATA_LEN.getLen());
    }

    /**
     * HRM 패킷의 개수.
     */
    public byte getHrmPacketCount() {
        return buffer[MultiSummaryField.HRM_PACKET_CNT.getPos()];
    }

    /**
     * 고도 정보 데이터 전체의 길이.
     */
    public byte[] getAltitudeTotalDataLen() {
        return Arrays.copyOfRange(buffer, MultiSummaryField.ALTITUDE_TOTAL_DATA_LEN.getPos(), MultiSummaryField.ALTITUDE_TOTAL_DATA_LEN.getPos() + MultiSummaryField.ALTITUDE_TOTAL_DATA_LEN.getLen());
    }

    /**
     * 고도 패킷의 개수.
     */
    public byte getAltitudePacketCount() {
        return buffer[MultiSummaryField.ALTITUDE_PACKET_CNT.getPos()];
    }

    /**
     * 휴식 시간
     */
    public byte[] getRestTime() {
        return Arrays.copyOfRange(buffer, MultiSummaryField.REST_TIME.getPos(), MultiSummaryField.REST_TIME.getPos() + MultiSummaryField.REST_TIME.getLen());
    }

    /**
     * Groups follow a fixed order from index 3. For example, the HRM group starts at 8 because
     * STATUS, INTERVAL and the three info bytes take indices 3 through 7. REST_TIME ends at 15, so
     * the body spans indices 3 to 15, the 13 bytes set as the data length.
     */
    public enum MultiSummaryField {
        STATUS(3, 1),
        INTERVAL(4, 1),
        //info
        INFO_TOTAL_DATA_LEN(5, 2),
        INFO_PACKET_COUNT(7, 1),
        //hrm
        HRM_TOTAL_DATA_LEN(8, 2),
        HRM_PACKET_CNT(10, 1),
        //altitude
        ALTITUDE_TOTAL_DATA_LEN(11, 2),
        ALTITUDE_PACKET_CNT(13, 1),
        REST_TIME(14, 2);

        private final int pos;
        private final int len;

        MultiSummaryField(int pos, int len) {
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
