/*
 * Declares the callbacks a wristband link can raise. They cover replies to requests (battery,
 * config, version, notification settings, alarm list), unbind, restart, OTA entry and send
 * results. They also cover data sync events: a start carrying a date count, today's totals, sleep,
 * raw and ECG result lists, and an end flag. Real-time healthy, ECG and G-sensor streams each come
 * with open and close events. Finally there are actions started on the band, such as finding the
 * phone, taking a photo or hanging up. Every method returns void, so a listener cannot claim or
 * cancel an event.
 */
package com.garmetor.wristband.performer;

import com.garmetor.wristband.bean.EcgBean;
import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.NotificationConfig;

import java.util.List;

public interface PerformerListener {

    void onResponseBattery(int state, int value);

    void onResultHealthyRealTimeData(int type, int result, int result1, int result2, int result3);

    void onOpenHealthyRealTimeData(int type, boolean isOpen);

    void onSyncDataTodayTotalData(TodayTotalData todayTotalData);

    void onResponseWristbandConfig(WristbandConfig config);

    void onResponseWristbandVersion(WristbandVersion version);

    void onResponseNotificationConfig(NotificationConfig config);

    void onResponseAlarmList(List<WristbandAlarm> alarmList);

    void onUserUnBind(boolean isSuccess);

    void onCommandSend(boolean isSuccess, int command);

    void onResultEcgRealTimeData(byte[] data);

    void onFindPhone();

    void onCloseHealthyRealTimeData(int type);

    void onSyncDataResult(List<SyncRawData> dataList);

    void onOpenGSensor(boolean isSuccess);

    void onResponseEnterOTA(boolean isAgreed, int type);

    void onResultGSensor(byte[] data);

    void onCloseGSensor();

    void onSyncDataStart(int dateCount);

    void onSyncDataSleepTotalData(List<SleepTotalData> dataList);

    void onSyncDataEnd(boolean isSuccess);

    void onCameraTakePhoto();

    void onSyncDataEcgResult(List<EcgBean> list);

    void onRestartWristband(boolean isSuccess);

    void onHungUpPhone();
}
