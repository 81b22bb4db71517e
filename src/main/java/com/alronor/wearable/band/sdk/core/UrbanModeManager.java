/*
 * Implements the UrbanMode operations by turning each call into a command packet for the band and
 * handing it to the request machinery inherited from BaseBandManager. Query and setting methods go
 * through sendRequest with a per-request callback. That callback records the reply in one-element
 * arrays created by the calling method and calls checkRetry on the band request thread. For the
 * sync queries it also removes the matching sync request listener, then passes the code and result
 * to the caller's OnCompleteListener. Listener registration methods forward to the request
 * manager's listener manager, and setRealTimePedoInfo writes its packet straight to the band
 * request thread without a callback.
 */
package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.BandRealTimeListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanDBListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanListener;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.UrbanMode;

import java.util.Date;
import java.util.TimeZone;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

class UrbanModeManager extends BaseBandManager implements UrbanMode {
    public UrbanModeManager(Context context, PWB_SDKManager pwb_SDKManager) {
        super(context, pwb_SDKManager);
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void getUrbanInfo(OnCompleteListener onCompleteListener) {
        // One-element arrays act as mutable holders that the callback fills in when the reply
        // arrives; this method returns right after sending, so the result reaches the caller only
        // through onCompleteListener.
        boolean[] done = new boolean[1];
        int[] resultCode = new int[1];
        Object[] result = new Object[1];
        L.d("getUrbanInfo");
        try {
            // The payload is a single null element because this query carries no argument. If
            // building or sending throws, the exception is only printed, and this method does not
            // call onCompleteListener itself.
            sendRequest((byte) 26, buildPacket((byte) 26, new Object[1]), new GetUrbanInfoCallback(this, done, resultCode, result, onCompleteListener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void setUrbanGoalStep(int goalStep, OnCompleteListener onCompleteListener) {
        boolean[] done = new boolean[1];
        int[] resultCode = new int[1];
        Object[] result = new Object[1];
        L.d("setUrbanGoalStep");
        try {
            // goalStep is boxed as the single packet argument without any range check, so zero or
            // negative values reach buildPacket unchanged.
            sendRequest((byte) 22, buildPacket((byte) 22, new Object[]{Integer.valueOf(goalStep)}), new SetUrbanGoalStepCallback(this, done, resultCode, result, onCompleteListener), 3, 1000);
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
            // Same pattern as getUrbanInfo, but its callback also removes the PPG sync request
            // listener once the reply arrives.
            sendRequest((byte) 36, buildPacket((byte) 36, new Object[1]), new GetUrbanPPGInfoSyncCallback(this, done, resultCode, result, onCompleteListener), 3, 1000);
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
            // Same pattern as getUrbanPPGInfoSync; its callback removes the sleep sync request
            // listener instead.
            sendRequest((byte) 40, buildPacket((byte) 40, new Object[1]), new GetUrbanSleepSyncCallback(this, done, resultCode, result, onCompleteListener), 3, 1000);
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
            // The caller receives an Integer produced by GetSleepStatusCallback rather than the
            // raw reply object.
            sendRequest((byte) 45, buildPacket((byte) 45, new Object[1]), new GetSleepStatusCallback(this, done, resultCode, result, onCompleteListener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.alronor.wearable.band.sdk.core.interfaces.UrbanMode
    public void registerBandUrbanDBListener(BandUrbanDBListener bandUrbanDBListener) {
        // Does nothing when no request manager exists, so a listener passed in at that moment is
        // not kept anywhere and has to be registered again later; the other register and
        // unregister methods use the same guard.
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
        // Forwards to registerBandRealTimeListener on the listener manager.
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
    public void setRealTimePedoInfo(boolean isUpdate) {
        L.d("setRealTimePedoInfo : " + isUpdate);
        try {
            if (getRequestManager() != null) {
                // Unlike the other commands, the packet goes straight to the band request thread's
                // response method with no callback, so no result code comes back and checkRetry is
                // not called. When getRequestManager() is null nothing is sent, and failures are
                // only printed.
                getRequestManager().getBandRequestThread().response(buildPacket((byte) 19, new Object[]{Boolean.valueOf(isUpdate)}));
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
        // Integer division truncates toward zero, so UTC-5 gives -18000 s and then -300 min, and
        // an offset that is not a whole minute loses its leftover seconds.
        int offsetMinutes = offset / 60;
        // The DST part is computed separately even though offsetMinutes already includes it: in a
        // UTC+1 zone during summer time, getOffset yields 7200000 ms, so offsetMinutes is 120,
        // while getDSTSavings gives 3600000 ms, so dstMinutes is 60.
        if (timeZone.inDaylightTime(new Date())) {
            dstSeconds = timeZone.getDSTSavings() / 1000;
        }
        int dstMinutes = dstSeconds / 60;
        // The minute values pass through Time.getTimeZone and Time.getDstOffSet, and their
        // results, not the raw minutes, become the two packet arguments.
        int zoneValue = Time.getTimeZone(offsetMinutes);
        int dstOffSet = Time.getDstOffSet(dstMinutes);
        try {
            // SetTimeOffSetCallback ignores the reply, so this method has no way to report success
            // or failure to its caller.
            sendRequest((byte) 29, buildPacket((byte) 29, new Object[]{Integer.valueOf(zoneValue), Integer.valueOf(dstOffSet)}), new SetTimeOffSetCallback(this), 3, 1000);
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
            sendRequest((byte) 32, buildPacket((byte) 32, new Object[1]), new GetUrbanInfoSyncCallback(this, done, resultCode, result, onCompleteListener), 3, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for setUrbanGoalStep. Its three array fields are the same objects the calling
     * method allocated, so writes made here are visible through those references.
     */
    static class SetUrbanGoalStepCallback implements SDKRequest {
        final OnCompleteListener listener;
        final boolean[] done;
        final int[] resultCode;
        final Object[] result;
        final UrbanModeManager manager;

        SetUrbanGoalStepCallback(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
            this.manager = urbanModeManager;
            this.done = done;
            this.resultCode = resultCode;
            this.result = result;
            this.listener = onCompleteListener;
        }

        @Override
        public void onResult(int code, Object obj) {
            // Records the reply first, then runs checkRetry on the band request thread, then
            // notifies the listener. With no request manager, the checkRetry step is skipped but
            // the listener is still called.
            this.done[0] = true;
            this.resultCode[0] = code;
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

    /**
     * Differs from SetUrbanGoalStepCallback only by also calling removeUrbanSyncRequestListener
     * after checkRetry, in the same null-guarded block.
     */
    static class GetUrbanInfoSyncCallback implements SDKRequest {
        final OnCompleteListener listener;
        final boolean[] done;
        final int[] resultCode;
        final Object[] result;
        final UrbanModeManager manager;

        GetUrbanInfoSyncCallback(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
            this.manager = urbanModeManager;
            this.done = done;
            this.resultCode = resultCode;
            this.result = result;
            this.listener = onCompleteListener;
        }

        @Override
        public void onResult(int code, Object obj) {
            this.done[0] = true;
            this.resultCode[0] = code;
            this.result[0] = obj;
            L.d();
            if (this.manager.getRequestManager() != null) {
                this.manager.getRequestManager().getBandRequestThread().checkRetry();
                this.manager.getRequestManager().getListenerManager().removeUrbanSyncRequestListener();
            }
            OnCompleteListener onCompleteListener = this.listener;
            if (onCompleteListener != null) {
                onCompleteListener.onResult(this.resultCode[0], this.result[0]);
            }
        }
    }

    /**
     * Like GetUrbanInfoSyncCallback, but removes the PPG sync request listener.
     */
    static class GetUrbanPPGInfoSyncCallback implements SDKRequest {
        final OnCompleteListener listener;
        final boolean[] done;
        final int[] resultCode;
        final Object[] result;
        final UrbanModeManager manager;

        GetUrbanPPGInfoSyncCallback(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
            this.manager = urbanModeManager;
            this.done = done;
            this.resultCode = resultCode;
            this.result = result;
            this.listener = onCompleteListener;
        }

        @Override
        public void onResult(int code, Object obj) {
            this.done[0] = true;
            this.resultCode[0] = code;
            this.result[0] = obj;
            L.d();
            if (this.manager.getRequestManager() != null) {
                this.manager.getRequestManager().getBandRequestThread().checkRetry();
                this.manager.getRequestManager().getListenerManager().removeUrbanPPGSyncRequestListener();
            }
            OnCompleteListener onCompleteListener = this.listener;
            if (onCompleteListener != null) {
                onCompleteListener.onResult(this.resultCode[0], this.result[0]);
            }
        }
    }

    /**
     * Like GetUrbanInfoSyncCallback, but removes the sleep sync request listener, and it logs the
     * request manager reference before the null check.
     */
    static class GetUrbanSleepSyncCallback implements SDKRequest {
        final OnCompleteListener listener;
        final boolean[] done;
        final int[] resultCode;
        final Object[] result;
        final UrbanModeManager manager;

        GetUrbanSleepSyncCallback(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
            this.manager = urbanModeManager;
            this.done = done;
            this.resultCode = resultCode;
            this.result = result;
            this.listener = onCompleteListener;
        }

        @Override
        public void onResult(int code, Object obj) {
            this.done[0] = true;
            this.resultCode[0] = code;
            this.result[0] = obj;
            L.d("getRequestManager() : " + this.manager.getRequestManager());
            if (this.manager.getRequestManager() != null) {
                this.manager.getRequestManager().getBandRequestThread().checkRetry();
                this.manager.getRequestManager().getListenerManager().removeUrbanSleepSyncRequestListener();
            }
            OnCompleteListener onCompleteListener = this.listener;
            if (onCompleteListener != null) {
                onCompleteListener.onResult(this.resultCode[0], this.result[0]);
            }
        }
    }

    /**
     * Same steps as SetUrbanGoalStepCallback, used for getUrbanInfo; no sync listener is removed.
     */
    static class GetUrbanInfoCallback implements SDKRequest {
        final OnCompleteListener listener;
        final boolean[] done;
        final int[] resultCode;
        final Object[] result;
        final UrbanModeManager manager;

        GetUrbanInfoCallback(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
            this.manager = urbanModeManager;
            this.done = done;
            this.resultCode = resultCode;
            this.result = result;
            this.listener = onCompleteListener;
        }

        @Override
        public void onResult(int code, Object obj) {
            this.done[0] = true;
            this.resultCode[0] = code;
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

    /**
     * Replaces the raw reply with an int status before notifying the listener, while still storing
     * the raw object in result.
     */
    static class GetSleepStatusCallback implements SDKRequest {
        final OnCompleteListener listener;
        final boolean[] done;
        final int[] resultCode;
        final Object[] result;
        final UrbanModeManager manager;

        GetSleepStatusCallback(UrbanModeManager urbanModeManager, boolean[] done, int[] resultCode, Object[] result, OnCompleteListener onCompleteListener) {
            this.manager = urbanModeManager;
            this.done = done;
            this.resultCode = resultCode;
            this.result = result;
            this.listener = onCompleteListener;
        }

        @Override
        public void onResult(int code, Object obj) {
            this.done[0] = true;
            this.resultCode[0] = code;
            this.result[0] = obj;
            // -1 when the band sent no status
            int sleepStatus = -1;
            if (this.result[0] != null) {
                // The cast requires a non-null reply to be an Integer; any other type throws
                // ClassCastException here, before checkRetry and the listener run.
                sleepStatus = ((Integer) this.result[0]).intValue();
            }
            L.d("sleepStatus = " + sleepStatus);
            if (this.manager.getRequestManager() != null) {
                this.manager.getRequestManager().getBandRequestThread().checkRetry();
            }
            OnCompleteListener onCompleteListener = this.listener;
            if (onCompleteListener != null) {
                // The listener gets the boxed status, not obj; a null reply arrives as -1 together
                // with the original code.
                onCompleteListener.onResult(this.resultCode[0], Integer.valueOf(sleepStatus));
            }
        }
    }

    /**
     * Holds only the manager because setTimeOffSet has no caller listener; onResult ignores code
     * and obj and only runs checkRetry.
     */
    static class SetTimeOffSetCallback implements SDKRequest {
        final UrbanModeManager manager;

        SetTimeOffSetCallback(UrbanModeManager urbanModeManager) {
            this.manager = urbanModeManager;
        }

        @Override
        public void onResult(int code, Object obj) {
            if (this.manager.getRequestManager() != null) {
                this.manager.getRequestManager().getBandRequestThread().checkRetry();
            }
        }
    }
}
