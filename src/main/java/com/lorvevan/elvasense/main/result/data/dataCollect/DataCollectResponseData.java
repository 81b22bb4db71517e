/*
 * Mirrors the envelope of a data-collection reply: a result status, a message code, message text
 * and a DataCollectResult payload, all fixed once built.
 */
package com.lorvevan.elvasense.main.result.data.dataCollect;

public class DataCollectResponseData {
    private String result;
    private String message_cd;
    private String message;
    /**
     * Holds the list of DataCollectRegister entries carried inside DataCollectResult.
     */
    private DataCollectResult data;

    public DataCollectResponseData(String result, String message_cd, String message, DataCollectResult data) {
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

    public DataCollectResult getData() {
        return data;
    }
}
