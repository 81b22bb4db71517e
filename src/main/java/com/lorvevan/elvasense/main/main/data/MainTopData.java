/*
 * Read-only holder of four strings for one reading: a date, an event code, a glucose value and its
 * unit, all already in text form unlike the numeric fields of GlucoseBaseData.
 */
package com.lorvevan.elvasense.main.main.data;

public class MainTopData {
    private String date;
    private String eventCode;
    private String glc;
    private String unit;

    public MainTopData(String date, String eventCode, String glc, String unit) {
        this.date = date;
        this.eventCode = eventCode;
        this.glc = glc;
        this.unit = unit;
    }

    public String getDate() {
        return date;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getGlc() {
        return glc;
    }

    public String getUnit() {
        return unit;
    }
}
