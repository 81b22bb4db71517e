/*
 * Immutable pair of num and seq integers; MhsJoinNewResponseData holds a list of these in its mhcs
 * field.
 */
package com.lorvevan.elvasense.main.join.main.data;

public class MhsBaseResponseData {
    private int num;
    private int seq;

    public MhsBaseResponseData(int num, int seq) {
        this.num = num;
        this.seq = seq;
    }

    public int getNum() {
        return num;
    }

    public int getSeq() {
        return seq;
    }
}
