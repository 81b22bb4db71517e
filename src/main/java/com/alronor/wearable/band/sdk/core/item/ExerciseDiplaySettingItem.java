/*
 * Mutable set of six boolean fields for time, step, distance, calorie, speed and altitude, the
 * item taken by setExerciseDisplaySetting.
 */
package com.alronor.wearable.band.sdk.core.item;

public class ExerciseDiplaySettingItem {
    private boolean time;
    private boolean step;
    private boolean distance;
    private boolean calorie;
    private boolean speed;
    private boolean altitude;

    /**
     * Every flag starts false, so callers must set each wanted field to true before sending.
     */
    public ExerciseDiplaySettingItem() {
    }

    public boolean isTime() {
        return time;
    }

    public void setTime(boolean time) {
        this.time = time;
    }

    public boolean isStep() {
        return step;
    }

    public void setStep(boolean step) {
        this.step = step;
    }

    public boolean isDistance() {
        return distance;
    }

    public void setDistance(boolean distance) {
        this.distance = distance;
    }

    public boolean isCalorie() {
        return calorie;
    }

    public void setCalorie(boolean calorie) {
        this.calorie = calorie;
    }

    public boolean isSpeed() {
        return speed;
    }

    public void setSpeed(boolean speed) {
        this.speed = speed;
    }

    /**
     * Getters use the is prefix, the JavaBeans form for booleans.
     */
    public boolean isAltitude() {
        return altitude;
    }

    public void setAltitude(boolean altitude) {
        this.altitude = altitude;
    }


}
