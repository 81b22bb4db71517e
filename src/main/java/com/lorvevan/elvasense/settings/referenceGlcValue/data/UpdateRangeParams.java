/*
 * Request body for updating ranges: user id, access token and a list of UpdateParams; the
 * repository rejects any null among the three and also sends the token as a header.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data;

import java.util.List;

public class UpdateRangeParams {
    private String userid;
    private String accesstoken;
    private List<UpdateParams> range;

    public UpdateRangeParams(String userid, String accesstoken, List<UpdateParams> range) {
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

    public List<UpdateParams> getRange() {
        return range;
    }
}
