package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.BandNotificationListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandNotifications;
import com.alronor.wearable.band.sdk.core.interfaces.BandRejectCallListener;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.item.ExerciseGoalItem;

/**
 * Sends notification-related commands to the band and exposes listener registration, delegating
 * packet building and sending to BaseBandManager.
 */
class NotificationManager extends BaseBandManager implements
		BandNotifications {

	public NotificationManager(Context context, PWB_SDKManager wearableSdkController) {
		super(context, wearableSdkController);
	}

	@Override
	public void appNoti(final OnCompleteListener onComplete) {
		// The one-element arrays act as mutable holders so the callback object can record the
		// outcome; this method never reads them back.
		final boolean[] isSuccess = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		final Object[] params = new Object[1];
		try {
			byte[] sendData = buildPacket(
					(byte) 122, params);
			// The command byte passed here must match the one given to buildSendPacket, or the
			// response is matched against the wrong request. The 3 and 1000 are passed through
			// unchanged as sendRequest's last two arguments.
			sendRequest((byte) 122,
					sendData, new NotificationManager$8(this, isSuccess,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void batteryInfoReq(final OnCompleteListener onComplete) {
		final boolean[] isSuccess = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		final Object[] params = new Object[1];
		try {
			byte[] sendData = buildPacket(
					(byte) 124, params);
			sendRequest(
					(byte) 124,
					sendData, new NotificationManager$9(this, isSuccess,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callOffhook(final OnCompleteListener onComplete) {
		final boolean[] isSuccess = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		final Object[] params = new Object[1];
		try {
			byte[] sendData = buildPacket(
					(byte) 114, params);
			sendRequest((byte) 114,
					sendData, new NotificationManager$2(this, isSuccess,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void callRinging(final byte[] callState,
			final OnCompleteListener onComplete) {
		final boolean[] isSuccess = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		// The raw callState bytes are the only parameter; how they are encoded is left to
		// buildSendPacket.
		final Object[] params = new Object[]{callState};

		try {
			byte[] sendData = buildPacket(
					(byte) 112, params);
			sendRequest((byte) 112, sendData,
					new NotificationManager$1(this, isSuccess,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void goalNoti(final int achievement,
			final ExerciseGoalItem exerciseGoal, 
			final OnCompleteListener onComplete) {
		final boolean[] isSuccess = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		// The int is autoboxed to Integer inside the Object array, and exerciseGoal is passed as
		// given, null included.
		final Object[] params = new Object[]{achievement, exerciseGoal};
		try {
			byte[] sendData = buildPacket(
					(byte) 120, params);
			sendRequest((byte) 120,
					sendData, new NotificationManager$7(this, isSuccess,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares command byte 120 with the two-argument overload but sends an empty one-slot parameter
	 * array instead of achievement and goal.
	 */
	@Override
	public void goalNoti(final OnCompleteListener onComplete) {
		final boolean[] isSuccess = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		final Object[] params = new Object[1];
		try {
			byte[] sendData = buildPacket(
					(byte) 120, params);
			sendRequest((byte) 120,
					sendData, new NotificationManager$6(this, isSuccess,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void registerBandNotificationListener(
			BandNotificationListener bandNotificationListener) {
		// If the SDK manager has no listener manager yet, registration is silently dropped, so
		// callers must register again once it exists.
		if (getRequestManager().getListenerManager() != null) {
			getRequestManager().getListenerManager()
			.registerNotificationListener(bandNotificationListener);
		}
	}

	@Override
	public void registerBandRejectCallListener(
			BandRejectCallListener bandRejectCallListener) {
		if (getRequestManager().getListenerManager() != null) {
			getRequestManager().getListenerManager()
			.registerBandRejectCallListener(bandRejectCallListener);
		}
	}

	@Override
	public void setScheduleNotification(final byte[] address,
			final OnCompleteListener onComplete) {
		L.d("setScheduleText");
		final boolean[] isSuccess = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		final Object[] params = new Object[]{address};
		try {
			byte[] sendData = buildPacket(
					(byte) -100,
					params);
			sendRequest(
					(byte) -100,
					sendData, new NotificationManager$5(this, isSuccess,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setSmsNotification(final byte[] address,
			final OnCompleteListener onComplete) {
		// The log tag text differs from the method name; search logs for "setSmsText".
		L.d("setSmsText");
		final boolean[] isSuccess = { false };
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		final Object[] params = new Object[] { address };
		try {
			// Sent with byte -104, which is 152 unsigned; its callback also clears sync data.
			byte[] sendData = buildPacket((byte) -104, params);
			sendRequest((byte) -104, sendData, new NotificationManager$4(this, isSuccess,
					responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sms(final OnCompleteListener onComplete) {
		final boolean[] isSuccess = {false};
		final int[] responseFlag = new int[1];
		final Object[] resultValues = new Object[1];
		final Object[] params = new Object[1];
		try {
			byte[] sendData = buildPacket(
					(byte) 116, params);
			sendRequest((byte) 116,
					sendData, new NotificationManager$3(this, isSuccess,
							responseFlag, resultValues, onComplete), 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void unRegisterBandNotificationListener() {
		// Unregistering takes no argument, so it clears whichever notification listener was last
		// registered.
		if (getRequestManager().getListenerManager() != null) {
			getRequestManager().getListenerManager()
			.unrRegiterBandNotificationListener();
		}
	}

	@Override
	public void unRegisterBandRejectCallListener() {
		if (getRequestManager().getListenerManager() != null) {
			getRequestManager().getListenerManager()
			.unRegisterBandRejectCallListener();
		}
	}

}
