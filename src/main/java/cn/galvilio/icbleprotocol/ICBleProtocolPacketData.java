package cn.galvilio.icbleprotocol;

/**
 * What ICBleProtocol.addData makes of the bytes it has gathered: a whole frame (Perfect, in data),
 * a frame still waiting for bytes (Imperfect), a frame whose checksum failed (VerifyError) or bytes
 * that can't start a frame (Error).
 */
public class ICBleProtocolPacketData {

    public enum ICBlePacketStatus {
        ICBlePacketStatusError,
        ICBlePacketStatusVerifyError,
        ICBlePacketStatusPerfect,
        ICBlePacketStatusImperfect
    }

    public ICBlePacketStatus status;
    public byte[] data;

    public ICBleProtocolPacketData(ICBlePacketStatus status, byte[] data) {
        this.status = status;
        this.data = data;
    }
}
