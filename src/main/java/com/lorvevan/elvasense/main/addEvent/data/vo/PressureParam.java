/*
 * Carries one blood-pressure reading in the shape the server takes: time, systolic_bp, minimal_bp
 * and pulse as strings, plus a memo and a description. It is either built empty and filled with
 * the setters, or built in one call with eight values. seq, num, memo and description have setters
 * only.
 */
package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One pressure record as the server takes it: seq is the server's id, num the local row id; the field names are the JSON keys.
 */
public class PressureParam {

    private int seq;
    private int num;
    private String measure_dt;
    /**
     * The three readings are separate strings; none of them is parsed or compared, so whatever
     * pair of values is given is stored as it is.
     */
    private String systolic_bp;
    private String minimal_bp;
    private String pulse;
    private String memo;
    private String description;

    public PressureParam() {
    }

    /**
     * Copies the eight arguments as given, in declaration order, with description last.
     */
    public PressureParam(int seq, int num, String measure_dt, String systolic_bp, String minimal_bp, String pulse, String memo, String description) {
        this.seq = seq;
        this.num = num;
        this.measure_dt = measure_dt;
        this.systolic_bp = systolic_bp;
        this.minimal_bp = minimal_bp;
        this.pulse = pulse;
        this.memo = memo;
        this.description = description;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMeasure_dt() {
        return measure_dt;
    }

    public void setMeasure_dt(String measure_dt) {
        this.measure_dt = measure_dt;
    }

    public String getSystolic_bp() {
        return systolic_bp;
    }

    public void setSystolic_bp(String systolic_bp) {
        this.systolic_bp = systolic_bp;
    }

    public String getMinimal_bp() {
        return minimal_bp;
    }

    public void setMinimal_bp(String minimal_bp) {
        this.minimal_bp = minimal_bp;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
