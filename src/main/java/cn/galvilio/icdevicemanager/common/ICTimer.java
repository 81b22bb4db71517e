/*
 * Wraps a main-looper Handler and one fixed Runnable, so the callback can be scheduled, restarted
 * or cancelled. The same task object is posted each time, so removeCallbacks finds any earlier
 * pending run.
 */
package cn.galvilio.icdevicemanager.common;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer that calls back on the main thread after the given delay.
 */
public class ICTimer {

    public interface ICTimerCallBack {
        void onCallBack();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int delayMs;
    private final ICTimerCallBack callBack;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            callBack.onCallBack();
        }
    };

    private ICTimer(int delayMs, ICTimerCallBack callBack) {
        this.delayMs = delayMs;
        this.callBack = callBack;
    }

    public static ICTimer create(int ms, ICTimerCallBack callBack) {
        return new ICTimer(ms, callBack);
    }

    public void start() {
        // Removing first makes start restart the countdown. With a 500 ms delay, calling start
        // twice 100 ms apart fires once, 600 ms after the first call.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMs);
    }

    /**
     * Does nothing if the task already ran or was never started.
     */
    public void stop() {
        handler.removeCallbacks(task);
    }
}
