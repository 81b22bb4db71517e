package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.List;

/**
 * data of the reply to an add of glucose records: under "glucose", the server id given to each record with its local id echoed.
 */
public class AddGlucoseResponseData {

    private List<AddResponseResult> glucose;

    public List<AddResponseResult> getGlucose() {
        return glucose;
    }
}
