package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST svc/api/users/person/spo: the user and the records to add, under the key "spo".
 */
public class AddSpoParams {

    private String userid;
    private ArrayList<SpoParam> spo;

    public AddSpoParams(String userid, List<SpoParam> spo) {
        this.userid = userid;
        this.spo = new ArrayList<>(spo);
    }

    public String getUserid() {
        return userid;
    }
}
