/*
 * Holds constants for the BLE side: two command strings in space-separated hex-byte form, numeric
 * app-status codes, and direction tags.
 */
package com.lorvevan.libconnectcom.com;

public class LibCommon {
    public static final String sCommandRequestDataCountC = "05 01 00 00 00 00 00";
    public static final String sCommandRequestDataRangeC = "02 04 01 01 00 01 00";

    public final static int APP_STAT_NONE = 0;

    public final static int APP_STAT_BLE_INIT_FAIL = 941;
    public final static int APP_STAT_BLE_NOT_SUPPORT_UART = 942;
    public final static int APP_STAT_BLE_SCAN_START = 943;
    public final static int APP_STAT_BLE_SCAN_STOP = 944;
    public final static int APP_STAT_BLE_GATT_CONNECTED = 951;
    public final static int APP_STAT_BLE_GATT_DISCONNECTED = 952;
    public final static int APP_STAT_BLE_GATT_SERVICES_DISCOVERED = 953;

    public final static int APP_STAT_MEASURE_RESULT = 501;

    public final static int APP_STAT_MEASURED_DATA_COUNT = 601;

    /**
     * These char tags have the same values as DATA_FROM_APP and DATA_FROM_METER in the libmicrocom
     * LibCommon, so the numbers stay comparable across the two packages.
     */
    public static final char DATA_FROM_APP   = 200;
    public static final char DATA_FROM_METER = 100;
}
