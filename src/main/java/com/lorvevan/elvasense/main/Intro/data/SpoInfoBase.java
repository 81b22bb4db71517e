/*
 * Holds one SpoInfoBase entry with measure_dt, spo_val, memo, spo_status, update_dt and
 * description, fixed at construction and read through getters.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class SpoInfoBase {
    private int seq;
    private String userid;
    private String measure_dt;
    /**
     * spo_val is a String and, unlike the ketone and glucose records, has no unit field beside it.
     */
    private String spo_val;
    private String memo;
    private String spo_status;
    private int update_dt;
    private String description;

    /**
     * description comes last, after update_dt, whereas the other record constructors here end with
     * update_dt; positional callers must follow this order.
     */
    public SpoInfoBase(int seq, String userid, String measure_dt, String spo_val, String memo, String spo_status, int update_dt, String description) {
        this.seq = seq;
        this.userid = userid;
        this.measure_dt = measure_dt;
        this.spo_val = spo_val;
        this.memo = memo;
        this.spo_status = spo_status;
        this.update_dt = update_dt;
        this.description = description;
    }


    public int getSeq() {
        return seq;
    }

    public String getUserid() {
        return userid;
    }

    public String getMeasure_dt() {
        return measure_dt;
    }

    public String getMemo() {
        return memo;
    }

    public int getUpdate_dt() {
        return update_dt;
    }

    public String getSpo_val() {
        return spo_val;
    }

    public String getSpo_status() {
        return spo_status;
    }

    public String getDescription() {
        return description;
    }
}
