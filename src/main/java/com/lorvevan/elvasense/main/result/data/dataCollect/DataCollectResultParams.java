/*
 * Parameter object pairing a user id with one DataCollectGlucose reading. Unlike the other classes
 * here, both fields have setters, so an instance can be reused for another user or reading.
 */
package com.lorvevan.elvasense.main.result.data.dataCollect;

public class DataCollectResultParams {
    private String userid;
    private DataCollectGlucose glucose;

    public DataCollectResultParams(String userid, DataCollectGlucose glucose) {
        this.userid = userid;
        this.glucose = glucose;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public DataCollectGlucose getGlucose() {
        return glucose;
    }

    public void setGlucose(DataCollectGlucose glucose) {
        this.glucose = glucose;
    }
}
