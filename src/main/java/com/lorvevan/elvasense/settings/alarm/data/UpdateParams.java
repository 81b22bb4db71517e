/*
 * One alarm change inside an update request, identified by seq and code; any field a constructor
 * does not take stays null.
 */
package com.lorvevan.elvasense.settings.alarm.data;

public class UpdateParams {
    private String seq;
    private String alarm_cd;
    private String alarm_yn;
    private String alarm_period;
    private String alarm_t;

    /**
     * Schedule-only change: sets period and time and leaves alarm_yn null.
     */
    public UpdateParams(String seq, String alarm_cd, String alarm_period, String alarm_t) {
        this.seq = seq;
        this.alarm_cd = alarm_cd;
        this.alarm_period = alarm_period;
        this.alarm_t = alarm_t;
    }

    /**
     * Toggle-only change: sets the on/off flag and leaves period and time null.
     */
    public UpdateParams(String seq, String alarm_cd, String alarm_yn) {
        this.seq = seq;
        this.alarm_cd = alarm_cd;
        this.alarm_yn = alarm_yn;
    }

    /**
     * Sets every field, for a change that touches both the schedule and the flag.
     */
    public UpdateParams(String seq, String alarm_cd, String alarm_period, String alarm_t, String alarm_yn) {
        this.seq = seq;
        this.alarm_cd = alarm_cd;
        this.alarm_period = alarm_period;
        this.alarm_t = alarm_t;
        this.alarm_yn = alarm_yn;
    }

    public String getSeq() {
        return seq;
    }

    public String getAlarm_cd() {
        return alarm_cd;
    }

    public String getAlarm_period() {
        return alarm_period;
    }

    public String getAlarm_t() {
        return alarm_t;
    }

    public String getAlarm_yn() {
        return alarm_yn;
    }
}
