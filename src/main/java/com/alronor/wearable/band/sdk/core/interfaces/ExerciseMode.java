/*
 * Exercise commands answered through OnCompleteListener: a status query, two sync requests keyed
 * by ExerciseModeState, a PPG request, start with a goal item and seaPressure value, and stop. A
 * BandExerciseListener is registered or removed separately.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

import com.alronor.wearable.band.sdk.core.ExerciseModeState;
import com.alronor.wearable.band.sdk.core.item.ExerciseGoalItem;

public interface ExerciseMode {
    void getExerciseStatus(OnCompleteListener listener);
    void getExerciseSync(ExerciseModeState state, OnCompleteListener listener);
    void getExercisingSync(ExerciseModeState state, OnCompleteListener listener);
    void registerBandExerciseListener(BandExerciseListener listener);
    void requestExercisePPG(OnCompleteListener listener);
    void startExercise(ExerciseGoalItem item, float seaPressure, OnCompleteListener listener);
    void stopExercise(OnCompleteListener listener);
    void unRegisterBandExerciseListener();
}
