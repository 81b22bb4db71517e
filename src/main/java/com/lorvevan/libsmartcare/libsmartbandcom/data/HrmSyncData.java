/*
 * Groups an hrm reading with an hour, a minute and a long presentTime, all fixed at construction.
 */
package com.lorvevan.libsmartcare.libsmartbandcom.data;

public class HrmSyncData {
    private int hrm;
    private int hour;
    private int minute;
    private long presentTime;

    /**
     * Stores hour and minute without range checks; presentTime is a long, unlike the int clock
     * fields.
     */
    public HrmSyncData(int hrm, int hour, int minute, long presentTime) {
        this.hrm = hrm;
        this.hour = hour;
        this.minute = minute;
        this.presentTime = presentTime;
    }

    public int getHrm() {
        return hrm;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public long getPresentTime() {
        return presentTime;
    }
}
