/*
 * Holds one measurement row of a report request: measure time, event code, glucose already in the
 * chosen unit, and a memo, all as strings. ShareDataParams holds a list of these as data.
 */
package com.lorvevan.elvasense.main.share.data;

public class ShareBaseParam {
    /**
     * measure_dt 측정시간
     * event_cd 이벤트명
     * glucose 혈당값(Glucose 단위 적용)
     * memo 비고
     */
    private String measure_dt;
    private String event_cd;
    private String glucose;
    private String memo;

    /**
     * Values are stored unchecked, so the caller must format them, including the unit conversion,
     * before construction.
     */
    public ShareBaseParam(String measure_dt, String event_cd, String glucose, String memo) {
        this.measure_dt = measure_dt;
        this.event_cd = event_cd;
        this.glucose = glucose;
        this.memo = memo;
    }

    public String getMeasure_dt() {
        return measure_dt;
    }

    public String getEvent_cd() {
        return event_cd;
    }

    public String getGlucose() {
        return glucose;
    }

    public String getMemo() {
        return memo;
    }
}
