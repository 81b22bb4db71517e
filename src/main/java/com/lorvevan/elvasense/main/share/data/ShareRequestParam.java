/*
 * Holds a query of a user id plus start and end measure times as longs. Nothing checks that the
 * start comes before the end.
 */
package com.lorvevan.elvasense.main.share.data;

public class ShareRequestParam {
    private String userid;
    private long measure_dt_start;
    private long measure_dt_end;


    public ShareRequestParam(String userid, long measure_dt_start, long measure_dt_end) {
        this.userid = userid;
        this.measure_dt_start = measure_dt_start;
        this.measure_dt_end = measure_dt_end;
    }

    public String getUserid() {
        return userid;
    }

    public long getMeasure_dt_start() {
        return measure_dt_start;
    }

    public long getMeasure_dt_end() {
        return measure_dt_end;
    }
}
