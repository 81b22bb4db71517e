package com.alronor.wearable.band.sdk.packet.fitness;

import com.alronor.wearable.band.sdk.protocol.Frame;

/**
 * 바디 없이 프레임 코드 값으로 간단한 전송을 하는 패킷.
 */
public class ZeroCodePacket extends Frame{
    /**
     * Has no payload and is identified only by type 0x46.
     */
    public ZeroCodePacket() {
        super((byte) 0);
        setStx((byte) 0xAA);
        setType((byte) 0x46);
        setDataLength((byte) 0);
        setEtxStart((byte) 0xA5);
        setEtxMiddle((byte) 0x5A);
        setEtxEnd((byte) 0x7E);
    }
}
