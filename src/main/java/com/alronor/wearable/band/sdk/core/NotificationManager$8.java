package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Response callback for the appNoti request (command 122).
 */
class NotificationManager$8 implements SDKRequest {
	final NotificationManager manager;
	final int[] responseFlag;
	final OnCompleteListener onComplete;
	final Object[] resultValues;
	final boolean[] isSuccess;

	NotificationManager$8(NotificationManager nm,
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
		// Records that a reply arrived, whatever its flag; the flag is kept separately.
		isSuccess[0] = true;
		responseFlag[0] = flag;
		resultValues[0] = values;
		if (manager.getRequestManager() != null) {
			// Skipped only when the SDK manager is null; otherwise the request thread checks for a
			// retry.
			manager.getRequestManager().getBandRequestThread().checkRetry();
		}
		if (onComplete != null) {
			onComplete.onResult(responseFlag[0], resultValues[0]);
		}
	}
}
