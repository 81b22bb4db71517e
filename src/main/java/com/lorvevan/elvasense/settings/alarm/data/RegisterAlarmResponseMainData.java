/*
 * Top-level registration result that Gson fills from the response's data object, reading the
 * entries from its alarm key.
 */
package com.lorvevan.elvasense.settings.alarm.data;

import java.util.List;

public class RegisterAlarmResponseMainData {
    private List<RegisterAlarmResponseData> alarm;

    public RegisterAlarmResponseMainData(List<RegisterAlarmResponseData> alarm) {
        this.alarm = alarm;
    }

    public List<RegisterAlarmResponseData> getAlarm() {
        return alarm;
    }
}
