/*
 * Groups a step count, an hrm value, a distance and a calories figure, all fixed at construction
 * and read through one getter each.
 */
package com.lorvevan.libsmartcare.libsmartbandcom.data;

public class UrbanData {
    private int step;
    private int hrm;
    /**
     * Distance is the only fractional field; the other three are whole numbers.
     */
    private float distance;
    private int calories;

    public UrbanData(int step, int hrm, float distance, int calories) {
        this.step = step;
        this.hrm = hrm;
        this.distance = distance;
        this.calories = calories;
    }

    public int getStep() {
        return step;
    }

    public int getHrm() {
        return hrm;
    }

    public float getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }
}
