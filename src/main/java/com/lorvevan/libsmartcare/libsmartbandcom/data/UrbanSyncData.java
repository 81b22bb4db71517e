/*
 * Holds the step, distance and calories fields of UrbanData without hrm, and adds an int time and
 * a long presentTime; the values stay fixed once built.
 */
package com.lorvevan.libsmartcare.libsmartbandcom.data;

public class UrbanSyncData {

    private int step;
    private float distance;
    private int calories;
    private int time;
    private long presentTime;

    /**
     * time is an int and presentTime a long; both are stored as given, with no conversion between
     * them.
     */
    public UrbanSyncData(int step, float distance, int calories, int time, long presentTime) {
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.time = time;
        this.presentTime = presentTime;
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

    public int getTime() {
        return time;
    }

    public long getPresentTime() {
        return presentTime;
    }
}
