/*
 * Holds one body record as thirteen values set once by the constructor and read through getters,
 * with no setters and no checks. Eleven of the values are strings, including the measured figures,
 * so this class does no parsing, unit handling or range checking.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class BodyInfoBase {
    private int seq;
    private String userid;
    private String body_cd;
    private String measure_dt;
    /**
     * body_val, bmi, rate_fat and rate_muscle are plain strings and are never derived from each
     * other here. Callers that need numbers must parse them and handle empty or non-numeric text
     * themselves.
     */
    private String body_val;
    private String bmi;
    private String rate_fat;
    private String rate_muscle;
    private String body_unit;
    private String body_status;
    private String memo;
    private String description;
    /**
     * update_dt is an int while measure_dt is a String, and the class converts neither.
     */
    private int update_dt;

    /**
     * The eleven string arguments sit side by side, so a swapped pair compiles silently. Callers
     * must follow the field order exactly.
     */
    public BodyInfoBase(int seq, String userid, String body_cd, String measure_dt, String body_val, String bmi, String rate_fat, String rate_muscle, String body_unit, String body_status, String memo, String description, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.body_cd = body_cd;
        this.measure_dt = measure_dt;
        this.body_val = body_val;
        this.bmi = bmi;
        this.rate_fat = rate_fat;
        this.rate_muscle = rate_muscle;
        this.body_unit = body_unit;
        this.body_status = body_status;
        this.memo = memo;
        this.description = description;
        this.update_dt = update_dt;
    }

    public int getSeq() {
        return seq;
    }

    public String getUserid() {
        return userid;
    }

    public String getBody_cd() {
        return body_cd;
    }

    public String getMeasure_dt() {
        return measure_dt;
    }

    public String getBody_val() {
        return body_val;
    }

    public String getBody_unit() {
        return body_unit;
    }

    public String getBody_status() {
        return body_status;
    }

    public String getMemo() {
        return memo;
    }

    public int getUpdate_dt() {
        return update_dt;
    }

    /**
     * These four getters come after getUpdate_dt rather than in field order, but each still
     * returns its own field.
     */
    public String getBmi() {
        return bmi;
    }

    public String getRate_fat() {
        return rate_fat;
    }

    public String getRate_muscle() {
        return rate_muscle;
    }

    public String getDescription() {
        return description;
    }
}
