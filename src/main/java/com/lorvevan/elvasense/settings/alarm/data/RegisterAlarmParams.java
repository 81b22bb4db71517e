/*
 * Request body for alarm registration, bundling the user id, access token and list of alarms to
 * create; the repository asserts all three are non-null before sending.
 */
package com.lorvevan.elvasense.settings.alarm.data;

import java.util.List;

public class RegisterAlarmParams {
    private String userid;
    private String accesstoken;
    private List<AlarmParams> alarm;

    public RegisterAlarmParams(String userid, String accessToken, List<AlarmParams> alarm) {
        this.userid = userid;
        this.accesstoken = accessToken;
        this.alarm = alarm;
    }

    public String getUserid() {
        return userid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public List<AlarmParams> getAlarm() {
        return alarm;
    }
}
