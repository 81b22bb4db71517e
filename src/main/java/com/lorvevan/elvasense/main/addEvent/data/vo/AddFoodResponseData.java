package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.List;

/**
 * data of the reply to an add of food records: under "food", the server id given to each record with its local id echoed.
 */
public class AddFoodResponseData {

    private List<AddResponseResult> food;

    public List<AddResponseResult> getFood() {
        return food;
    }
}
