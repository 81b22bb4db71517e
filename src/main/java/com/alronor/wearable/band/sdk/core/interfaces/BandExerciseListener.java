/*
 * Receives exercise start and stop events, summary and record values, and live step, heart rate
 * and altitude readings; startExerciseFromBand is the only method that returns something, an
 * Object array.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

import com.alronor.wearable.band.sdk.core.item.ExerciseInfoItem;

public interface BandExerciseListener {
    Object[] startExerciseFromBand();
    void stopExerciseFromBand(ExerciseInfoItem exerciseInfoItem);
    void exerciseInfo(ExerciseInfoItem exerciseInfoItem);
    void exerciseDBInfo(int time, int hrm, int altitude);
    void exercisePPGInfo(int hrm);
    void exerciseBaroInfo(int altitude);
    void exerciseRealTimeInfo(int step, int hrm, int altitude);
    void exerciseRealTimeInfo(int time, int step, int hrm, int altitude);
}
