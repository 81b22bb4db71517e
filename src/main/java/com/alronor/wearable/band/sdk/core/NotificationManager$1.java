package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Response callback for the callRinging request; it records the result, advances the request
 * queue, then notifies the caller.
 */
class NotificationManager$1 implements SDKRequest {
    final NotificationManager manager; 
    final int[] responseFlag;
    final OnCompleteListener onComplete;
    final Object[] resultValues;
    final boolean[] isSuccess;
	
	NotificationManager$1(NotificationManager nm, 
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
		// This is set to true on any response, whatever its flag, so it marks "answered", not
		// "succeeded".
		isSuccess[0] = true;
		responseFlag[0] = flag;
		resultValues[0] = values;
		if (manager.getRequestManager() != null) {
			// checkRetry runs before the caller is notified, so the request thread moves on even
			// if the caller's listener throws.
			manager.getRequestManager().getBandRequestThread().checkRetry();
		}
		if (onComplete != null) {
			onComplete.onResult(responseFlag[0], resultValues[0]);
		}
	}
}
