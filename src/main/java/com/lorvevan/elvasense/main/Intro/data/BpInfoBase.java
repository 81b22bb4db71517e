/*
 * Holds one record of ten values set once by the constructor and only read afterwards. All
 * readings are strings, so no numeric conversion or validation happens here.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class BpInfoBase {
    private int seq;
    private String userid;
    private String measure_dt;
    /**
     * systolic_bp, minimal_bp and pulse are stored as text. Comparing them, for example deciding
     * which is larger, needs parsing first; compared as strings, "90" sorts after "120".
     */
    private String systolic_bp;
    private String minimal_bp;
    private String pulse;
    private String bp_status;
    private String memo;
    private String description;
    private int update_dt;

    /**
     * Eight of the ten arguments are strings, so swapping systolic_bp and minimal_bp, for example,
     * still compiles. Callers must keep the declared order.
     */
    public BpInfoBase(int seq, String userid, String measure_dt, String systolic_bp, String minimal_bp, String pulse, String bp_status, String memo, String description, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.measure_dt = measure_dt;
        this.systolic_bp = systolic_bp;
        this.minimal_bp = minimal_bp;
        this.pulse = pulse;
        this.bp_status = bp_status;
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

    public String getMeasure_dt() {
        return measure_dt;
    }

    public String getSystolic_bp() {
        return systolic_bp;
    }

    public String getMinimal_bp() {
        return minimal_bp;
    }

    public String getPulse() {
        return pulse;
    }

    public String getBp_status() {
        return bp_status;
    }

    public String getMemo() {
        return memo;
    }

    public int getUpdate_dt() {
        return update_dt;
    }

    public String getDescription() {
        return description;
    }
}
