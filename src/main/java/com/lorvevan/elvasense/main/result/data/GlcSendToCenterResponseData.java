/*
 * Response body of the alert post declared in IGetGlcSendToCenterData, typed as the call result
 * that GetGlcResultToCenterCallBack is given. It echoes the submitted phone, reading, priority and
 * alert time, and adds record metadata such as ids, status, a deleted marker and created and
 * modified timestamps. It has no setters, so once constructed its values do not change.
 */
package com.lorvevan.elvasense.main.result.data;

public class GlcSendToCenterResponseData {
    private int id;
    private String phone;
    /**
     * Typed String here although the request sends the reading as an int, so code comparing
     * request and response must convert one side.
     */
    private String reading;
    private int priority;
    private String alertTime;
    private String patientId;
    private String agentId;
    private String status;
    /**
     * Kept as a String, not a boolean, so read it by string comparison.
     */
    private String deleted;
    private String created;
    private String modified;

    public GlcSendToCenterResponseData(int id,
                                       String phone,
                                       String reading,
                                       int priority,
                                       String alertTime,
                                       String patientId,
                                       String agentId,
                                       String status,
                                       String deleted,
                                       String created,
                                       String modified) {
        this.id = id;
        this.phone = phone;
        this.reading = reading;
        this.priority = priority;
        this.alertTime = alertTime;
        this.patientId = patientId;
        this.agentId = agentId;
        this.status = status;
        this.deleted = deleted;
        this.created = created;
        this.modified = modified;
    }

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getReading() {
        return reading;
    }

    public int getPriority() {
        return priority;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getStatus() {
        return status;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }
}
