/*
 * Holds one ketone reading with eight values assigned once in the constructor and exposed through
 * getters only.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class KetoneInfoBase {
    private int seq;
    private String userid;
    private String measure_dt;
    /**
     * ketone_val stays a String together with its unit, so callers parse it before any numeric
     * use.
     */
    private String ketone_val;
    private String ketone_unit;
    private String memo;
    private String ketone_status;
    private int update_dt;

    /**
     * In the parameter list memo comes before ketone_status, and both are Strings, so swapping
     * them compiles silently; pass arguments in exactly this order.
     */
    public KetoneInfoBase(int seq, String userid, String measure_dt, String ketone_val, String ketone_unit, String memo, String ketone_status, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.measure_dt = measure_dt;
        this.ketone_val = ketone_val;
        this.ketone_unit = ketone_unit;
        this.memo = memo;
        this.ketone_status = ketone_status;
        this.update_dt = update_dt;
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

    public String getKetone_val() {
        return ketone_val;
    }

    public String getKetone_unit() {
        return ketone_unit;
    }

    public String getMemo() {
        return memo;
    }

    public String getKetone_status() {
        return ketone_status;
    }

    public int getUpdate_dt() {
        return update_dt;
    }
}
