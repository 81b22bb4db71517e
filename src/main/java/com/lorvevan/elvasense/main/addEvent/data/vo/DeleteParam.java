package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * Item of a delete list: the server id of the record.
 */
public class DeleteParam {

    private int seq;

    public DeleteParam(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }
}
