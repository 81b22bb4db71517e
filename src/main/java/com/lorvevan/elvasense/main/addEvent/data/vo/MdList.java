package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.List;

/**
 * data of the drug list reply: all drugs and the ones the user took recently.
 */
public class MdList {

    private List<DrugData> drugs;
    private List<DrugData> recent;

    public List<DrugData> getDrugs() {
        return drugs;
    }

    public List<DrugData> getRecent() {
        return recent;
    }
}
