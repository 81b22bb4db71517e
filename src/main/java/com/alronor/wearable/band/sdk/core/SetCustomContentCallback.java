/*
 * Completes a custom content request by recording the reply in the caller's one-element arrays.
 * When a request manager exists, it runs checkRetry and removes the content request listener. Only
 * then does the caller's listener get the code and value.
 */
package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

class SetCustomContentCallback implements SDKRequest {
    final SettingManager manager;
    final boolean[] finished;
    final int[] resultCode;
    final Object[] result;
    final OnCompleteListener listener;

    SetCustomContentCallback(SettingManager manager, boolean[] finished, int[] resultCode, Object[] result, OnCompleteListener listener)
    {
        this.manager = manager;
        this.finished = finished;
        this.resultCode = resultCode;
        this.result = result;
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, Object values) {
        this.finished[0] = true;
        this.resultCode[0] = resultCode;
        this.result[0] = values;
        if (manager.getRequestManager() != null) {
            manager.getRequestManager().getBandRequestThread().checkRetry();
            // Clears the content request listener once the band answers, whatever the result code;
            // this is skipped when there is no request manager.
            manager.getRequestManager().getListenerManager().removeContentRequestListner();
        }

        if (this.listener != null)
            this.listener.onResult(this.resultCode[0], result[0]);
    }
}
