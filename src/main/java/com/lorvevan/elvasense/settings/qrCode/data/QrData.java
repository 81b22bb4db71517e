/*
 * Holds a QR payload pairing a type string with a token, both fixed at construction.
 */
package com.lorvevan.elvasense.settings.qrCode.data;

public class QrData
{
    private String type;
    private String token;

    public QrData(String type, String token) {
        this.type = type;
        this.token = token;
    }
}
