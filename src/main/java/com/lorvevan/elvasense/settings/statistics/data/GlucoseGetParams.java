/*
 * Bundles the access token and user id that loadStatisticsData sends as the X-API-ACCESSTOKEN
 * header and userid query, plus an int offset, all fixed at construction.
 */
package com.lorvevan.elvasense.settings.statistics.data;

public class GlucoseGetParams {

    private String accessToken;
    private String userid;
    private int offset;

    public GlucoseGetParams(String accessToken, String userid, int offset) {
        this.accessToken = accessToken;
        this.userid = userid;
        this.offset = offset;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserid() {
        return userid;
    }

    public int getOffset() {
        return offset;
    }
}
