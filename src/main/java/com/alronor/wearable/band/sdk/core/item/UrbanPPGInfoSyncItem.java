/*
 * Records an hour and minute with hrm and stress values, plus an optional presentTimeMs; nothing
 * is validated, so hour and minute hold whatever the caller passes.
 */
package com.alronor.wearable.band.sdk.core.item;

public class UrbanPPGInfoSyncItem {
    private int hour;
    private int minute;
    private int hrm;
    private int stress;
    private long presentTimeMs;

    public UrbanPPGInfoSyncItem(int hour, int minute, int hrm, int stress) {
        // The four-argument form delegates with presentTimeMs set to 0, leaving the record without
        // a timestamp.
        this(hour, minute, hrm, stress, 0);
    }

    public UrbanPPGInfoSyncItem(int hour, int minute, int hrm, int stress, long presentTimeMs) {
        this.hour = hour;
        this.minute = minute;
        this.hrm = hrm;
        this.stress = stress;
        this.presentTimeMs = presentTimeMs;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getHrm() {
        return hrm;
    }

    public int getStress() {
        return stress;
    }

    public long getPresentTimeMs() {
        return presentTimeMs;
    }


}
