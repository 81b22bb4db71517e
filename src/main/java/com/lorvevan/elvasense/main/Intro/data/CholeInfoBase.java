/*
 * Holds one record of nine values set once in the constructor and exposed through getters only.
 * The amounts are strings, so this class does no parsing, arithmetic or validation on them.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class CholeInfoBase {
    private int seq;
    private String userid;
    private String measure_dt;
    /**
     * total_amt is stored as given and is not computed from ldl_amt and hdl_amt here, so the three
     * values can disagree if a caller supplies them that way.
     */
    private String ldl_amt;
    private String hdl_amt;
    private String total_amt;
    private String chole_status;
    private String memo;
    private int update_dt;

    /**
     * Seven of the nine arguments are strings, and the three amounts sit next to each other.
     * Swapping ldl_amt and hdl_amt would compile silently, so callers must keep the declared
     * order.
     */
    public CholeInfoBase(int seq, String userid, String measure_dt, String ldl_amt, String hdl_amt, String total_amt, String chole_status, String memo, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.measure_dt = measure_dt;
        this.ldl_amt = ldl_amt;
        this.hdl_amt = hdl_amt;
        this.total_amt = total_amt;
        this.chole_status = chole_status;
        this.memo = memo;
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

    public String getLdl_amt() {
        return ldl_amt;
    }

    public String getHdl_amt() {
        return hdl_amt;
    }

    public String getTotal_amt() {
        return total_amt;
    }

    public String getChole_status() {
        return chole_status;
    }

    public String getMemo() {
        return memo;
    }

    public int getUpdate_dt() {
        return update_dt;
    }
}
