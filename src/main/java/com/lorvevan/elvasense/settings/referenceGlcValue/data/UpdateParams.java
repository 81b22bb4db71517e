/*
 * Mutable entry of the update request's range list, keyed by seq rather than num; every field is a
 * String and stays null until its setter is called.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data;

public class UpdateParams {
    /**
     * seq is a String here, while RangeData and RegisterRangeResponseData hold seq as an int, so
     * values copied between them need converting.
     */
    private String seq;
    private String range_event;
    private String range_min;
    private String range_max;
    private String range_unit;

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getRange_event() {
        return range_event;
    }

    public void setRange_event(String range_event) {
        this.range_event = range_event;
    }

    public String getRange_min() {
        return range_min;
    }

    public void setRange_min(String range_min) {
        this.range_min = range_min;
    }

    public String getRange_max() {
        return range_max;
    }

    public void setRange_max(String range_max) {
        this.range_max = range_max;
    }

    public String getRange_unit() {
        return range_unit;
    }

    public void setRange_unit(String range_unit) {
        this.range_unit = range_unit;
    }
}
