/*
 * Sends notification requests to the band and passes each reply back to the caller. Every request
 * method puts its arguments in a params array and turns them into bytes with buildPacket under a
 * command byte. It then passes those bytes, the same command byte and a new callback to
 * sendRequest. When the reply arrives, the callback stores it in one-element holders made by that
 * call, calls checkRetry on the band request thread, and forwards the flag and value to the
 * caller's OnCompleteListener. Listener registration is passed on to the request manager's
 * listener manager.
 */
package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.BandNotificationListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandNotifications;
import com.alronor.wearable.band.sdk.core.interfaces.BandRejectCallListener;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.item.ExerciseGoalItem;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;

class NotificationManager extends BaseBandManager implements
		BandNotifications {

	/**
	 * buildPacket, sendRequest and getRequestManager are not defined here and come from the
	 * BaseBandManager chain, which receives this context and SDK manager.
	 */
	public NotificationManager(Context context, PWB_SDKManager wearableSdkController) {
		super(context, wearableSdkController);
	}

	@Override
	public void appNoti(final OnCompleteListener onComplete) {
		// One-element arrays let the callback write its outcome into state created by this call;
		// done starts false and becomes true only when onResult runs.
		final boolean[] done = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		// No arguments are sent, but params still has one element, which is null.
		final Object[] params = new Object[1];
		try {
			byte[] sendData = buildPacket(
					(byte) 122, params);
			// The command byte passed here must match the one given to buildPacket, so change both
			// together.
			sendRequest((byte) 122,
					sendData, new AppNotiCallback(this, done,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			// If buildPacket throws, no callback has been created yet, so onComplete is never
			// called and the error is only printed.
			e.printStackTrace();
		}
	}

	@Override
	public void batteryInfoReq(final OnCompleteListener onComplete) {
		final boolean[] done = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		// Same flow as appNoti, with a different command byte and BatteryInfoReqCallback.
		final Object[] params = new Object[1];
		try {
			byte[] sendData = buildPacket(
					(byte) 124, params);
			sendRequest(
					(byte) 124,
					sendData, new BatteryInfoReqCallback(this, done,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callOffhook(final OnCompleteListener onComplete) {
		final boolean[] done = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		// No call state is sent here; compare callRinging, which sends one.
		final Object[] params = new Object[1];
		try {
			byte[] sendData = buildPacket(
					(byte) 114, params);
			sendRequest((byte) 114,
					sendData, new CallOffhookCallback(this, done,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callRinging(final byte[] callState,
			final OnCompleteListener onComplete) {
		final boolean[] done = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		// callState goes in as a single element, not spread into params; a null callState is
		// forwarded as a null element.
		final Object[] params = new Object[]{callState};

		try {
			byte[] sendData = buildPacket(
					(byte) 112, params);
			sendRequest((byte) 112, sendData,
					new CallRingingCallback(this, done,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void goalNoti(final int achievement,
			final ExerciseGoalItem exerciseGoal, 
			final OnCompleteListener onComplete) {
		final boolean[] done = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		// achievement is autoboxed to Integer; buildPacket gets the elements in the order
		// achievement, then exerciseGoal.
		final Object[] params = new Object[]{achievement, exerciseGoal};
		try {
			byte[] sendData = buildPacket(
					(byte) 120, params);
			sendRequest((byte) 120,
					sendData, new GoalNotiAchievementCallback(this, done,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares command 120 with the achievement overload, but sends a single null parameter and
	 * reports through GoalNotiCallback.
	 */
	@Override
	public void goalNoti(final OnCompleteListener onComplete) {
		final boolean[] done = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		final Object[] params = new Object[1];
		try {
			byte[] sendData = buildPacket(
					(byte) 120, params);
			sendRequest((byte) 120,
					sendData, new GoalNotiCallback(this, done,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void registerBandNotificationListener(
			BandNotificationListener bandNotificationListener) {
		// If there is no listener manager, the listener is dropped and the caller gets no signal.
		if (getRequestManager().getListenerManager() != null) {
			getRequestManager().getListenerManager()
			.registerNotificationListener(bandNotificationListener);
		}
	}

	@Override
	public void registerBandRejectCallListener(
			BandRejectCallListener bandRejectCallListener) {
		// Same null guard as the notification listener; a reject-call listener registered while
		// the listener manager is null is lost.
		if (getRequestManager().getListenerManager() != null) {
			getRequestManager().getListenerManager()
			.registerBandRejectCallListener(bandRejectCallListener);
		}
	}

	@Override
	public void setScheduleNotification(final byte[] address,
			final OnCompleteListener onComplete) {
		L.d("setScheduleText");
		final boolean[] done = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		// address is passed as one element; buildPacket decides how its bytes are laid out for
		// command -100.
		final Object[] params = new Object[]{address};
		try {
			byte[] sendData = buildPacket(
					(byte) -100,
					params);
			sendRequest(
					(byte) -100,
					sendData, new SetScheduleNotificationCallback(this, done,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setSmsNotification(final byte[] address,
			final OnCompleteListener onComplete) {
		L.d("setSmsText");
		final boolean[] done = { false };
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		// Like setScheduleNotification, but with command -104 and a callback that also calls
		// removeSyncData.
		final Object[] params = new Object[] { address };
		try {
			byte[] sendData = buildPacket((byte) -104, params);
			sendRequest((byte) -104, sendData, new SetSmsNotificationCallback(this, done,
					responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sms(final OnCompleteListener onComplete) {
		final boolean[] done = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		// Single null parameter, like appNoti and the no-argument goalNoti.
		final Object[] params = new Object[1];
		try {
			byte[] sendData = buildPacket(
					(byte) 116, params);
			sendRequest((byte) 116,
					sendData, new SmsCallback(this, done,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void unRegisterBandNotificationListener() {
		if (getRequestManager().getListenerManager() != null) {
			// Takes no argument, so it clears whatever notification listener the listener manager
			// holds; it does nothing when there is no listener manager.
			getRequestManager().getListenerManager()
			.unrRegiterBandNotificationListener();
		}
	}

	@Override
	public void unRegisterBandRejectCallListener() {
		if (getRequestManager().getListenerManager() != null) {
			// Mirror of registerBandRejectCallListener, with the same silent no-op when there is
			// no listener manager.
			getRequestManager().getListenerManager()
			.unRegisterBandRejectCallListener();
		}
	}

	/**
	 * A new instance and new holders are made for each request, so holders are never shared
	 * between two requests.
	 */
	static class CallRingingCallback implements SDKRequest {
	    final NotificationManager manager; 
	    final int[] responseFlag;
	    final OnCompleteListener onComplete;
	    final Object[] resultValues;
	    final boolean[] done;

		CallRingingCallback(NotificationManager nm, 
				boolean[] done,
				int[] responseFlag,
				Object[] resultValue,
				OnCompleteListener onComplete) {
			this.manager = nm;
			this.done = done;
			this.responseFlag = responseFlag;
			this.resultValues = resultValue;
			this.onComplete = onComplete;
		}

		@Override
		public void onResult(final int flag, Object values) {
			// Fills the holders before anything else, so the caller's arrays reflect the reply
			// even if a later step throws.
			done[0] = true;
			responseFlag[0] = flag;
			resultValues[0] = values;
			if (manager.getRequestManager() != null) {
				// checkRetry runs before the caller is notified, so the request thread is advanced
				// even if onComplete throws.
				manager.getRequestManager().getBandRequestThread().checkRetry();
			}
			if (onComplete != null) {
				// Reads back the values just stored, so the caller receives exactly the flag and
				// values passed in.
				onComplete.onResult(responseFlag[0], resultValues[0]);
			}
		}
	}

	/**
	 * Same reply handling as CallRingingCallback, used for command 114.
	 */
	static class CallOffhookCallback implements SDKRequest {
		final NotificationManager manager;
		final int[] responseFlag;
		final OnCompleteListener onComplete;
		final Object[] resultValues;
		final boolean[] done;

		CallOffhookCallback(NotificationManager nm,
				boolean[] done,
				int[] responseFlag,
				Object[] resultValue,
				OnCompleteListener onComplete) {
			this.manager = nm;
			this.done = done;
			this.responseFlag = responseFlag;
			this.resultValues = resultValue;
			this.onComplete = onComplete;
		}

		@Override
		public void onResult(final int flag, Object values) {
			done[0] = true;
			responseFlag[0] = flag;
			resultValues[0] = values;
			if (manager.getRequestManager() != null) {
				manager.getRequestManager().getBandRequestThread().checkRetry();
			}
			if (onComplete != null) {
				// A null onComplete is allowed; the reply is then only kept in the holders.
				onComplete.onResult(responseFlag[0], resultValues[0]);
			}
		}
	}

	/**
	 * Same reply handling as CallRingingCallback, used for command 116.
	 */
	static class SmsCallback implements SDKRequest {
		final NotificationManager manager;
		final int[] responseFlag;
		final OnCompleteListener onComplete;
		final Object resultValues[];
		final boolean[] done;

		SmsCallback(NotificationManager nm,
				boolean[] done,
				int[] responseFlag,
				Object[] resultValue,
				OnCompleteListener onComplete) {
			this.manager = nm;
			this.done = done;
			this.responseFlag = responseFlag;
			this.resultValues = resultValue;
			this.onComplete = onComplete;
		}

		@Override
		public void onResult(int flag, Object values)
		{
			done[0] = true;
			responseFlag[0] = flag;
			resultValues[0] = values;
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

	/**
	 * The only callbacks that also call removeSyncData are this one and
	 * SetScheduleNotificationCallback.
	 */
	static class SetSmsNotificationCallback implements SDKRequest {
		final NotificationManager manager;
		final int[] responseFlag;
		final OnCompleteListener onComplete;
		final Object resultValues[];
		final boolean[] done;

		SetSmsNotificationCallback(NotificationManager nm,
				boolean[] done,
				int[] responseFlag,
				Object[] resultValue,
				OnCompleteListener onComplete) {
			this.manager = nm;
			this.done = done;
			this.responseFlag = responseFlag;
			this.resultValues = resultValue;
			this.onComplete = onComplete;
		}

		@Override
		public void onResult(int flag, Object values)
		{
			done[0] = true;
			responseFlag[0] = flag;
			resultValues[0] = values;
			if(manager.getRequestManager() != null) {
				// removeSyncData runs before checkRetry; both are skipped when there is no request
				// manager, while the caller is still notified.
				manager.getRequestManager().removeSyncData();
				manager.getRequestManager().getBandRequestThread().checkRetry();
			}
			if(onComplete != null) {
				onComplete.onResult(responseFlag[0], resultValues[0]);
			}
		}
	}

	/**
	 * Same as SetSmsNotificationCallback, used for command -100.
	 */
	static class SetScheduleNotificationCallback implements SDKRequest {
		final NotificationManager manager;
		final int[] responseFlag;
		final OnCompleteListener onComplete;
		final Object resultValues[];
		final boolean[] done;

		SetScheduleNotificationCallback(NotificationManager nm,
				boolean[] done,
				int[] responseFlag,
				Object[] resultValue,
				OnCompleteListener onComplete) {
			this.manager = nm;
			this.done = done;
			this.responseFlag = responseFlag;
			this.resultValues = resultValue;
			this.onComplete = onComplete;
		}

		@Override
		public void onResult(int flag, Object values)
		{
			done[0] = true;
			responseFlag[0] = flag;
			resultValues[0] = values;
			if(manager.getRequestManager() != null) {
				manager.getRequestManager().removeSyncData();
				manager.getRequestManager().getBandRequestThread().checkRetry();
			}
			if(onComplete != null) {
				onComplete.onResult(responseFlag[0], resultValues[0]);
			}
		}
	}

	/**
	 * Used by the no-argument goalNoti; it handles the reply the same way as the achievement
	 * variant.
	 */
	static class GoalNotiCallback implements SDKRequest {
		final NotificationManager manager;
		final int[] responseFlag;
		final OnCompleteListener onComplete;
		final Object[] resultValues;
		final boolean[] done;

		GoalNotiCallback(NotificationManager nm,
				boolean[] done,
				int[] responseFlag,
				Object[] resultValue,
				OnCompleteListener onComplete) {
			this.manager = nm;
			this.done = done;
			this.responseFlag = responseFlag;
			this.resultValues = resultValue;
			this.onComplete = onComplete;
		}

		@Override
		public void onResult(final int flag, Object values) {
			done[0] = true;
			responseFlag[0] = flag;
			resultValues[0] = values;
			if (manager.getRequestManager() != null) {
				manager.getRequestManager().getBandRequestThread().checkRetry();
			}
			if (onComplete != null) {
				onComplete.onResult(responseFlag[0], resultValues[0]);
			}
		}
	}

	/**
	 * Used by goalNoti with an achievement and exercise goal; it handles the reply the same way as
	 * GoalNotiCallback.
	 */
	static class GoalNotiAchievementCallback implements SDKRequest {
		final NotificationManager manager;
		final int[] responseFlag;
		final OnCompleteListener onComplete;
		final Object resultValues[];
		final boolean[] done;

		GoalNotiAchievementCallback(NotificationManager nm,
				boolean[] done,
				int[] responseFlag,
				Object[] resultValue,
				OnCompleteListener onComplete) {
			this.manager = nm;
			this.done = done;
			this.responseFlag = responseFlag;
			this.resultValues = resultValue;
			this.onComplete = onComplete;
		}

		@Override
		public void onResult(int flag, Object values)
		{
			done[0] = true;
			responseFlag[0] = flag;
			resultValues[0] = values;
			if(manager.getRequestManager() != null) {
				manager.getRequestManager().getBandRequestThread().checkRetry();
			}
			if(onComplete != null) {
				onComplete.onResult(responseFlag[0], resultValues[0]);
			}
		}
	}

	/**
	 * Handles the reply to command 122 with the same steps: fill holders, checkRetry, notify.
	 */
	static class AppNotiCallback implements SDKRequest {
		final NotificationManager manager;
		final int[] responseFlag;
		final OnCompleteListener onComplete;
		final Object[] resultValues;
		final boolean[] done;

		AppNotiCallback(NotificationManager nm,
				boolean[] done,
				int[] responseFlag,
				Object[] resultValue,
				OnCompleteListener onComplete) {
			this.manager = nm;
			this.done = done;
			this.responseFlag = responseFlag;
			this.resultValues = resultValue;
			this.onComplete = onComplete;
		}

		@Override
		public void onResult(final int flag, Object values) {
			done[0] = true;
			responseFlag[0] = flag;
			resultValues[0] = values;
			if (manager.getRequestManager() != null) {
				manager.getRequestManager().getBandRequestThread().checkRetry();
			}
			if (onComplete != null) {
				onComplete.onResult(responseFlag[0], resultValues[0]);
			}
		}
	}

	/**
	 * Handles the reply to command 124; whatever values the band returns is passed to onComplete
	 * unchanged.
	 */
	static class BatteryInfoReqCallback implements SDKRequest {
		final NotificationManager manager;
		final int[] responseFlag;
		final OnCompleteListener onComplete;
		final Object[] resultValues;
		final boolean[] done;

		BatteryInfoReqCallback(NotificationManager nm,
				boolean[] done,
				int[] responseFlag,
				Object[] resultValue,
				OnCompleteListener onComplete) {
			this.manager = nm;
			this.done = done;
			this.responseFlag = responseFlag;
			this.resultValues = resultValue;
			this.onComplete = onComplete;
		}

		@Override
		public void onResult(final int flag, Object values) {
			done[0] = true;
			responseFlag[0] = flag;
			resultValues[0] = values;
			if (manager.getRequestManager() != null) {
				manager.getRequestManager().getBandRequestThread().checkRetry();
			}
			if (onComplete != null) {
				// The flag comes straight from the reply; this callback does not check it.
				onComplete.onResult(responseFlag[0], resultValues[0]);
			}
		}
	}
}
