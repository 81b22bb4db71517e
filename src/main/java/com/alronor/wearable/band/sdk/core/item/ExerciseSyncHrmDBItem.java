/*
 * Pairs one time value with one hrm value in a fixed record, collected in ExerciseSyncItem's hrm
 * list.
 */
package com.alronor.wearable.band.sdk.core.item;

public class ExerciseSyncHrmDBItem {
    private int time;
    private int hrm;

    public ExerciseSyncHrmDBItem(int time, int hrm) {
        this.time = time;
        this.hrm = hrm;
    }

    public int getTime() {
        return time;
    }

    public int getHrm() {
        return hrm;
    }


}
