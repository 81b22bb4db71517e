/*
 * Carries one food entry in the shape the server takes: a food code, its time, amount and unit as
 * strings, plus a memo. It is either built empty and filled through the setters, or built in one
 * call with all seven values. seq, num and memo can be written through this class but not read
 * back.
 */
package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One food record as the server takes it: seq is the server's id, num the local row id; the field names are the JSON keys.
 */
public class FoodParam {

    private int seq;
    private int num;
    private String food_cd;
    private String food_dt;
    private String food_amt;
    private String food_unit;
    private String memo;

    public FoodParam() {
    }

    /**
     * Stores each argument as given; nothing is parsed or checked, so food_amt stays whatever text
     * the caller passes.
     */
    public FoodParam(int seq, int num, String food_cd, String food_dt, String food_amt, String food_unit, String memo) {
        this.seq = seq;
        this.num = num;
        this.food_cd = food_cd;
        this.food_dt = food_dt;
        this.food_amt = food_amt;
        this.food_unit = food_unit;
        this.memo = memo;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getFood_cd() {
        return food_cd;
    }

    public void setFood_cd(String food_cd) {
        this.food_cd = food_cd;
    }

    public String getFood_dt() {
        return food_dt;
    }

    public void setFood_dt(String food_dt) {
        this.food_dt = food_dt;
    }

    public String getFood_amt() {
        return food_amt;
    }

    public void setFood_amt(String food_amt) {
        this.food_amt = food_amt;
    }

    public String getFood_unit() {
        return food_unit;
    }

    public void setFood_unit(String food_unit) {
        this.food_unit = food_unit;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
