/*
 * Records time, steps, distance and calories, optionally stamped with presentTimeMs; all values
 * are fixed at construction and only read back.
 */
package com.alronor.wearable.band.sdk.core.item;

public class UrbanInfoSyncItem {
    private int time;
    private int step;
    private float distance;
    private int calories;
    private long presentTimeMs;

    public UrbanInfoSyncItem(int time, int step, float distance, int calories) {
        // Delegates with presentTimeMs 0, so a record built this way returns 0 from
        // getPresentTimeMs rather than a real timestamp.
        this(time, step, distance, calories, 0);
    }

    public UrbanInfoSyncItem(int time, int step, float distance, int calories, long presentTimeMs) {
        this.time = time;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.presentTimeMs = presentTimeMs;
    }

    public int getTime() {
        return time;
    }

    public int getStep() {
        return step;
    }

    public float getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public long getPresentTimeMs() {
        return presentTimeMs;
    }


}
