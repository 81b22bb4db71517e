/*
 * Holds one food record: nine values set once by the constructor and read back through getters,
 * with no setters to change them.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class FoodInfoBase {
    private int seq;
    private String userid;
    private String food_cd;
    private String food_dt;
    private String food_amt;
    private String food_unit;
    private String food_status;
    private String memo;
    /**
     * update_dt is an int, while food_dt and food_amt are Strings, so any arithmetic on the amount
     * needs parsing by the caller.
     */
    private int update_dt;

    /**
     * Assigns all arguments unchanged and validates none; null strings are stored and returned as
     * null.
     */
    public FoodInfoBase(int seq, String userid, String food_cd, String food_dt, String food_amt, String food_unit, String food_status, String memo, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.food_cd = food_cd;
        this.food_dt = food_dt;
        this.food_amt = food_amt;
        this.food_unit = food_unit;
        this.food_status = food_status;
        this.memo = memo;
        this.update_dt = update_dt;
    }

    public int getSeq() {
        return seq;
    }

    public String getUserid() {
        return userid;
    }

    public String getFood_cd() {
        return food_cd;
    }

    public String getFood_dt() {
        return food_dt;
    }

    public String getFood_amt() {
        return food_amt;
    }

    public String getFood_unit() {
        return food_unit;
    }

    public String getFood_status() {
        return food_status;
    }

    public String getMemo() {
        return memo;
    }

    public int getUpdate_dt() {
        return update_dt;
    }
}
