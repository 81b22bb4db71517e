/*
 * Holds one password change request, set once in the constructor and read only through getters.
 * The whole object is sent as the request body, and its token is also sent separately as the
 * access-token header.
 */
package com.lorvevan.elvasense.settings.pwChange.data;

public class PwChangeParams {

    private String userid;
    private String pwd;
    private String new_pwd;
    private String pwOri;
    private String token;

    public PwChangeParams(String userid, String pwd, String new_pwd, String pwOri, String token) {
        this.userid = userid;
        this.pwd = pwd;
        this.new_pwd = new_pwd;
        this.pwOri = pwOri;
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public String getPwOri() {
        return pwOri;
    }

    public String getToken() {
        return token;
    }
}
