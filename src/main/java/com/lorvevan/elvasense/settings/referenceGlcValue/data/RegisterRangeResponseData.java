/*
 * One item of the register response, a num and a seq, filled by Gson from the response data in
 * RegisterRangeResponseCallBack.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data;

public class RegisterRangeResponseData {
    private int num;
    private int seq;

    public RegisterRangeResponseData(int num, int seq) {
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
