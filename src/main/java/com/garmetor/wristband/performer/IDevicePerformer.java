/*
 * Declares the commands a wristband link offers the app: adding and removing listeners, requests
 * that read state from the band (config, battery, alarm list), setters that push a config bean,
 * the wear side or the alarm list, find and notification commands, and a data sync. Each call
 * returns a boolean. PerformerListener is the callback type it registers, and that type's events
 * mirror these requests by name, such as onResponseAlarmList for cmd_requestAlarmList.
 */
package com.garmetor.wristband.performer;

import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandNotification;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.bean.config.TurnWristLightingConfig;

import java.util.List;

public interface IDevicePerformer {

    void addPerformerListener(PerformerListener listener);

    void removePerformerListener(PerformerListener listener);

    boolean cmd_requestWristbandConfig();

    boolean cmd_requestBattery();

    boolean cmd_findWristband();

    boolean cmd_setWearWay(boolean wearLeft);

    boolean cmd_setHealthyConfig(HealthyConfig config);

    boolean cmd_setTurnWristLightingConfig(TurnWristLightingConfig config);

    boolean cmd_setNotificationConfig(NotificationConfig config);

    boolean cmd_setSedentaryConfig(SedentaryConfig config);

    boolean cmd_setDrinkWaterConfig(DrinkWaterConfig config);

    boolean cmd_requestAlarmList();

    boolean cmd_setAlarmList(List<WristbandAlarm> alarmList);

    boolean cmd_sendWristbandNotification(WristbandNotification notification);

    boolean syncData();
}
