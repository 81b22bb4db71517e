package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST svc/api/users/person/ketone: the user and the records to add, under the key "ketone".
 */
public class AddKetoneParams {

    private String userid;
    private ArrayList<KetoneParam> ketone;

    public AddKetoneParams(String userid, List<KetoneParam> ketone) {
        this.userid = userid;
        this.ketone = new ArrayList<>(ketone);
    }

    public String getUserid() {
        return userid;
    }

    public ArrayList<KetoneParam> getKetone() {
        return ketone;
    }
}
