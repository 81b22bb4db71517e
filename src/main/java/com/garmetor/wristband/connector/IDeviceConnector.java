/*
 * Contract for linking to a wristband, either by device or by address, through a login or a bind
 * flow. It also sets a retry strategy, closes the link, reports whether it is connected and keeps
 * ConnectorListener registrations.
 */
package com.garmetor.wristband.connector;

import android.bluetooth.BluetoothDevice;

import cn.lorrovel.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.bean.IWristbandUser;

public interface IDeviceConnector {

    void setTryTimeStrategy(TryTimeStrategy tryTimeStrategy);

    void connectWithLogin(BluetoothDevice bluetoothDevice, IWristbandUser user);

    void connectWithLogin(String address, IWristbandUser user);

    void connectWithBind(BluetoothDevice bluetoothDevice, IWristbandUser user);

    void connectWithBind(String address, IWristbandUser user);

    void close();

    boolean isConnect();

    void addConnectorListener(ConnectorListener listener);

    void removeConnectorListener(ConnectorListener listener);
}
