/*
 * Request body for the glucose save, passed as the @Body of the POST in IGetSaveResultData: it
 * pairs a user id with one DataCollectGlucose reading, and setters can replace either.
 */
package com.lorvevan.elvasense.main.dataCollect;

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
