package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Callback for getUrbanPPGInfoSync; it also clears the PPG sync listener.
 */
class UrbanModeManager$3 implements SDKRequest {
    final OnCompleteListener listener;
    final boolean[] done;
    final int[] resultCode;
    final Object[] result;
    final UrbanModeManager manager;

    UrbanModeManager$3(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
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
            // The PPG sync listener is removed after the retry check and before the caller is
            // told, so a new sync started from the caller's listener is not cleared.
            this.manager.getRequestManager().getListenerManager().removeUrbanPPGSyncRequestListener();
        }
        OnCompleteListener onCompleteListener = this.listener;
        if (onCompleteListener != null) {
            onCompleteListener.onResult(this.resultCode[0], this.result[0]);
        }
    }
}
