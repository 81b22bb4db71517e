/*
 * Carries one medicine entry in the shape the server takes: a code, a name, the time, the amount
 * and its unit as strings, plus a memo. It is either built empty and filled with the setters, or
 * built in one call with eight values. Code and name are separate fields, so setting one does not
 * fill the other. seq, num and memo have no getters.
 */
package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One medicine record as the server takes it: seq is the server's id, num the local row id; the field names are the JSON keys.
 */
public class MedicineParam {

    private int seq;
    private int num;
    /**
     * Code and name are stored independently; nothing here looks one up from the other.
     */
    private String medicine_code;
    private String medicine_name;
    private String medicine_dt;
    private String medicine_amt;
    private String unit;
    private String memo;

    public MedicineParam() {
    }

    /**
     * Takes eight arguments in declaration order, seq and num first and memo last, and copies them
     * without checks.
     */
    public MedicineParam(int seq, int num, String medicine_code, String medicine_name, String medicine_dt, String medicine_amt, String unit, String memo) {
        this.seq = seq;
        this.num = num;
        this.medicine_code = medicine_code;
        this.medicine_name = medicine_name;
        this.medicine_dt = medicine_dt;
        this.medicine_amt = medicine_amt;
        this.unit = unit;
        this.memo = memo;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMedicine_code() {
        return medicine_code;
    }

    public void setMedicine_code(String medicine_code) {
        this.medicine_code = medicine_code;
    }

    public String getMedicine_name() {
        return medicine_name;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }

    public String getMedicine_dt() {
        return medicine_dt;
    }

    public void setMedicine_dt(String medicine_dt) {
        this.medicine_dt = medicine_dt;
    }

    public String getMedicine_amt() {
        return medicine_amt;
    }

    public void setMedicine_amt(String medicine_amt) {
        this.medicine_amt = medicine_amt;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
