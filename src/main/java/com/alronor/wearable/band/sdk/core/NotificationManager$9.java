package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Response callback for batteryInfoReq (command 124); the band's reply is passed to onComplete as
 * an Object.
 */
class NotificationManager$9 implements SDKRequest {
	final NotificationManager manager;
	final int[] responseFlag;
	final OnCompleteListener onComplete;
	final Object[] resultValues;
	final boolean[] isSuccess;

	NotificationManager$9(NotificationManager nm,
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
		// Set on any reply; the values object is forwarded without being inspected.
		isSuccess[0] = true;
		responseFlag[0] = flag;
		resultValues[0] = values;
		if (manager.getRequestManager() != null) {
			// Advances the request thread before the caller sees the battery result.
			manager.getRequestManager().getBandRequestThread().checkRetry();
		}
		if (onComplete != null) {
			onComplete.onResult(responseFlag[0], resultValues[0]);
		}
	}
}
