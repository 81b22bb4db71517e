/*
 * Carries the result of one exercise sync: the inherited counters, fixed at construction, plus
 * start and stop times, a rest time and three per-sample lists, all filled in through setters
 * afterwards. The three lists are independent: one holds combined time, hrm and altitude records,
 * the others hrm-only and altitude-only records. Nothing keeps them the same length or in step.
 */
package com.alronor.wearable.band.sdk.core.item;

import java.util.List;


public class ExerciseSyncItem extends ExerciseInfoItem {
    private long exerciseStartTime;
    private long exerciseStopTime;
    private int restTime;
    /**
     * All three lists are null until their setter runs, so readers must handle null as well as
     * empty.
     */
    private List<ExerciseSyncDBItem> exerciseSyncDBItems;
    private List<ExerciseSyncHrmDBItem> exerciseSyncHrmDBItems;
    private List<ExerciseSyncAltitudeDBItem> exerciseSyncAltitudeDBItems;

    public ExerciseSyncItem() {
        // Every inherited counter starts at zero and cannot be changed later, because
        // ExerciseInfoItem has no setters.
        super(0, 0f, 0, 0f, 0, 0);
    }

    public ExerciseSyncItem(int step, float distance, int calories, float speed, int time, int altitude) {
        super(step, distance, calories, speed, time, altitude);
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
