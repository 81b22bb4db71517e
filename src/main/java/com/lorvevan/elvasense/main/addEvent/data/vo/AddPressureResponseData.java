package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.List;

/**
 * data of the reply to an add of bp records: under "bp", the server id given to each record with its local id echoed.
 */
public class AddPressureResponseData {

    private List<AddResponseResult> bp;

    public List<AddResponseResult> getPressure() {
        return bp;
    }
}
