/*
 * Wraps android.util.Log under a single tag, printing only while isDebug is true. Each message
 * gets a prefix with the file, method and line of the code that called the wrapper. isDebug starts
 * false and is set by isDebuggable from the app's FLAG_DEBUGGABLE, so nothing is logged until
 * isDebuggable has run on a debuggable build.
 */
package com.lorvevan.elvasense.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Log {

    /**
     * Public and mutable, so any code can switch logging on or off directly, not only
     * isDebuggable.
     */
    public static boolean isDebug = false;
    public static final String TAG = "Lorvevan_Log";

    /**
     * Error log.
     */
    public static final void e(String text) {
        if (isDebug) android.util.Log.e(TAG, Log.buildLogMsg(text));
    }

    /**
     * warn log
     *
     * @param text
     */
    public static final void w(String text) {
        if (isDebug) android.util.Log.w(TAG, Log.buildLogMsg(text));
    }

    /**
     * info log
     *
     * @param text
     */
    public static final void i(String text) {
        if (isDebug) android.util.Log.i(TAG, Log.buildLogMsg(text));
    }

    /**
     * debug log
     *
     * @param text
     */
    public static final void d(String text) {
        if (isDebug) android.util.Log.d(TAG, Log.buildLogMsg(text));
    }

    /**
     * verbose log
     *
     * @param text
     */
    public static final void v(String text) {
        if (isDebug) android.util.Log.v(TAG, Log.buildLogMsg(text));
    }

    /**
     * Debug 시 log 파일 이름, method 이름, line 번호를 추가한다.
     *
     * @param text
     * @return
     */
    public static String buildLogMsg(String text) {
        StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
        // Index 4 assumes a fixed call depth: the stack-capture frames, then buildLogMsg, then one
        // wrapper such as e or d, then the caller. Calling buildLogMsg from anywhere else shifts
        // which frame is reported.
        StackTraceElement caller = stackTrace[4];
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // A frame with no file name would make getFileName return null.
        sb.append(caller.getFileName().replace(".java", ""));
        sb.append("::");
        sb.append(caller.getMethodName());
        sb.append("::");
        sb.append(caller.getLineNumber());
        sb.append("]");
        sb.append(text);
        return sb.toString();
    }

    /**
     * APP이 디버그 모드인지 여부를 확인하여 반환한다.
     *
     * @param ctx
     * @return
     */
    public static boolean isDebuggable(Context ctx) {
        boolean debuggable = false;
        PackageManager pm = ctx.getPackageManager();
        try {
            int flags = pm.getApplicationInfo(ctx.getPackageName(), 0).flags;
            if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            } else {
                debuggable = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            debuggable = false;
        }
        // isDebug 를 Set 한다.
        isDebug = debuggable;
        return debuggable;
    }
}
