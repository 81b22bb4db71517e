package com.alronor.wearable.band.sdk.core;

/**
 * Turns each finished characteristic write into the next packet send, which chains the OTA
 * transfer one write at a time.
 */
class OTAManager$1 implements WriteGattCharacterListener {
    final OTAManager manager;

    OTAManager$1(OTAManager otamanager)
    {
    	super();
    	this.manager = otamanager;
    }

    @Override
    public void onWriteGattCharacteristic()
    {
    	manager.scheduleNextPacket();
    }
}
