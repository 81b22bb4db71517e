/*
 * Holds the phone number and certification code that the SMS check posts; both values are stored
 * as given, with no validation or null check.
 */
package com.lorvevan.elvasense.main.join.smsCertification.data;

public class SmsCertData {
    private String mobileno;
    private String certno;

    public SmsCertData(String mobileno, String certno) {
        this.mobileno = mobileno;
        this.certno = certno;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getCertno() {
        return certno;
    }
}
