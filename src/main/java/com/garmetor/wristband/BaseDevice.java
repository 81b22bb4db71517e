/*
 * Keeps the two listener registries of a wristband device and fans each device event out to them.
 * Subclasses call the package-private notify methods, and each one walks its list and invokes the
 * matching callback on every registered listener, in the order they were added and on the thread
 * that called notify. Connection events (connect, connect failure, disconnect) go to the connector
 * listeners, and every other event goes to the performer listeners. Both lists are copy-on-write,
 * so a listener may register or unregister itself from inside a callback without disturbing the
 * loop in progress.
 */
package com.garmetor.wristband;

import android.content.Context;

import com.garmetor.wristband.bean.EcgBean;
import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.connector.ConnectorListener;
import com.garmetor.wristband.connector.IDeviceConnector;
import com.garmetor.wristband.performer.IDevicePerformer;
import com.garmetor.wristband.performer.PerformerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

abstract class BaseDevice implements IDeviceConnector, IDevicePerformer {

    /**
     * Listeners for connection state; only notifyConnect, notifyConnectFailed and notifyDisconnect
     * dispatch to this list.
     */
    protected List<ConnectorListener> connectorListeners;
    protected Context context;
    /**
     * Listeners for everything else the device reports, from battery and config responses to sync
     * progress and sensor streams.
     */
    protected List<PerformerListener> performerListeners;

    /**
     * Only the context is stored; both lists start empty here and no method in this class replaces
     * them.
     */
    public BaseDevice(Context context) {
        this.context = context;
        // A CopyOnWriteArrayList iterator works on a snapshot, so adding or removing a listener
        // while a notify loop runs neither throws ConcurrentModificationException nor changes that
        // loop; the change takes effect from the next notification.
        this.connectorListeners = new CopyOnWriteArrayList<>();
        this.performerListeners = new CopyOnWriteArrayList<>();
    }

    public Context getContext() {
        return context;
    }

    void notifyConnectFailed(int error) {
        // If a listener throws, the exception leaves the loop, and the listeners after it are not
        // called for this event.
        for (ConnectorListener listener : connectorListeners) {
            listener.onConnectFailed(error);
        }
    }

    void notifyBattery(int state, int value) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseBattery(state, value);
        }
    }

    void notifyHealthyRealTimeResult(int type, int result, int result1, int result2, int result3) {
        for (PerformerListener listener : performerListeners) {
            listener.onResultHealthyRealTimeData(type, result, result1, result2, result3);
        }
    }

    void notifyOpenHealthyRealTimeData(int type, boolean isOpen) {
        for (PerformerListener listener : performerListeners) {
            listener.onOpenHealthyRealTimeData(type, isOpen);
        }
    }

    void notifyTodayTotalData(TodayTotalData todayTotalData) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataTodayTotalData(todayTotalData);
        }
    }

    void notifyWristbandConfig(WristbandConfig config) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseWristbandConfig(config);
        }
    }

    void notifyConnect(WristbandConfig config, boolean isSuccess) {
        for (ConnectorListener listener : connectorListeners) {
            listener.onConnect(config, isSuccess);
        }
    }

    void notifyWristbandVersion(WristbandVersion version) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseWristbandVersion(version);
        }
    }

    void notifyNotificationConfig(NotificationConfig config) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseNotificationConfig(config);
        }
    }

    /**
     * The same list object is handed to every listener, so changes one listener makes to it are
     * seen by the listeners called after it.
     */
    void notifyAlarmList(List<WristbandAlarm> alarmList) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseAlarmList(alarmList);
        }
    }

    void notifyUserUnBind(boolean isSuccess) {
        for (PerformerListener listener : performerListeners) {
            listener.onUserUnBind(isSuccess);
        }
    }

    void notifyCommandSend(boolean isSuccess, int command) {
        for (PerformerListener listener : performerListeners) {
            listener.onCommandSend(isSuccess, command);
        }
    }

    void notifyDisconnect(boolean isConnected, boolean needRetry) {
        for (ConnectorListener listener : connectorListeners) {
            listener.onDisconnect(isConnected, needRetry);
        }
    }

    /**
     * The same byte array reaches every listener unchanged, so a listener that writes into it
     * changes what later listeners see.
     */
    void notifyEcgRealTimeData(byte[] data) {
        for (PerformerListener listener : performerListeners) {
            listener.onResultEcgRealTimeData(data);
        }
    }

    @Override
    public void addConnectorListener(ConnectorListener listener) {
        // Duplicates are detected with equals, so registering the same listener twice leaves one
        // entry, and it is called once per event.
        if (!connectorListeners.contains(listener)) {
            connectorListeners.add(listener);
        }
    }

    @Override
    public void addPerformerListener(PerformerListener listener) {
        if (!performerListeners.contains(listener)) {
            performerListeners.add(listener);
        }
    }

    void notifyFindPhone() {
        for (PerformerListener listener : performerListeners) {
            listener.onFindPhone();
        }
    }

    void notifyCloseHealthyRealTimeData(int type) {
        for (PerformerListener listener : performerListeners) {
            listener.onCloseHealthyRealTimeData(type);
        }
    }

    /**
     * As with the other list events, every listener receives this same list reference.
     */
    void notifySyncDataResult(List<SyncRawData> dataList) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataResult(dataList);
        }
    }

    void notifyOpenGSensor(boolean isSuccess) {
        for (PerformerListener listener : performerListeners) {
            listener.onOpenGSensor(isSuccess);
        }
    }

    void notifyEnterOta(boolean isAgreed, int type) {
        for (PerformerListener listener : performerListeners) {
            listener.onResponseEnterOTA(isAgreed, type);
        }
    }

    void notifyGSensorResult(byte[] data) {
        for (PerformerListener listener : performerListeners) {
            listener.onResultGSensor(data);
        }
    }

    void notifyCloseGSensor() {
        for (PerformerListener listener : performerListeners) {
            listener.onCloseGSensor();
        }
    }

    void notifySyncDataStart(final int dateCount) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataStart(dateCount);
        }
    }

    void notifySyncDataSleepTotal(List<SleepTotalData> dataList) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataSleepTotalData(dataList);
        }
    }

    void notifySyncDataEnd(boolean isSuccess) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataEnd(isSuccess);
        }
    }

    void notifyCameraTakePhoto() {
        for (PerformerListener listener : performerListeners) {
            listener.onCameraTakePhoto();
        }
    }

    void notifySyncDataEcg(List<EcgBean> list) {
        for (PerformerListener listener : performerListeners) {
            listener.onSyncDataEcgResult(list);
        }
    }

    void notifyRestartWristband(boolean isSuccess) {
        for (PerformerListener listener : performerListeners) {
            listener.onRestartWristband(isSuccess);
        }
    }

    void notifyHungUpPhone() {
        for (PerformerListener listener : performerListeners) {
            listener.onHungUpPhone();
        }
    }

    @Override
    public void removeConnectorListener(ConnectorListener listener) {
        // Since add never stores a duplicate, remove drops the single matching entry; a listener
        // that was never added is ignored.
        if (connectorListeners.contains(listener)) {
            connectorListeners.remove(listener);
        }
    }

    @Override
    public void removePerformerListener(PerformerListener listener) {
        if (performerListeners.contains(listener)) {
            performerListeners.remove(listener);
        }
    }

}
