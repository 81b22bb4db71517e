package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.BandRealTimeListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanDBListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanListener;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.UrbanMode;

import java.util.Date;
import java.util.TimeZone;

/**
 * Sends urban-mode commands to the band and routes urban listeners to the request manager's
 * listener manager; every call is skipped quietly when there is no request manager.
 */
class UrbanModeManager extends BaseBandManager implements UrbanMode {
    public UrbanModeManager(Context context, PWB_SDKManager pwb_SDKManager) {
        super(context, pwb_SDKManager);
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void getUrbanInfo(OnCompleteListener onCompleteListener) {
        // The one-element arrays let the callback record completion, code and payload; this method
        // never reads them, so the result only reaches the caller through the listener.
        boolean[] done = new boolean[1];
        int[] resultCode = new int[1];
        Object[] result = new Object[1];
        L.d("getUrbanInfo");
        try {
            // Each request is sent with the arguments 3 and 1000; any exception from building or
            // sending is only printed, so the listener may never be called.
            sendRequest((byte) 26, buildPacket((byte) 26, new Object[1]), new UrbanModeManager$5(this, done, resultCode, result, onCompleteListener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void setUrbanGoalStep(int i, OnCompleteListener onCompleteListener) {
        boolean[] done = new boolean[1];
        int[] resultCode = new int[1];
        Object[] result = new Object[1];
        L.d("setUrbanGoalStep");
        try {
            // The goal is boxed as an Integer and passed to the packet builder unchecked, so range
            // checks, if any, happen there or on the band.
            sendRequest((byte) 22, buildPacket((byte) 22, new Object[]{Integer.valueOf(i)}), new UrbanModeManager$1(this, done, resultCode, result, onCompleteListener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void getUrbanPPGInfoSync(OnCompleteListener onCompleteListener) {
        boolean[] done = new boolean[1];
        int[] resultCode = new int[1];
        Object[] result = new Object[1];
        L.d("getUrbanPPGInfoSync");
        try {
            // The callback also removes the PPG sync request listener once a result arrives.
            sendRequest((byte) 36, buildPacket((byte) 36, new Object[1]), new UrbanModeManager$3(this, done, resultCode, result, onCompleteListener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void getUrbanSleepSync(OnCompleteListener onCompleteListener) {
        boolean[] done = new boolean[1];
        int[] resultCode = new int[1];
        Object[] result = new Object[1];
        L.d("getUrbanSleepSync");
        try {
            // The callback also removes the sleep sync request listener once a result arrives.
            sendRequest((byte) 40, buildPacket((byte) 40, new Object[1]), new UrbanModeManager$4(this, done, resultCode, result, onCompleteListener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void getSleepStatus(OnCompleteListener onCompleteListener) {
        boolean[] done = new boolean[1];
        int[] resultCode = new int[1];
        Object[] result = new Object[1];
        L.e();
        try {
            // The callback turns the result into an int status, using -1 when the payload is null.
            sendRequest((byte) 45, buildPacket((byte) 45, new Object[1]), new UrbanModeManager$6(this, done, resultCode, result, onCompleteListener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void registerBandUrbanDBListener(BandUrbanDBListener bandUrbanDBListener) {
        if (getRequestManager() != null) {
            getRequestManager().getListenerManager().regiterBandUrbanDBListener(bandUrbanDBListener);
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void unRegisterBandUrbanDBListener() {
        if (getRequestManager() != null) {
            getRequestManager().getListenerManager().unRegisterBandUrbanDBListener();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void registerBandUrbanListener(BandUrbanListener bandUrbanListener) {
        L.d("URBAN LISTENER : " + bandUrbanListener);
        if (getRequestManager() != null) {
            getRequestManager().getListenerManager().regiterBandUrbanListener(bandUrbanListener);
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void unRegisterBandUrbanListener() {
        if (getRequestManager() != null) {
            getRequestManager().getListenerManager().unRegisterBandUrbanListener();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void registerBandRealTimePPGListener(BandRealTimeListener bandRealTimeListener) {
        if (getRequestManager() != null) {
            getRequestManager().getListenerManager().registerBandRealTimeListener(bandRealTimeListener);
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void unRegisterBandRealTimePPGListener() {
        if (getRequestManager() != null) {
            getRequestManager().getListenerManager().unRegisterBandRealTimeListener();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void setRealTimePedoInfo(boolean z) {
        L.d("setRealTimePedoInfo : " + z);
        try {
            if (getRequestManager() != null) {
                // This goes straight to the request thread's response path rather than through
                // sendRequest, so there is no callback and no result.
                getRequestManager().getBandRequestThread().response(buildPacket((byte) 19, new Object[]{Boolean.valueOf(z)}));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void setTimeOffSet() {
        TimeZone timeZone = TimeZone.getDefault();
        // Zone and daylight-saving offsets are sent in minutes
        int offset = timeZone.getOffset(new Date().getTime()) / 1000;
        int dstSeconds = 0;
        int offsetMinutes = offset / 60;
        // DST savings are added only while daylight time is in effect, otherwise the DST offset
        // stays 0; for a one-hour saving that is 3600 s, so 60 minutes.
        if (timeZone.inDaylightTime(new Date())) {
            dstSeconds = timeZone.getDSTSavings() / 1000;
        }
        int dstMinutes = dstSeconds / 60;
        int zoneValue = Time.getTimeZone(offsetMinutes);
        int dstOffSet = Time.getDstOffSet(dstMinutes);
        try {
            // The result is ignored; the callback only lets the request thread check for retries.
            sendRequest((byte) 29, buildPacket((byte) 29, new Object[]{Integer.valueOf(zoneValue), Integer.valueOf(dstOffSet)}), new UrbanModeManager$7(this), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void getUrbanInfoSync(OnCompleteListener onCompleteListener) {
        boolean[] done = new boolean[1];
        int[] resultCode = new int[1];
        Object[] result = new Object[1];
        L.d("getUrbanInfoSync");
        try {
            // The callback also removes the urban sync request listener once a result arrives.
            sendRequest((byte) 32, buildPacket((byte) 32, new Object[1]), new UrbanModeManager$2(this, done, resultCode, result, onCompleteListener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
