package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Response callback for callOffhook; it stores the flag and values in the shared holders, then
 * advances the request thread.
 */
class NotificationManager$2 implements SDKRequest {
	final NotificationManager manager;
	final int[] responseFlag;
	final OnCompleteListener onComplete;
	final Object[] resultValues;
	final boolean[] isSuccess;

	NotificationManager$2(NotificationManager nm,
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
	public void onResult(final int flag, Object values) {
		// True on any reply, including error flags; the real outcome is in responseFlag.
		isSuccess[0] = true;
		responseFlag[0] = flag;
		resultValues[0] = values;
		if (manager.getRequestManager() != null) {
			// Called before onComplete so the next queued request is not held up by caller code.
			manager.getRequestManager().getBandRequestThread().checkRetry();
		}
		if (onComplete != null) {
			onComplete.onResult(responseFlag[0], resultValues[0]);
		}
	}
}
