package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.List;

/**
 * data of the reply to an add of chole records: under "chole", the server id given to each record with its local id echoed.
 */
public class AddCholeResponseData {

    private List<AddResponseResult> chole;

    public List<AddResponseResult> getChole() {
        return chole;
    }
}
