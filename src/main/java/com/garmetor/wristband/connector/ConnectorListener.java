package com.garmetor.wristband.connector;

import com.garmetor.wristband.bean.WristbandConfig;

public interface ConnectorListener {

    /**
     * isLogin: true after a login, false after a bind.
     */
    void onConnect(WristbandConfig config, boolean isLogin);

    void onDisconnect(boolean isBleConnected, boolean isDeviceConnected);

    /**
     * error: 1 link, 4 bind, 5 login, 6 config.
     */
    void onConnectFailed(int error);
}
