package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for getUrbanInfoSync; it also clears the urban sync listener.
 */
class UrbanModeManager$2 implements SDKRequest {
    final OnCompleteListener listener;
    final boolean[] done;
    final int[] resultCode;
    final Object[] result;
    final UrbanModeManager manager;

    UrbanModeManager$2(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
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
            // The sync listener is dropped only when a request manager exists; without one it
            // stays registered, while the caller's listener still gets the result.
            this.manager.getRequestManager().getListenerManager().removeUrbanSyncRequestListener();
        }
        OnCompleteListener onCompleteListener = this.listener;
        if (onCompleteListener != null) {
            onCompleteListener.onResult(this.resultCode[0], this.result[0]);
        }
    }
}
