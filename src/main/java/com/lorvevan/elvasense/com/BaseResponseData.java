/*
 * Immutable server reply holding a result string, a message code, a message and an untyped
 * payload.
 */
package com.lorvevan.elvasense.com;

public class BaseResponseData {
    private String result;
    private String message_cd;
    private String message;
    /**
     * Held as Object, so callers must cast or convert it to the type they expect.
     */
    private Object data;

    public BaseResponseData(String result, String message_cd, String message, Object data) {
        this.result = result;
        this.message_cd = message_cd;
        this.message = message;
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public String getMessage_cd() {
        return message_cd;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
