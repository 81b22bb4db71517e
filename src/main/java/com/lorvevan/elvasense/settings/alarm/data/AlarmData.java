/*
 * Holds one alarm's label number, hour, minute, on/off flag and server sequence as an in-memory
 * record; only the on/off flag can change after construction, through setActivate.
 */
package com.lorvevan.elvasense.settings.alarm.data;

public class AlarmData {
    private int alarmName;
    private int alarmHour;
    private int alarmMinute;
    private boolean isActivate;
    private int serverSeq;

    /**
     * This constructor leaves serverSeq at the int default of zero, so an alarm built this way
     * reports sequence 0 until it is rebuilt with the five-argument constructor.
     */
    public AlarmData(int name, int hour, int minute, boolean isActivate) {
        this.alarmName = name;
        this.alarmHour = hour;
        this.alarmMinute = minute;
        this.isActivate = isActivate;
    }

    public AlarmData(int name, int hour, int minute, boolean isActivate, int serverSeq) {
        this.alarmName = name;
        this.alarmHour = hour;
        this.alarmMinute = minute;
        this.isActivate = isActivate;
        this.serverSeq = serverSeq;
    }

    public int getAlarmName() {
        return alarmName;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public boolean isActivate() {
        return isActivate;
    }

    public void setActivate(boolean activate) {
        isActivate = activate;
    }

    public int getServerSeq() {
        return serverSeq;
    }
}
