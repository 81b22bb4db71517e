package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for getUrbanSleepSync; it also clears the sleep sync listener.
 */
class UrbanModeManager$4 implements SDKRequest {
    final OnCompleteListener listener;
    final boolean[] done;
    final int[] resultCode;
    final Object[] result;
    final UrbanModeManager manager;

    UrbanModeManager$4(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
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
        L.d("getRequestManager() : " + this.manager.getRequestManager());
        if (this.manager.getRequestManager() != null) {
            this.manager.getRequestManager().getBandRequestThread().checkRetry();
            // The sleep sync listener is removed before the caller is told, so a new sync started
            // from the caller's listener is not cleared; without a request manager it stays
            // registered.
            this.manager.getRequestManager().getListenerManager().removeUrbanSleepSyncRequestListener();
        }
        OnCompleteListener onCompleteListener = this.listener;
        if (onCompleteListener != null) {
            onCompleteListener.onResult(this.resultCode[0], this.result[0]);
        }
    }
}
