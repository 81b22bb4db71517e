/*
 * Bundles step, distance, calories, hrm and stress values; each is zero until its setter runs, and
 * nothing checks a value's range or how the values relate to each other.
 */
package com.alronor.wearable.band.sdk.core.item;

public class UrbanInfoItem {
    private int step;
    private float distance;
    private int calories;
    private int hrm;
    private int stress;

    /**
     * The empty constructor leaves every field at its Java default of zero.
     */
    public UrbanInfoItem() {
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getHrm() {
        return hrm;
    }

    public void setHrm(int hrm) {
        this.hrm = hrm;
    }

    public int getStress() {
        return stress;
    }

    public void setStress(int stress) {
        this.stress = stress;
    }


}
