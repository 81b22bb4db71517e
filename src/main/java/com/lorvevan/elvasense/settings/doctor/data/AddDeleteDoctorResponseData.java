/*
 * Holds the server's reply to an add or delete request. The result field is compared with
 * "success" without regard to case, and for any other value message_cd is turned into the message
 * shown to the user.
 */
package com.lorvevan.elvasense.settings.doctor.data;

public class AddDeleteDoctorResponseData {
    private String result;
    private String message_cd;
    private String message;
    private String data;

    public AddDeleteDoctorResponseData(String result, String message_cd, String message, String data) {
        this.result = result;
        this.message_cd = message_cd;
        this.message = message;
        this.data = data;
    }

    public String getResult() { return result; }

    public String getMessage_cd() {
        return message_cd;
    }

    public String getMessage() { return message; }

    public String getData() { return data; }
}
