/*
 * Keeps SleepDetailFrame's construction and parsing unchanged and alters only the mode it reports.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.sleep.SleepDetailFrame;

public class DefaultPacket extends SleepDetailFrame {

    public DefaultPacket() {
        super();
    }

    public DefaultPacket(byte[] buff) {
        super(buff);
    }

    /**
     * Reports 0x18 whatever bytes the packet holds.
     */
    @Override
    public byte getMode() {
        return 0x18;
    }
}
