/*
 * Immutable value holding a long measure_dt, an int glucose value and a unit string; all three are
 * set once in the constructor and only read afterwards.
 */
package com.lorvevan.elvasense.settings.statistics.data;

public class GlcData {

    private long measure_dt;
    private int glucose;
    private String glucose_unit;

    public GlcData(long measure_dt, int glucose, String glucose_unit) {
        this.measure_dt = measure_dt;
        this.glucose = glucose;
        this.glucose_unit = glucose_unit;
    }

    public long getMeasure_dt() {
        return measure_dt;
    }

    public int getGlucose() {
        return glucose;
    }

    public String getGlucose_unit() {
        return glucose_unit;
    }
}
