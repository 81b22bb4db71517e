/*
 * Callback that receives a result code together with a ConnectionState.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

import com.alronor.wearable.band.sdk.core.ConnectionState;

public interface BandConnectStateCallback {
    void onBandConnectState(int resultCode, ConnectionState state);
}
