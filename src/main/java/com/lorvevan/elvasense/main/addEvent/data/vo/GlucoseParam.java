/*
 * Carries one glucose reading in the shape the server takes: an event code, time, value and unit
 * as strings, a memo, and optionally a serial number and description. The two constructors differ
 * only in those last two fields. The seven-argument form leaves serialno and description null, and
 * the nine-argument form sets them. seq, num, memo, serialno and description have setters but no
 * getters.
 */
package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One glucose record as the server takes it: seq is the server's id, num the local row id; the field names are the JSON keys.
 */
public class GlucoseParam {

    private int seq;
    private int num;
    private String event_cd;
    private String measure_dt;
    private String glucose;
    private String glucose_unit;
    private String memo;
    /**
     * Null unless it is set through the nine-argument constructor or setSerialno.
     */
    private String serialno;
    private String description;

    public GlucoseParam() {
    }

    /**
     * serialno and description keep their default null with this form.
     */
    public GlucoseParam(int seq, int num, String event_cd, String measure_dt, String glucose, String glucose_unit, String memo) {
        this.seq = seq;
        this.num = num;
        this.event_cd = event_cd;
        this.measure_dt = measure_dt;
        this.glucose = glucose;
        this.glucose_unit = glucose_unit;
        this.memo = memo;
    }

    /**
     * Same as the seven-argument form, plus serialno and description; all values are copied as
     * given, without checks.
     */
    public GlucoseParam(int seq, int num, String event_cd, String measure_dt, String glucose, String glucose_unit, String memo, String serialno, String description) {
        this.seq = seq;
        this.num = num;
        this.event_cd = event_cd;
        this.measure_dt = measure_dt;
        this.glucose = glucose;
        this.glucose_unit = glucose_unit;
        this.memo = memo;
        this.serialno = serialno;
        this.description = description;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getEvent_cd() {
        return event_cd;
    }

    public void setEvent_cd(String event_cd) {
        this.event_cd = event_cd;
    }

    public String getMeasure_dt() {
        return measure_dt;
    }

    public void setMeasure_dt(String measure_dt) {
        this.measure_dt = measure_dt;
    }

    public String getGlucose() {
        return glucose;
    }

    public void setGlucose(String glucose) {
        this.glucose = glucose;
    }

    public String getGlucose_unit() {
        return glucose_unit;
    }

    public void setGlucose_unit(String glucose_unit) {
        this.glucose_unit = glucose_unit;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
