package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One added record in a reply: seq is the server id, num the local id sent with it.
 */
public class AddResponseResult {

    private int seq;
    private int num;

    public int getSeq() {
        return seq;
    }

    public int getNum() {
        return num;
    }
}
