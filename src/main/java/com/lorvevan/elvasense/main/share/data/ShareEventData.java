/*
 * Holds statistics for one event code: a float range from rangeMin to rangeMax, counts of readings
 * above, below and within it, and matching rates as ints. All fields are set once in the
 * constructor, with no setters.
 */
package com.lorvevan.elvasense.main.share.data;

public class ShareEventData {
    private String eventCode;
    private float rangeMin;
    private float rangeMax;
    private int above;
    private int below;
    private int normal;
    private int aboveRate;
    private int belowRate;
    private int normalRate;

    /**
     * Nothing here ties the rates to the counts. For example, above 2, below 1 and normal 7 give
     * rates of 20, 10 and 70 only if the caller computes them as percentages of the total of 10.
     */
    public ShareEventData(String eventCode, float rangeMin, float rangeMax, int above, int below, int normal, int aboveRate, int belowRate, int normalRate) {
        this.eventCode = eventCode;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
        this.above = above;
        this.below = below;
        this.normal = normal;
        this.aboveRate = aboveRate;
        this.belowRate = belowRate;
        this.normalRate = normalRate;
    }

    public String getEventCode() {
        return eventCode;
    }

    public float getRangeMin() {
        return rangeMin;
    }

    public float getRangeMax() {
        return rangeMax;
    }

    public int getAbove() {
        return above;
    }

    public int getBelow() {
        return below;
    }

    public int getNormal() {
        return normal;
    }

    public int getAboveRate() {
        return aboveRate;
    }

    public int getBelowRate() {
        return belowRate;
    }

    public int getNormalRate() {
        return normalRate;
    }
}
