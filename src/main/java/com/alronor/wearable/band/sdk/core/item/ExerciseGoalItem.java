/*
 * Holds a fixed set of exercise targets for one mode: the step, distance, time and altitude goals
 * are set by the constructor and can only be read back afterwards, since the class has no setters.
 */
package com.alronor.wearable.band.sdk.core.item;

import com.alronor.wearable.band.sdk.core.ExerciseModeState;


public class ExerciseGoalItem {
    private ExerciseModeState mode;
    private int goalStep;
    private float goalDistance;
    private int goalTime;
    private int goalAltitude;

    /**
     * Values are stored as given, with no range check, so zero or negative goals pass through
     * unchanged.
     */
    public ExerciseGoalItem(ExerciseModeState mode, int goalStep, float goalDistance, int goalTime, int goalAltitude) {
        this.mode = mode;
        this.goalStep = goalStep;
        this.goalDistance = goalDistance;
        this.goalTime = goalTime;
        this.goalAltitude = goalAltitude;
    }

    public ExerciseModeState getMode() {
        return mode;
    }

    public int getGoalStep() {
        return goalStep;
    }

    public float getGoalDistance() {
        return goalDistance;
    }

    public int getGoalTime() {
        return goalTime;
    }

    public int getGoalAltitude() {
        return goalAltitude;
    }


}
