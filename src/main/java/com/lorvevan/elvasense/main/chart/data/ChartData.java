/*
 * Mutable holder pairing one date value with a list of ChartBaseData points; both fields stay at 0
 * and null until their setters run.
 */
package com.lorvevan.elvasense.main.chart.data;

import java.util.List;

public class ChartData {

    private long date;
    private List<ChartBaseData> glcList;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<ChartBaseData> getGlcList() {
        return glcList;
    }

    public void setGlcList(List<ChartBaseData> glcList) {
        this.glcList = glcList;
    }
}
