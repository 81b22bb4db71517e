/*
 * Holds one measurement row as four strings: measure time, type, value and memo. ShareDataParams
 * carries a list of these in its list field, and the values are set only in the constructor.
 */
package com.lorvevan.elvasense.main.share.data;

public class ShareAll {
    private String measure_dt;
    private String type;
    private String value;
    private String memo;

    /**
     * Arguments are stored as given, with no parsing or null checks.
     */
    public ShareAll(String measure_dt, String type, String value, String memo) {
        this.measure_dt = measure_dt;
        this.type = type;
        this.value = value;
        this.memo = memo;

    }

    public String getMeasure_dt() {
        return measure_dt;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getMemo() {
        return memo;
    }


}
