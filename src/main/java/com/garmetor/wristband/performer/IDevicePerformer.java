package com.garmetor.wristband.performer;

import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.bean.config.TurnWristLightingConfig;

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

    boolean syncData();
}
