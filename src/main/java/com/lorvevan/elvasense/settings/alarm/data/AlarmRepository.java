/*
 * Declares the two alarm server operations, register and update, each reporting its outcome
 * asynchronously through its own callback interface that adds an auth-failure case to the shared
 * base callback.
 */
package com.lorvevan.elvasense.settings.alarm.data;

import com.lorvevan.elvasense.com.BaseCallBack;

public interface AlarmRepository {

    interface LoadRegisterAlarmCallBack extends BaseCallBack {
        void onAlarmDataLoaded(RegisterAlarmResponseMainData resultData);
        void onInvalidAuthFail();
    }

    void registerAlarm(RegisterAlarmParams params, LoadRegisterAlarmCallBack callback);

    interface LoadUpdateAlarmCallBack extends BaseCallBack {
        void onUpdateAlarmDataLoaded(UpdateAlarmResponseMainData resultData);
        void onInvalidAuthFail();
    }

    void updateAlarm(UpdateAlarmParams params, LoadUpdateAlarmCallBack callback);
}
