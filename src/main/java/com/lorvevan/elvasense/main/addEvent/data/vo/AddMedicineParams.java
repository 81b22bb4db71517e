package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST svc/api/users/person/medicine: the user and the records to add, under the key "medicine".
 */
public class AddMedicineParams {

    private String userid;
    private ArrayList<MedicineParam> medicine;

    public AddMedicineParams(String userid, List<MedicineParam> medicine) {
        this.userid = userid;
        this.medicine = new ArrayList<>(medicine);
    }

    public String getUserid() {
        return userid;
    }

    public ArrayList<MedicineParam> getMedicine() {
        return medicine;
    }
}
