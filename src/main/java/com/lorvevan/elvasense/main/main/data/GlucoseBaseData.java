/*
 * Read-only holder for one glucose reading: an event code, the measurement time as a long, the
 * glucose value as an int, and its unit string.
 */
package com.lorvevan.elvasense.main.main.data;

public class GlucoseBaseData {
    private String eventCode;
    private long measureDt;
    private int glc;
    private String glcUnit;

    public GlucoseBaseData(String eventCode, long measureDt, int glc, String glcUnit) {
        this.eventCode = eventCode;
        this.measureDt = measureDt;
        this.glc = glc;
        this.glcUnit = glcUnit;
    }

    public String getEventCode() {
        return eventCode;
    }

    public long getMeasureDt() {
        return measureDt;
    }

    public int getGlc() {
        return glc;
    }

    public String getGlcUnit() {
        return glcUnit;
    }

}
