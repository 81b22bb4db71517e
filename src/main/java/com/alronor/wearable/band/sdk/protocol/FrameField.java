package com.alronor.wearable.band.sdk.protocol;

/**
 * Wire layout of a frame. Only the header fields have fixed positions; for CS and the ETX fields
 * only the length is used, placed after PL plus DL.
 */
public enum FrameField {
    /**
     * 시작 코드; 1 byte
     */
    STX(0, 1),
    /**
     * 메시지 타입; 1 byte
     */
    MT(1, 1),
    /**
     * 데이터 길이; 1 byte
     */
    DL(2, 1),
    /**
     * Payload; DL 만큼의 byte
     */
    PL(3, 0),
    /**
     * 체크섬; 1 byte
     */
    CS(0, 1),
    /**
     * 종지 코드; 1 byte
     */
    ETX1(0, 1),
    ETX2(0, 1),
    ETX3(0, 1);

    private final int pos;
    private final int len;

    FrameField(int pos, int len) {
        this.pos = pos;
        this.len = len;
    }

    public int getPosition() {
        return pos;
    }

    public int getLength() {
        return len;
    }
}
