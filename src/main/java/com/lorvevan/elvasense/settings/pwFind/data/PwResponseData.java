/*
 * Gson target for the success payload; only its password field is read.
 */
package com.lorvevan.elvasense.settings.pwFind.data;

public class PwResponseData {

    private String password;

    public PwResponseData(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
