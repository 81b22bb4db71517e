/*
 * Immutable holder for the single user ID sent as the request body.
 */
package com.lorvevan.elvasense.settings.pwFind.data;

public class PwFindByEmailParams {
    private String userid;

    public PwFindByEmailParams(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }
}
