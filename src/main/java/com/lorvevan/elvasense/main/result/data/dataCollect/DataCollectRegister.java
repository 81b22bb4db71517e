/*
 * Pairs a num with the seq string from one data-collection reply entry. Both values are fixed
 * after construction.
 */
package com.lorvevan.elvasense.main.result.data.dataCollect;

public class DataCollectRegister {
    private int num;
    private String seq;

    public DataCollectRegister(int num, String seq) {
        this.num = num;
        this.seq = seq;
    }

    public int getNum() {
        return num;
    }

    public String getSeq() {
        return seq;
    }
}
