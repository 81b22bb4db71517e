/*
 * Unchangeable request body for account deletion; the repository also reads its token for the
 * header.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

public class InvalidateParams {

    private String userid;
    private String accessToken;

    public InvalidateParams(String userid, String accessToken) {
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
