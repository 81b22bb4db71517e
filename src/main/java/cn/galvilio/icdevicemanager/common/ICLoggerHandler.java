/*
 * Writes info and warning lines to the Android log under one tag, each starting with the device
 * MAC in brackets.
 */
package cn.galvilio.icdevicemanager.common;

import android.util.Log;

public class ICLoggerHandler {

    private static final String TAG = "ICDevice";

    public static void logInfo(String mac, String fmt, Object... args) {
        Log.i(TAG, "[" + mac + "] " + String.format(fmt, args));
    }

    public static void logWarn(String mac, String fmt, Object... args) {
        Log.w(TAG, "[" + mac + "] " + String.format(fmt, args));
    }
}
