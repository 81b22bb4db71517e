/*
 * Application entry point that publishes itself in a static field, creates the notification
 * channel on Android O and later, and hands the application context to PHLib and PHCommon. A
 * lifecycle callback counts started activities and moves a static status between BACKGROUND,
 * RETURNED_TO_FOREGROUND and FOREGROUND. Static helpers show one shared progress dialog and
 * replace any dialog they showed before.
 */
package com.lorvevan.elvasense.com;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.lorvevan.libsmartcare.com.SmartCareCom;

public class BaseApplication extends MultiDexApplication {
    public static BaseApplication INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();

        INSTANCE = this;

        // Notification channels only exist from API 26, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            OreoNotificationManager.createChannel(this);
        }

        PHLib.setContext(getApplicationContext());
        PHCommon.setCommonContext(getApplicationContext());

        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }

    public static SmartCareCom smartCareCom;
    public static ProgressDialog progressDialog = null;

    /**
     * The context must be an Activity, since it is cast. A finishing Activity gets no dialog, and
     * a dialog that is still showing is dismissed before the new one takes over the shared
     * reference.
     */
    public static void popProgressDlg(String msg, Context context) {
        if (!((Activity) context).isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Indeterminate and cancelable, with an empty title.
            progressDialog = ProgressDialog.show(context, "", msg, true, true);
        }
    }

    public static void dismissProgressDlg() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities that have been started and not yet stopped, across the whole app.
         */
        private int running = 0;
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Going from 0 to 1 marks a return from the background. When moving between
            // activities, the next one starts before the last one stops, so the count passes 1 and
            // the status becomes FOREGROUND.
            if (++running == 1) {
                /* 백그라운드에서 Foreground로 복귀했을 때 */
                mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;
            } else if (running > 1) {
                /* Foreground 상태 */
                mAppStatus = AppStatus.FOREGROUND;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--running == 0) {
                /* Background 상태 */
                mAppStatus = AppStatus.BACKGROUND;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static AppStatus mAppStatus;

    public enum AppStatus {
        BACKGROUND, // 백그라운드 상태
        RETURNED_TO_FOREGROUND, // 백그라운드에서 포그라운드로 복귀 상태
        FOREGROUND; // 포그라운드 상태
    }

    public AppStatus getAppStatus() {
        return mAppStatus;
    }

    /**
     * True only while the last recorded status is BACKGROUND, which onActivityStopped sets when
     * the count falls to 0.
     */
    public static boolean isReturnedBackground() { return mAppStatus.ordinal() == AppStatus.BACKGROUND.ordinal(); }
}
