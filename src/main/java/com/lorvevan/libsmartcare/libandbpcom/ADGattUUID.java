package com.lorvevan.libsmartcare.libandbpcom;

import java.util.UUID;

/**
 * GATT ids of the A&D blood pressure monitors (Bluetooth Blood Pressure profile). They are the
 * same short ids as hubdic's BloodPressConst.BloodPressGattUUID.
 */
public class ADGattUUID {
    public static final UUID ClientCharacteristicConfiguration = fromShort("2902");
    public static final UUID BloodPressureService = fromShort("1810");
    public static final UUID BloodPressureMeasurement = fromShort("2a35");
    public static final UUID DateTime = fromShort("2a08");

    private static UUID fromShort(String shortId) {
        return UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", shortId));
    }
}
