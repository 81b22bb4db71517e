package com.lorvevan.elvasense.com;

/**
 * Success body of the caregiver service, made of a status string and untyped data.
 */
public class BbbBaseResponseSuccessData {

    private String status;
    private Object data;

    public String getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
