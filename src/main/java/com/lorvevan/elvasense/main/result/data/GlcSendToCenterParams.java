/*
 * Request body for the alert post. ResultRepositoryImp.sendGlcResultToCenter builds it from its
 * raw arguments, and its values are fixed at construction.
 */
package com.lorvevan.elvasense.main.result.data;

public class GlcSendToCenterParams {

    private String phone;
    /**
     * Sent as an int here, while GlcSendToCenterResponseData carries the reading back as a String.
     */
    private int reading;
    private int priority;
    private String alertTime;

    public GlcSendToCenterParams(String phone, int reading, int priority, String alertTime) {
        this.phone = phone;
        this.reading = reading;
        this.priority = priority;
        this.alertTime = alertTime;
    }

    public String getPhone() {
        return phone;
    }

    public int getReading() {
        return reading;
    }

    public int getPriority() {
        return priority;
    }

    public String getAlertTime() {
        return alertTime;
    }
}
