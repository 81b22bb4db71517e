/*
 * Measurement results, each led by a result code; PPG and BP also carry a state.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

public interface BandUrbanMeasureListener {
    void onPPGResult(int result, int state, int hrm, int stress);
    void onBPResult(int result, int state, int systolic, int diastolic);
    void onAlitudeResult(int result, int altitude);
}
