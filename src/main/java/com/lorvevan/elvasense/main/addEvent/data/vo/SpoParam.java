package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One spo record as the server takes it: seq is the server's id, num the local row id; the field names are the JSON keys.
 */
public class SpoParam {

    private int seq;
    private int num;
    private String measure_dt;
    private String spo_val;
    private String memo;
    private String description;

    public SpoParam() {
    }

    public SpoParam(int seq, int num, String measure_dt, String spo_val, String memo, String description) {
        this.seq = seq;
        this.num = num;
        this.measure_dt = measure_dt;
        this.spo_val = spo_val;
        this.memo = memo;
        this.description = description;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setMeasure_dt(String measure_dt) {
        this.measure_dt = measure_dt;
    }

    public void setSpo_val(String spo_val) {
        this.spo_val = spo_val;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
