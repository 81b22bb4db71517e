/*
 * Request body for alarm updates, shaped like the registration body but carrying UpdateParams
 * entries that each name a sequence; user id, token and list are asserted non-null before sending.
 */
package com.lorvevan.elvasense.settings.alarm.data;

import java.util.List;

public class UpdateAlarmParams {
    private String userid;
    private String accesstoken;
    private List<UpdateParams> alarm;

    public UpdateAlarmParams(String userid, String accessToken, List<UpdateParams> alarm) {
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

    public List<UpdateParams> getAlarm() {
        return alarm;
    }
}
