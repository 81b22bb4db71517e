/*
 * Read-only holder for a glucose summary: an average plus high, normal and low values, all kept as
 * strings exactly as given, with no parsing or range checks.
 */
package com.lorvevan.elvasense.main.main.data;

public class MainGlcData {
    private String glucoseAvg;
    private String highValue;
    private String normalValue;
    private String lowValue;

    public MainGlcData(String glucoseAvg, String highValue, String normalValue, String lowValue) {
        this.glucoseAvg = glucoseAvg;
        this.highValue = highValue;
        this.normalValue = normalValue;
        this.lowValue = lowValue;
    }

    public String getGlucoseAvg() {
        return glucoseAvg;
    }

    public String getHighValue() {
        return highValue;
    }

    public String getNormalValue() {
        return normalValue;
    }

    public String getLowValue() {
        return lowValue;
    }


}
