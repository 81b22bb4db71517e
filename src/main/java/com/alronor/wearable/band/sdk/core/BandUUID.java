package com.alronor.wearable.band.sdk.core;

import java.util.UUID;

/**
 * Band models the SDK can talk to, with the GATT service and characteristics each one uses: the
 * app writes request frames to the write characteristic and the band answers on the notify one.
 */
public enum BandUUID {
    PWB_250("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb"),
    PWB_400("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb"),
    PWB_500("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb");

    /** Client characteristic configuration descriptor, which turns notifications on. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final UUID service;
    private final UUID write;
    private final UUID notify;

    BandUUID(String service, String write, String notify) {
        this.service = UUID.fromString(service);
        this.write = UUID.fromString(write);
        this.notify = UUID.fromString(notify);
    }

    public UUID getServiceUUID() {
        return service;
    }

    public UUID getWriteUUID() {
        return write;
    }

    public UUID getNotifyUUID() {
        return notify;
    }
}
