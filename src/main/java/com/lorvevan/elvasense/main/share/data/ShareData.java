/*
 * Holds one selectable row in a share list: a display date, a numeric measure time, glucose text
 * with its unit, an event type and a memo. Only the checked flag can change, through setChecked,
 * so a selection can be toggled while the measurement fields stay fixed.
 */
package com.lorvevan.elvasense.main.share.data;

public class ShareData {
    /**
     * Selection state, and the only field with a setter.
     */
    private boolean isChecked;
    private String date;
    /**
     * Kept as a long, unlike the string times in the request-body types.
     */
    private long measure_dt;
    private String glc;
    private String unit;
    private String eventType;
    private String memo;
    //Share Data 비고 기능

    public ShareData(boolean isChecked, String date, long measure_dt, String glc, String unit, String eventType, String memo) {

        this.isChecked = isChecked;
        this.date = date;
        this.measure_dt = measure_dt;
        this.glc = glc;
        this.unit = unit;
        this.eventType = eventType;
        this.memo = memo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDate() {
        return date;
    }

    public long getMeasure_dt() {
        return measure_dt;
    }

    public String getGlc() {
        return glc;
    }

    public String getUnit() {
        return unit;
    }

    public String getEventType() {
        return eventType;
    }

    public String getMemo() {
        return memo;
    }
}
