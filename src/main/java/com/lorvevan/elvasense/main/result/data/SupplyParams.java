/*
 * Body for the member supplies post: a user id plus needle and strip counts, all Strings, fixed at
 * construction.
 */
package com.lorvevan.elvasense.main.result.data;

public class SupplyParams {
    private String cnt_blood_needle;
    private String cnt_strip;
    private String userid;

    public String getUserid() {
        return userid;
    }

    public String getCnt_blood_needle() {
        return cnt_blood_needle;
    }

    public String getCnt_strip() {
        return cnt_strip;
    }

    /**
     * Takes userid first, then the needle count, then the strip count, which differs from the
     * field declaration order.
     */
    public SupplyParams(String userid,
                        String cnt_blood_needle,
                        String cnt_strip) {
        this.userid = userid;
        this.cnt_blood_needle = cnt_blood_needle;
        this.cnt_strip = cnt_strip;
    }
}
