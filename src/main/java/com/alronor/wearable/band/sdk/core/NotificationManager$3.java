package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Response callback for the sms request; its behaviour matches the other plain notification
 * callbacks.
 */
class NotificationManager$3 implements SDKRequest {
	final NotificationManager manager;
	final int[] responseFlag;
	final OnCompleteListener onComplete;
	final Object resultValues[];
	final boolean[] isSuccess;
	
	NotificationManager$3(NotificationManager nm,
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
		// The holders are written before the queue advances, so they already hold this result when
		// onComplete runs.
		isSuccess[0] = true;
		responseFlag[0] = i;
		resultValues[0] = obj;
		if(manager.getRequestManager() != null) {
			// If getRequestManager returns null, the request thread is not advanced, but the caller is
			// still notified.
			manager.getRequestManager().getBandRequestThread().checkRetry();
		}
		if(onComplete != null) {
			onComplete.onResult(responseFlag[0], resultValues[0]);
		}
	}
}
