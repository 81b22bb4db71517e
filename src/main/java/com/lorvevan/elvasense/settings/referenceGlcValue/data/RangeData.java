/*
 * Holder for one range: an event code, integer low and high bounds, a unit, and two sequence
 * numbers, all set once in the constructor and only read afterwards through getters.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data;

public class RangeData {
    private String eventCode;
    /**
     * The bounds are plain ints, and the constructor does not check that lowValue is at most
     * highValue.
     */
    private int lowValue;
    private int highValue;
    private String unit;
    private int serverSeq;
    private int seq;

    public RangeData(String eventCode, int lowValue, int highValue, String unit, int serverSeq, int seq) {
        this.eventCode = eventCode;
        this.lowValue = lowValue;
        this.highValue = highValue;
        this.unit = unit;
        this.serverSeq = serverSeq;
        this.seq = seq;
    }

    public String getEventCode() {
        return eventCode;
    }

    public int getLowValue() {
        return lowValue;
    }

    public int getHighValue() {
        return highValue;
    }

    public String getUnit() {
        return unit;
    }

    public int getServerSeq() {
        return serverSeq;
    }

    public int getSeq() {
        return seq;
    }
}
