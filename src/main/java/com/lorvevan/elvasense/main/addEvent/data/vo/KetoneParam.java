/*
 * Carries one ketone reading in the shape the server takes: time, value and unit as strings, plus
 * a memo. It is either built empty and filled with the setters, or built in one call with six
 * values. seq, num and memo have no getters.
 */
package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One ketone record as the server takes it: seq is the server's id, num the local row id; the field names are the JSON keys.
 */
public class KetoneParam {

    private int seq;
    private int num;
    private String measure_dt;
    private String ketone_val;
    private String ketone_unit;
    private String memo;

    public KetoneParam() {
    }

    /**
     * Copies each argument to the field of the same name; the value and the unit are not checked
     * against each other.
     */
    public KetoneParam(int seq, int num, String measure_dt, String ketone_val, String ketone_unit, String memo) {
        this.seq = seq;
        this.num = num;
        this.measure_dt = measure_dt;
        this.ketone_val = ketone_val;
        this.ketone_unit = ketone_unit;
        this.memo = memo;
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

    public String getKetone_val() {
        return ketone_val;
    }

    public void setKetone_val(String ketone_val) {
        this.ketone_val = ketone_val;
    }

    public String getKetone_unit() {
        return ketone_unit;
    }

    public void setKetone_unit(String ketone_unit) {
        this.ketone_unit = ketone_unit;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
