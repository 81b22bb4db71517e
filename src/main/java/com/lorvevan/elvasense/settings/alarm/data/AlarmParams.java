/*
 * Carries one alarm entry in the shape the registration request sends: an int number plus string
 * code, period, day, time, contents and on/off flag, set once in the constructor and only read
 * afterwards.
 */
package com.lorvevan.elvasense.settings.alarm.data;

public class AlarmParams {
    private int num;
    private String alarm_cd;
    private String alarm_period;
    private String alarm_d;
    private String alarm_t;
    private String alarm_contents;
    private String alarm_yn;

    /**
     * Argument names differ from field names: week fills alarm_d, time fills alarm_t, info fills
     * alarm_contents and isActivate fills alarm_yn.
     */
    public AlarmParams(int num, String code, String period, String week, String time, String info, String isActivate) {
        this.num = num;
        this.alarm_cd = code;
        this.alarm_period = period;
        this.alarm_d = week;
        this.alarm_t = time;
        this.alarm_contents = info;
        this.alarm_yn = isActivate;
    }

    public int getNum() {
        return num;
    }

    public String getAlarm_cd() {
        return alarm_cd;
    }

    public String getAlarm_period() {
        return alarm_period;
    }

    public String getAlarm_d() {
        return alarm_d;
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
}
