package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.List;

/**
 * data of the reply to an add of medicine records: under "medicine", the server id given to each record with its local id echoed.
 */
public class AddMedicineResponseData {

    private List<AddResponseResult> medicine;

    public List<AddResponseResult> getMedicine() {
        return medicine;
    }
}
