/*
 * Wraps android.util.Log behind one static isDebug switch. Each level method does nothing until
 * the switch is on, and isDebuggable sets it from the app's debuggable flag. Each message is
 * prefixed with the caller's file, method and line. Because the switch is a shared static field,
 * it applies to all callers at once.
 */
package com.lorvevan.libsmartcare.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Log {
    public static final String TAG = "Lorvevan_Log";
    /**
     * False by default, so nothing is logged until isDebuggable runs or the field is set directly.
     */
    public static boolean isDebug = false;


    public static final void e(String msg) {
        if (isDebug) {
            android.util.Log.e(TAG, buildLogMsg(msg));
        }
    }

    public static final void w(String msg) {
        if (isDebug) {
            android.util.Log.w(TAG, buildLogMsg(msg));
        }
    }


    public static final void i(String msg) {
        if (isDebug) {
            android.util.Log.i(TAG, buildLogMsg(msg));
        }
    }


    public static final void d(String msg) {
        if (isDebug) {
            android.util.Log.d(TAG, buildLogMsg(msg));
        }
    }

    /**
     * v 레벨
     */
    public static final void v(String msg) {
        if (isDebug) {
            android.util.Log.v(TAG, buildLogMsg(msg));
        }
    }

    /**
     * 콜스택 구성 메서드
     */
    public static String buildLogMsg(String str) {
        // Index 4 is fixed to the frame that called one of the level methods; calling buildLogMsg
        // directly or through another wrapper changes the depth, and a different frame is
        // reported.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
        StringBuilder sb = new StringBuilder();
        sb.append("[")
                .append(ste.getFileName().replace(".java", ""))
                .append("::")
                .append(ste.getMethodName())
                .append("::")
                .append(ste.getLineNumber())
                .append("]")
                .append(str);
        return sb.toString();
    }


    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
            // Bit test: nonzero exactly when FLAG_DEBUGGABLE is set in flags.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
			/*debuggable variable will remain false*/
        }
        // Also assigned after a failed lookup, so a NameNotFoundException turns logging off.
        isDebug = debuggable;
        return debuggable;
    }
}
