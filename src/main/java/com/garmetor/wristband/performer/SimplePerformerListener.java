/*
 * Gives every PerformerListener event an empty body, so a caller can register one object and
 * override only the events it reacts to while the rest are dropped. Because each body here is
 * empty, calling super from an override adds nothing.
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

/**
 * Does nothing on every event; subclasses override the events they need.
 */
public class SimplePerformerListener implements PerformerListener {

    @Override
    public void onResponseBattery(int state, int value) {
    }

    @Override
    public void onResultHealthyRealTimeData(int type, int result, int result1, int result2, int result3) {
    }

    @Override
    public void onOpenHealthyRealTimeData(int type, boolean isOpen) {
    }

    @Override
    public void onSyncDataTodayTotalData(TodayTotalData todayTotalData) {
    }

    @Override
    public void onResponseWristbandConfig(WristbandConfig config) {
    }

    @Override
    public void onResponseWristbandVersion(WristbandVersion version) {
    }

    @Override
    public void onResponseNotificationConfig(NotificationConfig config) {
    }

    @Override
    public void onResponseAlarmList(List<WristbandAlarm> alarmList) {
    }

    @Override
    public void onUserUnBind(boolean isSuccess) {
    }

    /**
     * Left empty, so a failed send goes unnoticed unless a subclass overrides this.
     */
    @Override
    public void onCommandSend(boolean isSuccess, int command) {
    }

    @Override
    public void onResultEcgRealTimeData(byte[] data) {
    }

    /**
     * Ignored by default; a subclass must override it for the app to respond when the band asks
     * for the phone.
     */
    @Override
    public void onFindPhone() {
    }

    @Override
    public void onCloseHealthyRealTimeData(int type) {
    }

    /**
     * Sync result lists are discarded here, so a subclass collecting a sync must override each
     * list event it needs.
     */
    @Override
    public void onSyncDataResult(List<SyncRawData> dataList) {
    }

    @Override
    public void onOpenGSensor(boolean isSuccess) {
    }

    /**
     * The isAgreed and type values are dropped, so nothing here acts on the band's answer to
     * entering OTA.
     */
    @Override
    public void onResponseEnterOTA(boolean isAgreed, int type) {
    }

    @Override
    public void onResultGSensor(byte[] data) {
    }

    @Override
    public void onCloseGSensor() {
    }

    @Override
    public void onSyncDataStart(int dateCount) {
    }

    @Override
    public void onSyncDataSleepTotalData(List<SleepTotalData> dataList) {
    }

    /**
     * Empty, so a subclass that tracks sync progress must override this and onSyncDataStart to see
     * both ends.
     */
    @Override
    public void onSyncDataEnd(boolean isSuccess) {
    }

    @Override
    public void onCameraTakePhoto() {
    }

    @Override
    public void onSyncDataEcgResult(List<EcgBean> list) {
    }

    @Override
    public void onRestartWristband(boolean isSuccess) {
    }

    @Override
    public void onHungUpPhone() {
    }
}
