/*
 * Debug logging under one fixed tag, gated by Constants.DEBUG_LOG. Messages become text through
 * String.valueOf, so a null message prints as "null".
 */
package com.alronor.wearable.band.sdk.core;

import android.util.Log;

/**
 * SDK logger. Messages are written only when Constants.DEBUG_LOG is on; the no-argument forms log
 * the calling method.
 */
class L {
    private static final String TAG = "BandSDK";

    static void d() {
        d(caller());
    }

    static void e() {
        e(caller());
    }

    static void i() {
        i(caller());
    }

    static void d(Object msg) {
        if (Constants.DEBUG_LOG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    static void e(Object msg) {
        if (Constants.DEBUG_LOG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    static void i(Object msg) {
        if (Constants.DEBUG_LOG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Index 0 is caller itself and index 1 is the no-argument d, e or i, so index 2 is the
        // method that called it. A shorter trace falls back to its last frame.
        StackTraceElement element = trace.length > 2 ? trace[2] : trace[trace.length - 1];
        return element.getClassName() + "." + element.getMethodName();
    }
}
