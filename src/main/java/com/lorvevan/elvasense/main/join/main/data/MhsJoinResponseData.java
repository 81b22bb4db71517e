/*
 * Immutable token and patient pair. GetMhsJoinResponseDataCallBack builds one with Gson, matching
 * JSON keys to these field names.
 */
package com.lorvevan.elvasense.main.join.main.data;

public class MhsJoinResponseData {
    private String token;
    private UserData patient;

    public MhsJoinResponseData(String token, UserData patient) {
        this.token = token;
        this.patient = patient;
    }

    public String getToken() {
        return token;
    }

    public UserData getPatient() {
        return patient;
    }
}
