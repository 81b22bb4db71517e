/*
 * Receives decoded wristband events from WristbandCommand, which in most cases calls these methods
 * only after no registered SyncListener has claimed the event. Every method is an empty default,
 * so a subclass overrides only the events it needs.
 */
package com.garmetor.wristband.protocol;

import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.NotificationConfig;

import java.util.List;

public class WristbandCallback {

    /**
     * MODE_NONE is the value for which WristbandCommand skips onModeChanged; the modes it does
     * report run from 1 to 24.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final int MODE_ALL = 3;

    public void onRawData(byte[] array) {
    }

    public void onModeChanged(boolean isSync, int mode) {

    }

    public void onStatus(int value, int extra) {
    }


    public void onStepsData(int currentSteps, int currentCalories, int steps, int calories, int distance) {

    }

    public void onSyncDone() {

    }

    public void onSyncState(boolean mSyncing, boolean mBinding) {
    }

    public void onSettingChanged(boolean isOn, int setting) {
    }

    public void onNotificationConfig(NotificationConfig config) {
    }

    public void onAlarms(List<WristbandAlarm> alarmList) {
    }


    public void onVersion(WristbandVersion version) {
    }

    public void onConfig(WristbandConfig config) {
    }

    public void onConnectFailed() {
    }

    public void onDisconnected() {
    }

    public void onTimeout() {
    }

    public void onAck() {
    }
}
