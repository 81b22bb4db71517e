package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.List;

/**
 * data of the reply to an add of body records: under "body", the server id given to each record with its local id echoed.
 */
public class AddWeightResponseData {

    private List<AddResponseResult> body;

    public List<AddResponseResult> getBody() {
        return body;
    }
}
