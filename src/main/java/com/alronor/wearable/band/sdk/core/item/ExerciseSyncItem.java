package com.alronor.wearable.band.sdk.core.item;

import java.util.List;


public class ExerciseSyncItem {
    private int step;
    private float distance;
    private int calories;
    private float speed;
    private int time;
    private int altitude;
    private long exerciseStartTime;
    private long exerciseStopTime;
    private int restTime;
    private List<ExerciseSyncDBItem> exerciseSyncDBItems;
    private List<ExerciseSyncHrmDBItem> exerciseSyncHrmDBItems;
    private List<ExerciseSyncAltitudeDBItem> exerciseSyncAltitudeDBItems;

    public ExerciseSyncItem() {
    }

    public ExerciseSyncItem(int step, float distance, int calories, float speed, int time, int altitude) {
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

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public long getExerciseStartTime() {
        return exerciseStartTime;
    }

    public void setExerciseStartTime(long exerciseStartTime) {
        this.exerciseStartTime = exerciseStartTime;
    }

    public long getExerciseStopTime() {
        return exerciseStopTime;
    }

    public void setExerciseStopTime(long exerciseStopTime) {
        this.exerciseStopTime = exerciseStopTime;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public List<ExerciseSyncDBItem> getExerciseSyncDBItems() {
        return exerciseSyncDBItems;
    }

    public void setExerciseSyncDBItems(List<ExerciseSyncDBItem> exerciseSyncDBItems) {
        this.exerciseSyncDBItems = exerciseSyncDBItems;
    }

    public List<ExerciseSyncHrmDBItem> getExerciseSyncHrmDBItems() {
        return exerciseSyncHrmDBItems;
    }

    public void setExerciseSyncHrmDBItems(List<ExerciseSyncHrmDBItem> exerciseSyncHrmDBItems) {
        this.exerciseSyncHrmDBItems = exerciseSyncHrmDBItems;
    }

    public List<ExerciseSyncAltitudeDBItem> getExerciseSyncAltitudeDBItems() {
        return exerciseSyncAltitudeDBItems;
    }

    public void setExerciseSyncAltitudeDBItems(List<ExerciseSyncAltitudeDBItem> exerciseSyncAltitudeDBItems) {
        this.exerciseSyncAltitudeDBItems = exerciseSyncAltitudeDBItems;
    }


}
