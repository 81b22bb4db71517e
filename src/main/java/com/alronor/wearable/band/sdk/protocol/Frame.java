/*
 * Holds one protocol message as a start byte, type, data length, payload, checksum and three end
 * bytes, placed by FrameField positions. Outgoing frames are sized from the payload length, filled
 * in by a subclass and finished with build(). Incoming frames wrap a received array and are
 * checked with hasValidStx, isChecksumValid and hasValidEtx. Every offset past the payload is
 * computed from the length field.
 */
package com.alronor.wearable.band.sdk.protocol;

/**
 * Band api에서 사용될 규격화된 data를 만들거나 band로부터 받은 data를 편리하게 분석할 수 있도록 return하는 역할을 한다.
 */
public class Frame {

    protected byte[] buffer;
    /**
     * Payload length used for the checksum and end-byte offsets. It is kept apart from the length
     * byte inside the buffer, so the two must agree.
     */
    byte length;
    byte[] lengthBuf = new byte[FrameField.DL.getLength()];

    public Frame(byte dataLength) {
        // The size is the payload plus seven bytes: three header bytes, one checksum and three end
        // bytes. A 13-byte payload gives 20.
        buffer = new byte[FrameField.PL.getPosition() + dataLength + FrameField.CS.getLength() + FrameField.ETX1.getLength() +
                FrameField.ETX2.getLength() + FrameField.ETX3.getLength()];
        setLength(dataLength);
    }

    public Frame(byte[] buf) {
        setBuffer(buf);
    }

    public void setLength(byte len) {
        length = len;
    }

    public void setBuffer(byte[] buf) {
        this.buffer = buf;
        // Reads the length from index 2 as a signed byte, so the received array must already hold
        // a full header.
        this.length = buf[FrameField.DL.getPosition()];
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setStx(byte b) {
        buffer[FrameField.STX.getPosition()] = b;
    }

    public boolean hasValidStx() {
        return (buffer[FrameField.STX.getPosition()] == (byte) 0xAA);
    }

    public byte getType() {
        return buffer[FrameField.MT.getPosition()];
    }

    public void setType(byte b) {
        buffer[FrameField.MT.getPosition()] = b;
    }

    public short getLength() {
        return (short) length;
    }

    public void setDataLength(byte b) {
        buffer[FrameField.DL.getPosition()] = b;
    }

    /**
     * Stores the checksum right after the payload, at index 3 + length. Run it only once the type,
     * length byte and payload are final.
     */
    public void writeChecksum() {
        buffer[FrameField.PL.getPosition() + length] = computeChecksum();
    }

    /**
     * Finishes an outgoing frame: writes the checksum over the filled-in type, length and payload.
     */
    public void build() {
        writeChecksum();
    }

    public byte[] toBytes() {
        return getBuffer();
    }

    public void setEtxStart(byte b) {
        buffer[FrameField.PL.getPosition() + length + FrameField.CS.getLength()] = b;
    }

    public byte getChecksum() {
        return buffer[FrameField.PL.getPosition() + length];
    }

    public void setEtxMiddle(byte b) {
        buffer[FrameField.PL.getPosition() + length + FrameField.CS.getLength() + FrameField.ETX1.getLength()] = b;
    }

    public byte computeChecksum() {
        int sum = 0;
        // Sums indices 1 through length + 2 (type, length byte and payload), treating each byte as
        // unsigned. For example, 0x95, 0x01 and 0x02 sum to 0x98.
        for (int i = 1; i <= length + 2; i++)
            sum = sum + (buffer[i] < 0 ? buffer[i] + 256 : buffer[i]);

        return (byte) sum;
    }

    public void setEtxEnd(byte b) {
        buffer[FrameField.PL.getPosition() + length + FrameField.CS.getLength() + FrameField.ETX1.getLength() +
                FrameField.ETX2.getLength()] = b;
    }

    public boolean isChecksumValid() {
        return (computeChecksum() == getChecksum());
    }

    public boolean hasValidEtx() {
        return (buffer[FrameField.PL.getPosition() + length + FrameField.CS.getLength()] == (byte) 0xA5)
                && (buffer[FrameField.PL.getPosition() + length + FrameField.CS.getLength() + FrameField.ETX1.getLength()] == 0x5A)
                && (buffer[FrameField.PL.getPosition() + length + FrameField.CS.getLength() + FrameField.ETX1.getLength() + FrameField.ETX2
                .getLength()] == 0x7E);
    }
}
