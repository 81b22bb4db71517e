/*
 * One glucose record returned by the query endpoint, which SelectGlucoseResponseCallBack fills
 * with Gson from the response's data array. Gson matches fields by name because there are no
 * serialized-name annotations, so these field names must equal the JSON keys.
 */
package com.lorvevan.elvasense.main.chart.data;

public class GlucoseGetResponseData {

    private int num;
    private String seq;
    private String serialno;
    private String event_cd;
    /**
     * A long, the same type as the range bounds in GlucoseGetParams.
     */
    private long measure_dt;
    /**
     * The value is kept as the string it arrives as, with its unit in glucose_unit, so it must be
     * parsed before plotting.
     */
    private String glucose;
    private String glucose_unit;
    private String memo;

    public GlucoseGetResponseData(int num, String seq, String serialno, String event_cd, long measure_dt, String glucose, String glucose_unit, String memo) {
        this.num = num;
        this.seq = seq;
        this.serialno = serialno;
        this.event_cd = event_cd;
        this.measure_dt = measure_dt;
        this.glucose = glucose;
        this.glucose_unit = glucose_unit;
        this.memo = memo;
    }

    public int getNum() {
        return num;
    }

    public String getSeq() {
        return seq;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getEvent_cd() {
        return event_cd;
    }

    public long getMeasure_dt() {
        return measure_dt;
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
