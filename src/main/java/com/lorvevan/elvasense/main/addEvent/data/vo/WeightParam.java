/*
 * Carries one body reading in the shape the server takes: a body code, time, value, BMI, fat rate,
 * muscle rate and unit as strings, plus a memo and a description. It is either built empty and
 * filled with the setters, or built in one call with eleven values in declaration order. bmi,
 * rate_fat, rate_muscle, seq, num, memo and description have setters but no getters, so code using
 * the class cannot read them back.
 */
package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One weight record as the server takes it: seq is the server's id, num the local row id; the field names are the JSON keys.
 */
public class WeightParam {

    private int seq;
    private int num;
    private String body_cd;
    private String measure_dt;
    /**
     * The value and its unit are separate strings; nothing converts the value when body_unit
     * changes.
     */
    private String body_val;
    /**
     * BMI and the two rates are stored as given and are not derived from body_val.
     */
    private String bmi;
    private String rate_fat;
    private String rate_muscle;
    private String body_unit;
    private String memo;
    private String description;

    public WeightParam() {
    }

    /**
     * Copies eleven arguments without checks; because most of them are strings, two arguments
     * given in the wrong order would still compile and be stored.
     */
    public WeightParam(int seq, int num, String body_cd, String measure_dt, String body_val, String bmi, String rate_fat, String rate_muscle, String body_unit, String memo, String description) {
        this.seq = seq;
        this.num = num;
        this.body_cd = body_cd;
        this.measure_dt = measure_dt;
        this.body_val = body_val;
        this.bmi = bmi;
        this.rate_fat = rate_fat;
        this.rate_muscle = rate_muscle;
        this.body_unit = body_unit;
        this.memo = memo;
        this.description = description;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getBody_cd() {
        return body_cd;
    }

    public void setBody_cd(String body_cd) {
        this.body_cd = body_cd;
    }

    public String getMeasure_dt() {
        return measure_dt;
    }

    public void setMeasure_dt(String measure_dt) {
        this.measure_dt = measure_dt;
    }

    public String getBody_val() {
        return body_val;
    }

    public void setBody_val(String body_val) {
        this.body_val = body_val;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public void setRate_fat(String rate_fat) {
        this.rate_fat = rate_fat;
    }

    public void setRate_muscle(String rate_muscle) {
        this.rate_muscle = rate_muscle;
    }

    public String getBody_unit() {
        return body_unit;
    }

    public void setBody_unit(String body_unit) {
        this.body_unit = body_unit;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
