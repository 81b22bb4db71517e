/*
 * Holds one mutable glucose reading: an int result time, a double value, and int codes for unit
 * and event type. ShareUtils copies a list of these into a ShareGlucoseDataList, turns it into
 * JSON and encrypts it for sharing.
 */
package com.lorvevan.elvasense.main.share.data;

public class ShareGlucoseData {
    private int resultTime;
    private double value;
    private int unit;
    private int eventType;

    /**
     * Unlike the other share types, every field has a setter, so a reading can be adjusted after
     * creation.
     */
    public ShareGlucoseData(int resultTime, double value, int unit, int eventType) {
        this.resultTime = resultTime;
        this.value = value;
        this.unit = unit;
        this.eventType = eventType;
    }

    public int getResultTime() {
        return resultTime;
    }

    public void setResultTime(int resultTime) {
        this.resultTime = resultTime;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
