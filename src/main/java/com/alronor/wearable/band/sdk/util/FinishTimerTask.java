/*
 * Adapts a FinishListener to java.util.TimerTask, so a Timer calls finish() on its own thread when
 * the task fires.
 */
package com.alronor.wearable.band.sdk.util;

import java.util.TimerTask;

public class FinishTimerTask extends TimerTask {

    public interface FinishListener {
        public void finish();
    }

    private FinishListener callback;

    public FinishTimerTask(FinishListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null callback makes the task do nothing instead of throwing.
        if(callback != null) {
            callback.finish();
        }
    }
}
