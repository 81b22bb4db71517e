/*
 * Immutable chart point holding a measurement timestamp, a float glucose value and an event code,
 * all set only in the constructor and read through getters.
 */
package com.lorvevan.elvasense.main.chart.data;

public class ChartBaseData {

    private long measureDt;
    private float glc;
    private String eventCode;

    public ChartBaseData(long measureDt, float glc, String eventCode) {
        this.measureDt = measureDt;
        this.glc = glc;
        this.eventCode = eventCode;
    }

    public long getMeasureDt() {
        return measureDt;
    }

    public float getGlc() {
        return glc;
    }

    public String getEventCode() {
        return eventCode;
    }
}
