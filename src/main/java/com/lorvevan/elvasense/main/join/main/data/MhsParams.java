/*
 * Mutable bean for one mhcs entry sent inside MhsJoinParams, with a getter and a setter for every
 * field. There is no constructor taking values, so an instance starts empty and is filled one
 * setter at a time. Nothing checks ranges or relations between fields, so a glucose_min above
 * glucose_max is stored as given.
 */
package com.lorvevan.elvasense.main.join.main.data;

public class MhsParams {
    /**
     * Unset int fields stay 0, so a value that was never set cannot be told apart from an explicit
     * 0.
     */
    private int num, seq, share_start_dt, share_end_dt, glucose_min, glucose_max, glucose_cnt;
    /**
     * Unset String fields stay null.
     */
    private String mobileno, share_id, share_type;

    public void setNum(int num) {
        this.num = num;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setShare_start_dt(int share_start_dt) {
        this.share_start_dt = share_start_dt;
    }

    public void setShare_end_dt(int share_end_dt) {
        this.share_end_dt = share_end_dt;
    }

    public void setGlucose_min(int glucose_min) {
        this.glucose_min = glucose_min;
    }

    public void setGlucose_max(int glucose_max) {
        this.glucose_max = glucose_max;
    }

    public void setGlucose_cnt(int glucose_cnt) {
        this.glucose_cnt = glucose_cnt;
    }

    public int getNum() {
        return num;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getShare_type() {
        return share_type;
    }

    public int getShare_start_dt() {
        return share_start_dt;
    }

    public int getShare_end_dt() {
        return share_end_dt;
    }

    public int getGlucose_min() {
        return glucose_min;
    }

    public int getGlucose_max() {
        return glucose_max;
    }

    public int getGlucose_cnt() {
        return glucose_cnt;
    }
}
