/*
 * Joins one time value with both an hrm reading and an altitude reading in a fixed record;
 * ExerciseSyncItem keeps lists of these beside the separate hrm-only and altitude-only records.
 */
package com.alronor.wearable.band.sdk.core.item;

public class ExerciseSyncDBItem {
    private int time;
    private int hrm;
    private int altitude;

    public ExerciseSyncDBItem(int time, int hrm, int altitude) {
        this.time = time;
        this.hrm = hrm;
        this.altitude = altitude;
    }

    public int getTime() {
        return time;
    }

    public int getHrm() {
        return hrm;
    }

    public int getAltitude() {
        return altitude;
    }


}
