/*
 * Holds a strip count and a lancet count, set once in the constructor and read through getters.
 */
package com.lorvevan.elvasense.com;

/**
 * 소모품 개수 등록 객체
 */
public class SupplyInfo {

    private int stripCnt;
    private int lancetCnt;


    public SupplyInfo(int stripCnt, int lancetCnt) {
        this.stripCnt = stripCnt;
        this.lancetCnt = lancetCnt;
    }

    public int getStripCnt() {
        return stripCnt;
    }

    public int getLancetCnt() {
        return lancetCnt;
    }
}
