/*
 * Plain mutable holder for one day's totals: steps, distance, calories, deep and shallow sleep and
 * heart rate. Setters store any int without range or unit checks, and a new instance starts with
 * every field at 0.
 */
package com.garmetor.wristband.bean;

public class TodayTotalData {

    private int steps;
    private int distance;
    private int calories;
    private int deepSleep;
    private int shallowSleep;
    private int heartRate;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getShallowSleep() {
        return shallowSleep;
    }

    public void setShallowSleep(int shallowSleep) {
        this.shallowSleep = shallowSleep;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
