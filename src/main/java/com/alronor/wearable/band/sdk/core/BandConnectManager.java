package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.BandConnectStateCallback;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Band-level handshake after the GATT link is up: sends the connection request (command 9, with
 * the clock and user profile) and, once the band confirms it, posts message 6 so the link counts
 * as CONNECTED. A failed handshake drops the link, which reports DISCONNECTED.
 */
class BandConnectManager extends BaseBandManager {

    public BandConnectManager(Context context, PWB_SDKManager sdkManager) {
        super(context, sdkManager);
    }

    public void requestBandConnect(final BandConnectStateCallback callback) {
        L.d("requestBandConnect");
        sendRequest((byte) 9, buildPacket((byte) 9, null), new SDKRequest() {
            @Override
            public void onResult(int result, Object obj) {
                if (getRequestManager() != null) {
                    getRequestManager().getBandRequestThread().checkRetry();
                }
                if (result == 0) {
                    sdkManager.getBleReceiveHandler().obtainMessage(6).sendToTarget();
                } else {
                    L.e("band connect request failed : " + result);
                    sdkManager.bandDisconnect();
                }
            }
        }, 3, 3000);
    }
}
