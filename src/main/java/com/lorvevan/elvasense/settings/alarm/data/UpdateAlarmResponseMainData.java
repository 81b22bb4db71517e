/*
 * Top-level update result that Gson fills from the response data object, taking the entry list
 * from its alarm key.
 */
package com.lorvevan.elvasense.settings.alarm.data;

import java.util.List;

public class UpdateAlarmResponseMainData {
    private List<UpdateAlarmResponseData> alarm;

    public UpdateAlarmResponseMainData(List<UpdateAlarmResponseData> data) {
        this.alarm = data;
    }

    public List<UpdateAlarmResponseData> getAlarm(){
        return alarm;
    }
}
