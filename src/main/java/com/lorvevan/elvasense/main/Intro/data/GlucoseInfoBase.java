/*
 * Holds one glucose reading with its owner, serialno, event_cd, time, value, unit, status and
 * memo, fixed at construction and exposed only through getters.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class GlucoseInfoBase {
    private int seq;
    private String userid;
    private String serialno;
    private String event_cd;
    private String measure_dt;
    /**
     * The reading itself is a String, as is its unit, so numeric comparison requires parsing.
     */
    private String glucose;
    private String glucose_unit;
    private String glucose_status;
    private String memo;
    private int update_dt;

    /**
     * Takes ten parameters, eight of them Strings in a row; the compiler cannot catch two swapped
     * String arguments, so callers must follow this exact order.
     */
    public GlucoseInfoBase(int seq, String userid, String serialno, String event_cd, String measure_dt, String glucose, String glucose_unit, String glucose_status, String memo, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.serialno = serialno;
        this.event_cd = event_cd;
        this.measure_dt = measure_dt;
        this.glucose = glucose;
        this.glucose_unit = glucose_unit;
        this.glucose_status = glucose_status;
        this.memo = memo;
        this.update_dt = update_dt;
    }

    public int getSeq() {
        return seq;
    }

    public String getUserid() {
        return userid;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getEvent_cd() {
        return event_cd;
    }

    public String getMeasure_dt() {
        return measure_dt;
    }

    public String getGlucose() {
        return glucose;
    }

    public String getGlucose_unit() {
        return glucose_unit;
    }

    public String getGlucose_status() {
        return glucose_status;
    }

    public String getMemo() {
        return memo;
    }

    public int getUpdate_dt() {
        return update_dt;
    }
}
