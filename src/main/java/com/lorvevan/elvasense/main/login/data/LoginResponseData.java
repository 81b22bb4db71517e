/*
 * Holds the login result, meaning the user id, access token and valid_dt. Gson fills it from the
 * response data, so field names must match the JSON keys exactly.
 */
package com.lorvevan.elvasense.main.login.data;

public class LoginResponseData {

    private String userid;
    private String accesstoken;
    private String valid_dt;

    public LoginResponseData(String userid, String accesstoken, String valid_dt) {
        this.userid = userid;
        this.accesstoken = accesstoken;
        this.valid_dt = valid_dt;
    }

    public String getUserid() {
        return userid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getValid_dt() {
        return valid_dt;
    }
}
