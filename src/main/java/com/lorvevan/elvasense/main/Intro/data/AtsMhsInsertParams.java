/*
 * Extends MhsInfoBase with one extra int, num. The first ten constructor arguments go to the
 * superclass unchanged, and num is stored here.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class AtsMhsInsertParams extends MhsInfoBase {

    private int num;
    public AtsMhsInsertParams(int seq, String userid, String measure_dt, String measure_time, int pulse, int step, int kcal1, int walk, int run, int disconnect, int num) {
        super(seq, userid, measure_dt, measure_time, pulse, step, kcal1, walk, run, disconnect);
        this.num = num;
    }
}
