package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST svc/api/users/person/glucose: the user and the records to add, under the key "glucose".
 */
public class AddGlucoseParams {

    private String userid;
    private ArrayList<GlucoseParam> glucose;

    public AddGlucoseParams(String userid, List<GlucoseParam> glucose) {
        this.userid = userid;
        this.glucose = new ArrayList<>(glucose);
    }

    public String getUserid() {
        return userid;
    }

    public ArrayList<GlucoseParam> getGlucose() {
        return glucose;
    }
}
