/*
 * Shared constants for band communication: integer status codes for connection, measurement,
 * notification, setting and sync results, plus preference key names and display option values.
 * Classes implementing the interface, such as SmartBandReceiver, use the constants unqualified,
 * since interface fields are implicitly public static final. Every APP_STAT code lies between 1511
 * and 1580 and no two share a value, so one int identifies both the operation and its outcome.
 */
package com.lorvevan.libsmartcare.libsmartbandcom;

public interface SmartBandComManager {

    int APP_STAT_PATRON_SERVICE_READY = 1511;
    int APP_STAT_PATRON_SERVICE_DISCONNECTED = 1512;
    int APP_STAT_PATRON_SERVICE_CONNECTING = 1513;
    int APP_STAT_PATRON_SERVICE_CONNECTED = 1514;
    int APP_STAT_PATRON_CHECK_CONNECT = 1580;

    int APP_STAT_PATRON_HRM_MEASURE_START = 1530;
    int APP_STAT_PATRON_HRM_MEASURE_FAIL = 1531;
    int APP_STAT_PATRON_DISCONNECTED_FAIL = 1532;
    int APP_STAT_PATRON_HRM_RESULT = 1533;

    /**
     * Gender codes; SmartBandReceiver falls back to patronMale when no gender is stored.
     */
    int patronMale = 0;
    int patronFemale = 1;

    /*SmartBand Status*/
    int APP_STAT_PATRON_RESULT_URBAN = 1520;
    int APP_STAT_PATRON_RESULT_CONDITION = 1521;
    int APP_STAT_PATRON_RESULT_HRM = 1522;
    int APP_STAT_PATRON_RESULT_MAIN = 1523;



    /*SmartBand Status*/
    int APP_STAT_PATRON_NOTIFY_CALL_RINGING_SUCCESS = 1556;
    int APP_STAT_PATRON_NOTIFY_CALL_RINGING_FAIL = 1557;
    int APP_STAT_PATRON_NOTIFY_CALL_OFFHOOK_SUCCESS = 1558;
    int APP_STAT_PATRON_NOTIFY_CALL_OFFHOOK_FAIL = 1559;
    int APP_STAT_PATRON_NOTIFY_SMS_SUCCESS = 1560;
    int APP_STAT_PATRON_NOTIFY_SMS_FAIL = 1561;
    int APP_STAT_PATRON_NOTIFY_APP_SUCCESS = 1562;
    int APP_STAT_PATRON_NOTIFY_APP_FAIL = 1563;

    /*SmartBand Status*/
    int APP_STAT_PATRON_SETTING_WRIST_MODE_SUCCESS = 1542;
    int APP_STAT_PATRON_SETTING_WRIST_MODE_FAIL = 1543;
    int APP_STAT_PATRON_SETTING_SCREEN_MODE_SUCCESS = 1544;
    int APP_STAT_PATRON_SETTING_SCREEN_MODE_FAIL = 1545;
    int APP_STAT_PATRON_SETTING_TIME_MODE_SUCCESS = 1546;
    int APP_STAT_PATRON_SETTING_TIME_MODE_FAIL = 1547;
    int APP_STAT_PATRON_SETTING_ALARM_HRM_SUCCESS = 1548;
    int APP_STAT_PATRON_SETTING_ALARM_HRM_FAIL = 1549;
    int APP_STAT_PATRON_SETTING_ALARM_DISCONNECTION_SUCCESS = 1550;
    int APP_STAT_PATRON_SETTING_ALARM_DISCONNECTION_FAIL = 1551;

