/*
 * One entry of the register request's range list, pairing a number with an event name and with
 * min, max and unit values kept as strings; the constructor fixes every value.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data;

public class RangeParams {
    /**
     * RegisterRangeResponseData items also carry a num field next to a seq.
     */
    private int num;
    /**
     * If the body is serialized by field name, these snake_case names become the request keys, so
     * renaming a field changes what is sent.
     */
    private String range_event;
    private String range_min;
    private String range_max;
    private String range_unit;

    public RangeParams(int num, String range_event, String range_min, String range_max, String range_unit) {
        this.num = num;
        this.range_event = range_event;
        this.range_min = range_min;
        this.range_max = range_max;
        this.range_unit = range_unit;
    }

    public int getNum() {
        return num;
    }

    public String getRange_event() {
        return range_event;
    }

    public String getRange_min() {
        return range_min;
    }

    public String getRange_max() {
        return range_max;
    }

    public String getRange_unit() {
        return range_unit;
    }
}
