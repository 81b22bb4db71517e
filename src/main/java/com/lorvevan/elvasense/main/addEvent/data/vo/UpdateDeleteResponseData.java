package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One updated or deleted record in a reply: its server id and status (0 = accepted).
 */
public class UpdateDeleteResponseData {

    private int seq;
    private int status;

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }
}
