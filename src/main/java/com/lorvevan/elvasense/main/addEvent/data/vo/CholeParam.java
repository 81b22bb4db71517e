/*
 * Carries one cholesterol reading in the shape the server takes: a measure time and the LDL, HDL
 * and total amounts, all kept as strings, plus a memo. It is either built empty and then filled
 * through the setters, or built in one call with all seven values. There are no getters for seq,
 * num or memo, so this class cannot read those three back.
 */
package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One chole record as the server takes it: seq is the server's id, num the local row id; the field names are the JSON keys.
 */
public class CholeParam {

    /**
     * Stays 0 until it is set by the full constructor or by setSeq.
     */
    private int seq;
    private int num;
    private String measure_dt;
    private String ldl_amt;
    private String hdl_amt;
    private String total_amt;
    private String memo;

    public CholeParam() {
    }

    /**
     * Copies the seven arguments as given, in declaration order; no amount is parsed or checked.
     */
    public CholeParam(int seq, int num, String measure_dt, String ldl_amt, String hdl_amt, String total_amt, String memo) {
        this.seq = seq;
        this.num = num;
        this.measure_dt = measure_dt;
        this.ldl_amt = ldl_amt;
        this.hdl_amt = hdl_amt;
        this.total_amt = total_amt;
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

    public String getLdl_amt() {
        return ldl_amt;
    }

    public void setLdl_amt(String ldl_amt) {
        this.ldl_amt = ldl_amt;
    }

    public String getHdl_amt() {
        return hdl_amt;
    }

    public void setHdl_amt(String hdl_amt) {
        this.hdl_amt = hdl_amt;
    }

    public String getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(String total_amt) {
        this.total_amt = total_amt;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
