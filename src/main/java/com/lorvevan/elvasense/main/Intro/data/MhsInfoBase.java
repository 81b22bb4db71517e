/*
 * Holds one MhsInfoBase entry: a share_id and share_type, a start and an end value, and
 * glucose_min, glucose_max and glucose_cnt, all set once by the constructor and read through
 * getters.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class MhsInfoBase {
    private int seq;
    private String userid;
    private String share_id;
    private String share_type;
    /**
     * Unlike the other record classes here, share_start_dt and share_end_dt are ints, not Strings.
     */
    private int share_start_dt;
    private int share_end_dt;
    /**
     * The constructor does not check that glucose_min is at most glucose_max or that the values
     * are non-negative; they are stored as given.
     */
    private int glucose_min;
    private int glucose_max;
    private int glucose_cnt;
    private int update_dt;

    /**
     * Seven of the ten parameters are ints, so a swapped pair still compiles; keep this order.
     */
    public MhsInfoBase(int seq, String userid, String share_id, String share_type, int share_start_dt, int share_end_dt, int glucose_min, int glucose_max, int glucose_cnt, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.share_id = share_id;
        this.share_type = share_type;
        this.share_start_dt = share_start_dt;
        this.share_end_dt = share_end_dt;
        this.glucose_min = glucose_min;
        this.glucose_max = glucose_max;
        this.glucose_cnt = glucose_cnt;
        this.update_dt = update_dt;
    }

    public int getSeq() {
        return seq;
    }

    public String getUserid() {
        return userid;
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

    public int getUpdate_dt() {
        return update_dt;
    }
}
