/*
 * Pairs one time value with one altitude value as a fixed record, set at construction and only
 * read back.
 */
package com.alronor.wearable.band.sdk.core.item;

public class ExerciseSyncAltitudeDBItem {
    private int time;
    private int altitude;

    public ExerciseSyncAltitudeDBItem(int time, int altitude) {
        this.time = time;
        this.altitude = altitude;
    }

    public int getTime() {
        return time;
    }

    public int getAltitude() {
        return altitude;
    }


}
