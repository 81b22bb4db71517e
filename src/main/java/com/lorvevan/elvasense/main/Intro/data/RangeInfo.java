/*
 * Holds one range setting for a range_event, with integer bounds, a unit and a status, assigned
 * once in the constructor and read through getters.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class RangeInfo {
    private int seq;
    private String userid;
    private String range_event;
    /**
     * range_min and range_max are stored without checking that the minimum is not above the
     * maximum.
     */
    private int range_min;
    private int range_max;
    private String range_unit;
    /**
     * range_status is an int, whereas the other status fields in this package, such as
     * glucose_status, are Strings.
     */
    private int range_status;
    private int update_dt;

    public RangeInfo(int seq, String userid, String range_event, int range_min, int range_max, String range_unit, int range_status, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.range_event = range_event;
        this.range_min = range_min;
        this.range_max = range_max;
        this.range_unit = range_unit;
        this.range_status = range_status;
        this.update_dt = update_dt;
    }

    public int getSeq() {
        return seq;
    }

    public String getUserid() {
        return userid;
    }

    public String getRange_event() {
        return range_event;
    }

    public int getRange_min() {
        return range_min;
    }

    public int getRange_max() {
        return range_max;
    }

    public String getRange_unit() {
        return range_unit;
    }

    public int getRange_status() {
        return range_status;
    }

    public int getUpdate_dt() {
        return update_dt;
    }
}