    /*SmartBand Status*/
    int APP_STAT_PATRON_SETTING_HRM_PERIOD_SUCCESS = 1552;
    int APP_STAT_PATRON_SETTING_HRM_PERIOD_FAIL = 1553;
    int APP_STAT_PATRON_SETTING_EX_HRM_PERIOD_SUCCESS = 1554;
    int APP_STAT_PATRON_SETTING_EX_HRM_PERIOD_FAIL = 1555;
    int APP_STAT_PATRON_SETTING_NOTIFY_APP_SUCCESS = 1564;
    int APP_STAT_PATRON_SETTING_NOTIFY_CALL_SUCCESS = 1565;
    int APP_STAT_PATRON_SETTING_NOTIFY_SMS_SUCCESS = 1566;
    int APP_STAT_PATRON_SETTING_HRM_NOTIFY_RANGE_SUCCESS = 1567;
    int APP_STAT_PATRON_SETTING_HRM_NOTIFY_RANGE_FAIL = 1568;
    int APP_STAT_PATRON_SETTING_SLEEP_RANGE_SUCCESS = 1569;
    int APP_STAT_PATRON_SETTING_SLEEP_RANGE_FAIL = 1570;
    int APP_STAT_PATRON_SETTING_STEP_GOAL_SUCCESS = 1571;
    int APP_STAT_PATRON_SETTING_STEP_GOAL_FAIL = 1572;
    int APP_STAT_PATRON_SETTING_EX_DISPLAY_SUCCESS = 1573;
    int APP_STAT_PATRON_SETTING_EX_DISPLAY_FAIL = 1574;
    int APP_STAT_PATRON_SETTING_SLEEP_ALARM_SUCCESS = 1578;
    int APP_STAT_PATRON_SETTING_SLEEP_ALARM_FAIL = 1579;

    /*SmartBand Status*/
    int APP_STAT_PATRON_SETTING_UNIT_FAIL = 1541;
    int APP_STAT_PATRON_SETTING_UNIT_SUCCESS = 1540;

    int APP_STAT_PATRON_SYNC_URBAN_RESULT = 1575;
    int APP_STAT_PATRON_SYNC_HRM_RESULT = 1576;
    int APP_STAT_PATRON_SYNC_SLEEP_RESULT = 1577;


    /**
     * Preference key for the band's hardware address; SmartBandReceiver.connectBand reads it from
     * the PHSMARTCARE preferences and skips connecting when nothing is stored.
     */
    String KEY_BAND_ADDRESS = "bandAddress";
    String SHARED_BAND_IS_WHIST_ON = "isWristOn";
    /**
     * Each extra-display option pairs a preference key with two command values: ON is even and OFF
     * is ON plus one, giving distinct values 0 through 9 across the five options (HRM 0/1 up to
     * speed 8/9).
     */
    String EX_DISPLAY_SPEED = "isExSpeedOn";
    int EX_DISPLAY_SPEED_OFF = 9;
    int EX_DISPLAY_SPEED_ON = 8;

    String EX_DISPLAY_CALORY = "isExCaloryOn";
    int EX_DISPLAY_CALORY_OFF = 7;
    int EX_DISPLAY_CALORY_ON = 6;


    String EX_DISPLAY_DISTANCE = "isExDistanceOn";
    int EX_DISPLAY_DISTANCE_OFF = 5;
    int EX_DISPLAY_DISTANCE_ON = 4;


    String EX_DISPLAY_ALTITUDE = "isExAltitudeOn";
    int EX_DISPLAY_ALTITUDE_OFF = 3;
    int EX_DISPLAY_ALTITUDE_ON = 2;

    String EX_DISPLAY_HRM = "isExHrmOn";
    int EX_DISPLAY_HRM_ON = 0;
    int EX_DISPLAY_HRM_OFF = 1;

    /**
     * The call and SMS notification keys hold the same strings that SmartBandReceiver reads as
     * literals, so renaming one side alone changes which stored value is read.
     */
    String SHARED_BAND_HRM_CYCLE = "hrmCycleTime";
    String SHARED_BAND_IS_VIBRATION = "isVibrationOn";
    String SHARED_BAND_IS_HRM = "isHrmOn";
    String SHARED_BAND_IS_EX_ALL = "isExAll";
    String SHARED_BAND_IS_TIME = "isTime12";
    String SHARED_BAND_IS_HORIZONTAL_DIS = "isHorizontalDisplay";
    String SHARED_BAND_EX_IS_VELOCITY = "displayExVelocity";
    String SHARED_BAND_EX_IS_DISTANCE = "displayExDistance";
    String SHARED_BAND_EX_IS_CALORIE = "displayExCalorie";
    String SHARED_BAND_EX_IS_HRM = "displayExHrm";
    String SHARED_BAND_IS_CALL_NOTI = "callNotification";
    String SHARED_BAND_IS_SMS_NOTI = "smsNotification";
    String SHARED_BAND_IS_APP_NOTI = "appNotification";


}
