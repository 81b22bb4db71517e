package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST svc/api/users/person/bp: the user and the records to add, under the key "bp".
 */
public class AddPressureParams {

    private String userid;
    private ArrayList<PressureParam> bp;

    public AddPressureParams(String userid, List<PressureParam> bp) {
        this.userid = userid;
        this.bp = new ArrayList<>(bp);
    }

    public String getUserid() {
        return userid;
    }

    public ArrayList<PressureParam> getBp() {
        return bp;
    }
}
