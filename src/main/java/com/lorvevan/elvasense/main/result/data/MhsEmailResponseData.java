/*
 * Reply to the email send request, the type that LoadSendEmailDataCallBack.onEmailResponseData
 * receives. Status, message code and message text are fixed at construction and only read
 * afterwards.
 */
package com.lorvevan.elvasense.main.result.data;

public class MhsEmailResponseData {
    private String status;
    private String message_cd;
    private String message;

    public MhsEmailResponseData(String status, String message_cd, String message) {
        this.status = status;
        this.message_cd = message_cd;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage_cd() {
        return message_cd;
    }

    public String getMessage() {
        return message;
    }
}
