package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Response callback for setScheduleNotification; like the SMS callback, it clears sync data before
 * advancing the queue.
 */
class NotificationManager$5 implements SDKRequest {
	final NotificationManager manager;
	final int[] responseFlag;
	final OnCompleteListener onComplete;
	final Object resultValues[];
	final boolean[] isSuccess;

	NotificationManager$5(NotificationManager nm,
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
			// The order matters: sync data is removed first, then the request thread checks for a
			// retry.
			manager.getRequestManager().removeSyncData();
			manager.getRequestManager().getBandRequestThread().checkRetry();
		}
		if(onComplete != null) {
			// The int cast has no effect; responseFlag already holds an int.
			onComplete.onResult((int)responseFlag[0], resultValues[0]);
		}
	}
}
