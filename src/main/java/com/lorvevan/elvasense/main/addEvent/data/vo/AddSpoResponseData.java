package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.List;

/**
 * data of the reply to an add of spo records: under "spo", the server id given to each record with its local id echoed.
 */
public class AddSpoResponseData {

    private List<AddResponseResult> spo;

    public List<AddResponseResult> getSpo() {
        return spo;
    }
}
