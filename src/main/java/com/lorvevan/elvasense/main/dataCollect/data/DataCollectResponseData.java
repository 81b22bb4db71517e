/*
 * Envelope of the save response: a result string, a message code and text, and a DataCollectResult
 * with the registered records. It has the same result and message_cd fields that
 * SelectGlucoseResponseCallBack reads from the query envelope.
 */
package com.lorvevan.elvasense.main.dataCollect.data;

public class DataCollectResponseData {

    private String result;
    private String message_cd;
    private String message;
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
