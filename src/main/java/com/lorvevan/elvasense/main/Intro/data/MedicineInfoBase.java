/*
 * Describes one medicine entry with date, code, name, amount, unit, status and memo, all set once
 * through the constructor and read back by getters.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class MedicineInfoBase {
    private int seq;
    private String userid;
    private String medicine_dt;
    private String medicine_code;
    /**
     * medicine_code and medicine_name are held separately, and neither is derived from the other
     * in this class.
     */
    private String medicine_name;
    private String medicine_amt;
    /**
     * unit lacks the medicine_ prefix the other fields carry; getUnit returns it.
     */
    private String unit;
    private String medicine_status;
    private String memo;
    private int update_dt;

    /**
     * Ten parameters, eight of them consecutive Strings: a swapped pair such as medicine_code and
     * medicine_name still compiles, so keep this order when calling.
     */
    public MedicineInfoBase(int seq, String userid, String medicine_dt, String medicine_code, String medicine_name, String medicine_amt, String unit, String medicine_status, String memo, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.medicine_dt = medicine_dt;
        this.medicine_code = medicine_code;
        this.medicine_name = medicine_name;
        this.medicine_amt = medicine_amt;
        this.unit = unit;
        this.medicine_status = medicine_status;
        this.memo = memo;
        this.update_dt = update_dt;
    }

    public int getSeq() {
        return seq;
    }

    public String getUserid() {
        return userid;
    }

    public String getMedicine_dt() {
        return medicine_dt;
    }

    public String getMedicine_code() {
        return medicine_code;
    }

    public String getMedicine_name() {
        return medicine_name;
    }

    public String getMedicine_amt() {
        return medicine_amt;
    }

    public String getUnit() {
        return unit;
    }

    public String getMedicine_status() {
        return medicine_status;
    }

    public String getMemo() {
        return memo;
    }

    public int getUpdate_dt() {
        return update_dt;
    }
}
