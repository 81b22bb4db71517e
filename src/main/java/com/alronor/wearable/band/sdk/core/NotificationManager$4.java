package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Response callback for setSmsNotification; unlike the plain callbacks, it also clears sync data.
 */
class NotificationManager$4 implements SDKRequest {
	final NotificationManager manager;
	final int[] responseFlag;
	final OnCompleteListener onComplete;
	final Object resultValues[];
	final boolean[] isSuccess;
	
	NotificationManager$4(NotificationManager nm,
			boolean[] isSuccess,
			int[] responseFlag,
			Object[] resultValue,
			OnCompleteListener onComplete) {
		this.manager = nm;
		this.isSuccess = isSuccess;
		this.responseFlag = responseFlag;
		this.resultValues = resultValue;
		this.onComplete = onComplete;
	}

	@Override
	public void onResult(int i, Object obj)
	{
		isSuccess[0] = true;
		responseFlag[0] = i;
		resultValues[0] = obj;
		if(manager.getRequestManager() != null) {
			// removeSyncData runs before checkRetry, so cleanup finishes before the next queued
			// request is handled.
			manager.getRequestManager().removeSyncData();
			manager.getRequestManager().getBandRequestThread().checkRetry();
		}
		// A null onComplete is allowed; the result is then only kept in the holder arrays.
		if(onComplete != null) {
			onComplete.onResult(responseFlag[0], resultValues[0]);
		}
	}
}
