/*
 * Holds the user id, the password and a third string stored as pwdOrigin, and serves as the login
 * request body. It has no setters, so the values are fixed at construction.
 */
package com.lorvevan.elvasense.main.login.data;

public class LoginParams {

    private String userid;
    private String password;
    private String pwdOrigin;

    public LoginParams(String userid, String password, String md5Str) {
        this.userid = userid;
        this.password = password;
        this.pwdOrigin = md5Str;
    }

    public String getUserid() {
        return userid;
    }

    public String getPassword() {
        return password;
    }

    public String getPwdOrigin() {
        return pwdOrigin;
    }
}
