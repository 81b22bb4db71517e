/*
 * Temperature result: result code and state, with the reading as a float.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

public interface BandUrbanThermoMeasureListener {
    void onThermoResult(int result, int state, float temperature);
}
