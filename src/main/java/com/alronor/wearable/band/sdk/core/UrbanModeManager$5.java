package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for getUrbanInfo; it stores the result, runs the retry check and forwards the result
 * unchanged.
 */
class UrbanModeManager$5 implements SDKRequest {
    final OnCompleteListener listener;
    final boolean[] done;
    final int[] resultCode;
    final Object[] result;
    final UrbanModeManager manager;

    UrbanModeManager$5(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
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
            this.manager.getRequestManager().getBandRequestThread().checkRetry();
        }
        OnCompleteListener onCompleteListener = this.listener;
        if (onCompleteListener != null) {
            onCompleteListener.onResult(this.resultCode[0], this.result[0]);
        }
    }
}
