/*
 * Holds a snapshot of one exercise's counters (steps, distance, calories, speed, time, altitude),
 * all set once by the constructor and read through getters; ExerciseSyncItem extends it with sync
 * details.
 */
package com.alronor.wearable.band.sdk.core.item;

public class ExerciseInfoItem {
    private int step;
    private float distance;
    private int calories;
    private float speed;
    private int time;
    private int altitude;

    /**
     * Nothing is validated here; ExerciseSyncItem's no-argument constructor passes all zeros.
     */
    public ExerciseInfoItem(int step, float distance, int calories, float speed, int time, int altitude) {
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.speed = speed;
        this.time = time;
        this.altitude = altitude;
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

    public float getSpeed() {
        return speed;
    }

    public int getTime() {
        return time;
    }

    public int getAltitude() {
        return altitude;
    }


}
