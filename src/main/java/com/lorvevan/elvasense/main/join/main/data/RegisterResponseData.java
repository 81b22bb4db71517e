/*
 * Immutable result of a successful register call: user id, access token and valid_at, all kept as
 * strings. GetJoinResponseDataCallBack fills it with Gson, which matches these field names to the
 * JSON keys.
 */
package com.lorvevan.elvasense.main.join.main.data;

public class RegisterResponseData {
    private String userid;
    private String accesstoken;
    private String valid_at;

    public RegisterResponseData(String userid, String accesstoken, String valid_at) {
        this.userid = userid;
        this.accesstoken = accesstoken;
        this.valid_at = valid_at;
    }

    public String getUserid() {
        return userid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getValid_at() {
        return valid_at;
    }
}
