package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * A drug of the drug list: its code and name.
 */
public class DrugData {

    private String code;
    private String name;

    public DrugData(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
