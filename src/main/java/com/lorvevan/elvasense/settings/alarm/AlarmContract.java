/*
 * Declares the two sides of the alarm screen. Through its setters the presenter receives the
 * adapter, the activity view, the database helper, the user id and the token; it then loads or
 * changes alarms. It reports back through ActivityView, which schedules or cancels system alarms,
 * asks for a time, or shows a login popup or an error.
 */
package com.lorvevan.elvasense.settings.alarm;

import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.main.data.AlarmEvent;
import com.lorvevan.elvasense.settings.alarm.data.AlarmData;

import java.util.List;

public interface AlarmContract {

    interface ActivityView {
        void deleteAlarm();
        void showLoginView();
        void saveAlarm(AlarmData alarmData);
        void showSetTimeDialog(int alarmName, int position, boolean isActivating);
        void showFailView(String error);
    }

    interface Presenter {
        void setAdapterModel(BaseAdapter.Model<List<AlarmData>> model);

        void setAdapterView(BaseAdapter.AlarmView alarmView);

        void setActivityView(ActivityView activityView);

        void setSmartDBHelper(SmartDBHelper smartDBHelper);

        void setUserId(String userId);

        void setAccessToken(String accessToken);

        void getAlarm(AlarmEvent alarmEvent, AlarmTime alarmTime);

        void initAlarm(AlarmEvent alarmEvent, AlarmTime alarmTime);

        void updateActivation(boolean isActivating, int position);

        void setTime(int alarmName, int position, boolean isActivating);

        void updateTime(int hour, int minute, int alarmName, int position, AlarmTime alarmTime, boolean isActivating);

        void updateAll(boolean isActivating, AlarmTime alarmTime);
    }
}
