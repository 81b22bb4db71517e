package com.lorvevan.elvasense.main.result.data;

/**
 * Body of POST svc/api/email/send: the sender (null: the service's own), the recipient (the share
 * id of the user's doctor), the subject, the text and an attachment name ("" for none).
 */
public class MhsEmailParams {

    private String from;
    private String to;
    private String subject;
    private String content;
    private String attach;

    public MhsEmailParams(String from, String to, String subject, String content, String attach) {
        this.from = from;
        this.to = to;
        this.subject = subject;
        this.content = content;
        this.attach = attach;
    }
}
