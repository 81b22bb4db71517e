/*
 * Immutable triple of temperature, code and firmware strings, each set once in the constructor and
 * read back through its getter.
 */
package com.lorvevan.elvasense.main.result.data;

public class GlcDescription {
    private String temp;
    private String code;
    private String fw;

    public GlcDescription(String temp, String code, String fw) {
        this.temp = temp;
        this.code = code;
        this.fw = fw;
    }

    public String getTemp() {
        return temp;
    }

    public String getCode() {
        return code;
    }

    public String getFw() {
        return fw;
    }
}
