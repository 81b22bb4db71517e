package com.lorvevan.libsmartcare.com;

import android.bluetooth.BluetoothAdapter;

import com.lorvevan.libsmartcare.libandbpcom.ANDBPCom;
import com.lorvevan.libsmartcare.libicdevcom.ICDevCom;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandCom;
import com.lorvevan.libsmartcare.libsmartbandcom.SmartBandCom;

/**
 * The device objects of the library, shared by the hub (SmartCareCom), the device screens and the
 * app. nDevType tells which device the current scan and handler serve: 100 A&D blood pressure,
 * 130 scale, 150 SpO2, 160 band, 0 none.
 */
public class LibSmartCareCom {
    public static int nDevType = 0;

    public static BluetoothAdapter bluetoothAdapter;

    public static ANDBPCom andBPCom;
    public static ICDevCom icDevCom;
    public static SmartBandCom smartBandCom;
    public static Q8sBandCom q8sBandCom;

    /**
     * The scale SDK reports only the scales it recognises by their advertising (service or
     * manufacturer id), so any named result of its scan is a scale of this kind.
     */
    public static boolean isICDevDevice(String name) {
        return name != null && name.length() > 0;
    }
}
