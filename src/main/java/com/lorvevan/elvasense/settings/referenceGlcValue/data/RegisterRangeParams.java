/*
 * Request body for registering ranges: the user id, the access token and a list of RangeParams;
 * the repository checks all three for null and also sends the token as a header.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data;

import java.util.List;

public class RegisterRangeParams {
    private String userid;
    private String accesstoken;
    private List<RangeParams> range;

    public RegisterRangeParams(String userid, String accesstoken, List<RangeParams> range) {
        this.userid = userid;
        this.accesstoken = accesstoken;
        this.range = range;
    }

    public String getUserid() {
        return userid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public List<RangeParams> getRange() {
        return range;
    }
}
