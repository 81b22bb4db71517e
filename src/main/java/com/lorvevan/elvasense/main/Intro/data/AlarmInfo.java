/*
 * Holds one alarm record as nine values that the constructor sets once. Each getter returns its
 * field unchanged and there are no setters, so a built instance never changes. No argument is
 * checked: null or empty strings and any int value are stored as given.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class AlarmInfo {
    private int seq;
    private String userid;
    private String alarm_cd;
    private String alarm_period;
    private String alarm_t;
    private String alarm_contents;
    private String alarm_yn;
    private int alarm_status;
    private int update_dt;

    /**
     * Arguments are positional and follow the field order. Six of them are strings, so swapping
     * two adjacent string arguments still compiles. Callers must keep the order seq, userid,
     * alarm_cd, alarm_period, alarm_t, alarm_contents, alarm_yn, then alarm_status and update_dt.
     */
    public AlarmInfo(int seq, String userid, String alarm_cd, String alarm_period, String alarm_t, String alarm_contents, String alarm_yn, int alarm_status, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.alarm_cd = alarm_cd;
        this.alarm_period = alarm_period;
        this.alarm_t = alarm_t;
        this.alarm_contents = alarm_contents;
        this.alarm_yn = alarm_yn;
        this.alarm_status = alarm_status;
        this.update_dt = update_dt;
    }

    public int getSeq() {
        return seq;
    }

    public String getUserid() {
        return userid;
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

    public String getAlarm_contents() {
        return alarm_contents;
    }

    public String getAlarm_yn() {
        return alarm_yn;
    }

    public int getAlarm_status() {
        return alarm_status;
    }

    public int getUpdate_dt() {
        return update_dt;
    }
}
