/*
 * Mutable holder for one alarm's date, time, id, weekday repeat mask and on/off switch. The
 * setters check nothing, so callers must keep month in 0..11 and repeat within its 7 bits.
 */
package com.garmetor.wristband.bean;

/**
 * One alarm; month is 0-based like Calendar.MONTH, repeat is a 7-bit weekday mask.
 */
public class WristbandAlarm {

    private int year;
    /**
     * 0-based like Calendar.MONTH, so January is 0 and December is 11.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int alarmId;
    /**
     * 7-bit weekday mask, so 127 sets all seven days and 0 sets none.
     */
    private int repeat;
    private boolean enable;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
