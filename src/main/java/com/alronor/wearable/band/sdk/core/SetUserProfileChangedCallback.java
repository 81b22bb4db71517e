/*
 * Completes a user profile update request. It sets the finished flag and stores the code and value
 * in the caller's one-element arrays. It calls checkRetry on the band request thread when a
 * request manager exists, then passes both to the listener.
 */
package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

class SetUserProfileChangedCallback implements SDKRequest {
    final SettingManager manager;
    final boolean[] finished;
    final int[] resultCode;
    final Object[] result;
    final OnCompleteListener listener;

    SetUserProfileChangedCallback(SettingManager manager, boolean[] finished, int[] resultCode, Object[] result, OnCompleteListener listener)
    {
        this.manager = manager;
        this.finished = finished;
        this.resultCode = resultCode;
        this.result = result;
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, Object values) {
        // The profile itself was stored by SettingManager before sending, so this reply changes
        // only these slots.
        this.finished[0] = true;
        this.resultCode[0] = resultCode;
        this.result[0] = values;
        if (manager.getRequestManager() != null) {
            manager.getRequestManager().getBandRequestThread().checkRetry();
        }

        if (this.listener != null)
            this.listener.onResult(this.resultCode[0], result[0]);
    }
}
