package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for setUrbanGoalStep; it writes into the arrays shared with the caller, then forwards
 * the result.
 */
class UrbanModeManager$1 implements SDKRequest {
    final OnCompleteListener listener;
    final boolean[] done;
    final int[] resultCode;
    final Object[] result;
    final UrbanModeManager manager;

    UrbanModeManager$1(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
        this.manager = urbanModeManager;
        this.done = done;
        this.resultCode = resultCode;
        this.result = result;
        this.listener = onCompleteListener;
    }

    @Override
    public void onResult(int i, Object obj) {
        this.done[0] = true;
        this.resultCode[0] = i;
        this.result[0] = obj;
        L.d();
        if (this.manager.getRequestManager() != null) {
            // The retry check runs before the caller's listener, so the request thread is updated
            // even if that listener throws.
            this.manager.getRequestManager().getBandRequestThread().checkRetry();
        }
        OnCompleteListener onCompleteListener = this.listener;
        if (onCompleteListener != null) {
            onCompleteListener.onResult(this.resultCode[0], this.result[0]);
        }
    }
}
