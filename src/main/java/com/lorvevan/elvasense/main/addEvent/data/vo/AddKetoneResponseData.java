package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.List;

/**
 * data of the reply to an add of ketone records: under "ketone", the server id given to each record with its local id echoed.
 */
public class AddKetoneResponseData {

    private List<AddResponseResult> ketone;

    public List<AddResponseResult> getKetone() {
        return ketone;
    }
}
