/*
 * Carries the user id passed to QrGenerateRepository.generateQrCode; it is set once at
 * construction and only read afterwards.
 */
package com.lorvevan.elvasense.settings.qrCode.data;

public class QrGenerateParam
{
    private String userid;

    public QrGenerateParam(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }
}
