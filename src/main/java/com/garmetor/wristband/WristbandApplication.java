package com.garmetor.wristband;

import android.app.Application;

import cn.lorrovel.bluetoothle.BluetoothLeApp;

import com.garmetor.wristband.connector.IDeviceConnector;
import com.garmetor.wristband.performer.IDevicePerformer;
import com.garmetor.wristband.scanner.DeviceScanner;
import com.garmetor.wristband.scanner.IDeviceScanner;

/**
 * Entry point of the wristband SDK: init once with the application, then take the scanner and
 * the one device as connector and performer.
 */
public class WristbandApplication {

    private static WristbandDevice wristbandDevice;
    private static IDeviceScanner deviceScanner;

    public static synchronized void init(Application application) {
        if (wristbandDevice == null) {
            wristbandDevice = new WristbandDevice(application);
            deviceScanner = new DeviceScanner();
        }
    }

    public static void setDebugEnable(boolean enable) {
        BluetoothLeApp.setDebugEnable(enable);
    }

    public static IDeviceScanner getDeviceScanner() {
        return deviceScanner;
    }

    public static IDeviceConnector getDeviceConnector() {
        return wristbandDevice;
    }

    public static IDevicePerformer getDevicePerformer() {
        return wristbandDevice;
    }
}
