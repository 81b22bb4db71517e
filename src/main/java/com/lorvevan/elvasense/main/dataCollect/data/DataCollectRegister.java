/*
 * One entry in the save response, identified by num and seq, held in the list inside
 * DataCollectResult.
 */
package com.lorvevan.elvasense.main.dataCollect.data;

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
