/*
 * One entry of the registration response, holding a string number and an integer sequence, filled
 * by Gson from the response data.
 */
package com.lorvevan.elvasense.settings.alarm.data;

public class RegisterAlarmResponseData {
    private String num;
    private int seq;

    public RegisterAlarmResponseData(String num, int seq) {
        this.num = num;
        this.seq = seq;
    }

    public String getNum() {
        return num;
    }

    public int getSeq() {
        return seq;
    }
}
