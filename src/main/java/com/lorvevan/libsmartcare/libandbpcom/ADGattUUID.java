package com.lorvevan.libsmartcare.libandbpcom;

import com.lorvevan.libsmartcare.hubdic.bloodpressure.BloodPressConst;

import java.util.UUID;

/**
 * GATT ids of the A&D blood pressure monitors (Bluetooth Blood Pressure profile): the same ids as
 * hubdic's BloodPressConst.BloodPressGattUUID.
 */
public class ADGattUUID {
    public static final UUID ClientCharacteristicConfiguration = BloodPressConst.BloodPressGattUUID.ClientCharacteristicConfiguration;
    public static final UUID BloodPressureService = BloodPressConst.BloodPressGattUUID.BloodPressureService;
    public static final UUID BloodPressureMeasurement = BloodPressConst.BloodPressGattUUID.BloodPressureMeasurement;
    public static final UUID DateTime = BloodPressConst.BloodPressGattUUID.DateTime;
}
