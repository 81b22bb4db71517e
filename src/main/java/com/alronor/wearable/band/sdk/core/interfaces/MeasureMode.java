/*
 * Measurement controls: PPG, BP, thermometer and altitude starts report through measure listeners,
 * while stop and swing commands finish through OnCompleteListener. altitudeMeasure also takes a
 * pressure value.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

public interface MeasureMode {
    void ppgMeasure(BandUrbanMeasureListener listener);
    void bpMeasure(BandUrbanMeasureListener listener);
    void bpStop(OnCompleteListener listener);
    void thermometerMeasure(BandUrbanThermoMeasureListener listener);
    void stopPPGMeasure(OnCompleteListener listener);
    void stopAltitudeMeasure(OnCompleteListener listener);
    void stopThermometer(OnCompleteListener listener);
    void swingStart(OnCompleteListener listener);
    void swingStop(OnCompleteListener listener);
    void altitudeMeasure(float pressure, BandUrbanMeasureListener listener);
}
