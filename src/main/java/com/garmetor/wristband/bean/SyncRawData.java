/*
 * Mutable holder for one synced record: a type code, one or two readings and a time stamp, filled
 * through plain setters.
 */
package com.garmetor.wristband.bean;

/**
 * One synced record. Type: 0 steps, 1 ultraviolet, 2 sleep, 3 heart rate, 4 oxygen, 5 blood
 * pressure (value systolic, value2 diastolic), 6 respiratory rate. Time in seconds since 1970.
 */
public class SyncRawData {

    public static final int TYPE_STEPS = 0;
    public static final int TYPE_ULTRAVIOLET = 1;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_HEART_RATE = 3;
    public static final int TYPE_OXYGEN = 4;
    public static final int TYPE_BLOOD_PRESSURE = 5;
    public static final int TYPE_RESPIRATORY_RATE = 6;

    /**
     * Not checked against the TYPE_ constants; any int is stored as given.
     */
    private int type;
    private int value;
    /**
     * Stays 0 unless set, so records of types that use one reading leave it at 0.
     */
    private int value2;
    /**
     * Held as a signed int, so the largest time it can hold is 2147483647 seconds.
     */
    private int timeStamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }
}
