package com.alronor.wearable.band.sdk.core;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

/**
 * Response callback for the goalNoti overload that takes achievement and goal, which also uses
 * command 120.
 */
class NotificationManager$7 implements SDKRequest {
	final NotificationManager manager;
	final int[] responseFlag;
	final OnCompleteListener onComplete;
	final Object resultValues[];
	final boolean[] isSuccess;

	NotificationManager$7(NotificationManager nm,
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
		// Set to true on any response; callers decide success from the flag passed to onComplete.
		isSuccess[0] = true;
		responseFlag[0] = i;
		resultValues[0] = obj;
		if(manager.getRequestManager() != null) {
			// Runs before the caller callback, so the queue advances even if the caller throws.
			manager.getRequestManager().getBandRequestThread().checkRetry();
		}
		if(onComplete != null) {
			onComplete.onResult(responseFlag[0], resultValues[0]);
		}
	}
}
