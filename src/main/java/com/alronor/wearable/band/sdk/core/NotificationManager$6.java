package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Response callback for the no-argument goalNoti request, which uses command 120.
 */
class NotificationManager$6 implements SDKRequest {
	final NotificationManager manager;
	final int[] responseFlag;
	final OnCompleteListener onComplete;
	final Object[] resultValues;
	final boolean[] isSuccess;

	NotificationManager$6(NotificationManager nm,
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
		// Marks only that a reply arrived; it does not mean the band accepted the request.
		isSuccess[0] = true;
		responseFlag[0] = flag;
		resultValues[0] = values;
		if (manager.getRequestManager() != null) {
			// This moves the band request thread on; skipping it would leave later requests
			// waiting.
			manager.getRequestManager().getBandRequestThread().checkRetry();
		}
		if (onComplete != null) {
			onComplete.onResult(responseFlag[0], resultValues[0]);
		}
	}
}
