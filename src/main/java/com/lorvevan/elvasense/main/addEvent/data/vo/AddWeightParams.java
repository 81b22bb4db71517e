package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST svc/api/users/person/body: the user and the records to add, under the key "body".
 */
public class AddWeightParams {

    private String userid;
    private ArrayList<WeightParam> body;

    public AddWeightParams(String userid, List<WeightParam> body) {
        this.userid = userid;
        this.body = new ArrayList<>(body);
    }

    public String getUserid() {
        return userid;
    }

    public ArrayList<WeightParam> getBody() {
        return body;
    }
}
