/*
 * Unchangeable request body for logout; the repository also reads its token for the header.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

public class LogOutParams {

    private String userid;
    private String accessToken;

    public LogOutParams(String userid, String accessToken) {
        this.userid = userid;
        this.accessToken = accessToken;
    }

    public String getUserid() {
        return userid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
