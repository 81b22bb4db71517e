/*
 * One glucose reading to upload, carried inside DataCollectResultParams as part of the POST body.
 * It has no setters, so its values are fixed at construction.
 */
package com.lorvevan.elvasense.main.dataCollect;

public class DataCollectGlucose {

    private int num;
    private String serialno;
    private String event_cd;
    /**
     * Named measured_dt and typed int, unlike the long measure_dt in GlucoseGetResponseData.
     */
    private int measured_dt;
    /**
     * The glucose value and its unit are strings, as in the query response model.
     */
    private String glucose;
    private String glucose_unit;
    private String memo;

    public DataCollectGlucose(int num, String serialno, String event_cd, int measured_dt, String glucose, String glucose_unit, String memo) {
        this.num = num;
        this.serialno = serialno;
        this.event_cd = event_cd;
        this.measured_dt = measured_dt;
        this.glucose = glucose;
        this.glucose_unit = glucose_unit;
        this.memo = memo;
    }

    public int getNum() {
        return num;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getEvent_cd() {
        return event_cd;
    }

    public int getMeasured_dt() {
        return measured_dt;
    }

    public String getGlucose() {
        return glucose;
    }

    public String getGlucose_unit() {
        return glucose_unit;
    }

    public String getMemo() {
        return memo;
    }
}
