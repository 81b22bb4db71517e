package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST svc/api/users/person/chole: the user and the records to add, under the key "chole".
 */
public class AddCholeParams {

    private String userid;
    private ArrayList<CholeParam> chole;

    public AddCholeParams(String userid, List<CholeParam> chole) {
        this.userid = userid;
        this.chole = new ArrayList<>(chole);
    }

    public String getUserid() {
        return userid;
    }

    public ArrayList<CholeParam> getChole() {
        return chole;
    }
}
