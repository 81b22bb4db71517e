/*
 * Sends exercise commands to the band through the inherited buildPacket and sendRequest, each
 * tagged with its own command byte, with any arguments in an Object array. Every request passes an
 * SDKRequest whose onResult first calls checkRetry on the request manager's band request thread,
 * when a request manager exists. It then forwards the result code and object unchanged to the
 * caller's OnCompleteListener, if one was given. The band exercise listener is registered and
 * cleared through the request manager's listener manager, which the exercise sync reply also uses
 * to drop its request listener.
 */
package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.BandExerciseListener;
import com.alronor.wearable.band.sdk.core.interfaces.ExerciseMode;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;
import com.alronor.wearable.band.sdk.core.item.ExerciseGoalItem;

/**
 * <p>
 * Sends exercise requests to the band and manages the band exercise listener.
 * </p>
 */
class ExerciseManager extends BaseBandManager implements ExerciseMode {

	public ExerciseManager(Context context, PWB_SDKManager manager) {
		super(context, manager);
	}

	/**
	 * get exercise status and exercise goal to band
	 * 
	 */
	@Override
	public void getExerciseStatus(final OnCompleteListener listener) {
		L.e("getExerciseStatus");
		// done, code and data are single-element arrays so the anonymous callback can write to them;
		// nothing reads them after it.
		final boolean[] done = {false};
		final int[] code = new int[1];
		final Object[] data = new Object[1];
		Object[] items = new Object[1];

		try {
			// The command byte 0x3E goes both to sendRequest and to buildPacket. items holds a
			// single null element rather than being null, unlike requestExercisePPG and
			// stopExercise, which pass null.
			sendRequest((byte) 0x3E, buildPacket((byte) 0x3E, items),
					new SDKRequest() {
						@Override
						public void onResult(int result, Object obj) {
							done[0] = true;
							code[0] = result;
							data[0] = obj;

							L.d();
							
							if (getRequestManager() != null) {
								// checkRetry runs on every reply before the listener, even when
								// listener is null.
								getRequestManager().getBandRequestThread().checkRetry();
							}
							
							if (listener != null) listener.onResult(code[0], data[0]);
						}
					}, 3, 1000);
		} catch (Exception e) {
			// Any exception from building or sending is printed and not rethrown to the caller.
			e.printStackTrace();
		}
	}

	/**
	 * get exercise computing status band's to mobile
	 * 
	 */
	@Override
	public void getExerciseSync(final ExerciseModeState state,
			final OnCompleteListener listener) {
		L.d("getExerciseSync");
		final boolean[] done = {false};
		final int[] code = new int[1];
		final Object[] data = new Object[1];
		// The exercise state is the only packet item.
		Object[] items = { state };

		try {
			sendRequest((byte) 0x40, buildPacket((byte) 0x40, items),
					new SDKRequest() {
						@Override
						public void onResult(int result, Object obj) {
							done[0] = true;
							code[0] = result;
							data[0] = obj;

							L.d("OnCompleteListener : " + listener);
							
							if (getRequestManager() != null) {
								getRequestManager().getBandRequestThread().checkRetry();
								// Unlike the other replies, this one also removes the exercise
								// sync request listener from the listener manager.
								getRequestManager().getListenerManager().removeExerciseSyncRequestListener(); 
							}
							
							if (listener != null) listener.onResult(code[0], data[0]);
						}
					}, 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get exercise computing status band's to mobile, send to band
	 * 
	 */
	@Override
	public void getExercisingSync(final ExerciseModeState state,
			final OnCompleteListener listener) {
		L.d("getExercisingSync");
		final boolean[] done = {false};
		final int[] code = new int[1];
		final Object[] data = new Object[1];
		Object[] items = { state };

		try {
			// Same path as getExerciseSync but with command 0x3C; this reply leaves the exercise
			// sync request listener in place.
			sendRequest((byte) 0x3C, buildPacket((byte) 0x3C, items),
					new SDKRequest() {
						@Override
						public void onResult(int result, Object obj) {
							done[0] = true;
							code[0] = result;
							data[0] = obj;

							L.d();
							if (getRequestManager() != null) getRequestManager().getBandRequestThread().checkRetry();
							if (listener != null) listener.onResult(code[0], data[0]);
						}
					}, 3, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * register band exercise callback handler
	 */
	@Override
	public void registerBandExerciseListener(BandExerciseListener listener) {
		// Registration is skipped without error when the listener manager is null.
		L.d(getRequestManager());
		
		// getRequestManager() is not null-checked here, unlike in the reply callbacks.
		if (getRequestManager().getListenerManager() != null)
			getRequestManager().getListenerManager().regiterBandExcerciseListener(listener);
	}

	/**
	 * request exercise PPG result from band
	 * 
	 */
	@Override
	public void requestExercisePPG(final OnCompleteListener listener) {
		L.e("requestExercisePPG");

		final boolean[] done = {false};
		final int[] code = new int[1];
		final Object[] data = new Object[1];

		try {
			// This command carries no items, so buildPacket receives null.
			sendRequest((byte) 0x46, buildPacket((byte) 0x46, null),
					new SDKRequest() {
						@Override
						public void onResult(int result, Object obj) {
							done[0] = true;
							code[0] = result;
							data[0] = obj;

							L.d();
							
							if (getRequestManager() != null) getRequestManager().getBandRequestThread().checkRetry();
							if (listener != null) listener.onResult(code[0], data[0]);
						}
					}, 3, 1000); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * start exercise
	 */
	@Override
	public void startExercise(ExerciseGoalItem item, final float weight,
			final OnCompleteListener listener) {
		final boolean[] done = {false};
		final int[] code = new int[1];
		final Object[] data = new Object[1];
		// weight is autoboxed to a Float so it can sit beside the goal item in the Object array;
		// this request passes 15000 where the other requests pass 1000.
		Object[] items = { item, weight };
		
		try {
			sendRequest((byte) 0x34, buildPacket((byte) 0x34, items),
					new SDKRequest() {

						@Override
						public void onResult(int result, Object obj) {
							done[0] = true;
							code[0] = result;
							data[0] = obj;
							L.d(code[0]);
							if (getRequestManager() != null) getRequestManager().getBandRequestThread().checkRetry();
							if (listener != null) listener.onResult(code[0], data[0]);
						}
					}, 3, 15000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * stop exercise
	 */
	@Override
	public void stopExercise(final OnCompleteListener listener) {

		final boolean[] done = {false};
		final int[] code = new int[1];
		final Object[] data = new Object[1];

		// Unlike the other requests, this call has no try block, so an exception from buildPacket
		// or sendRequest reaches the caller.
		sendRequest((byte) 0x36, buildPacket((byte) 0x36, null),
				new SDKRequest() {

					@Override
					public void onResult(int result, Object obj) {
						done[0] = true;
						code[0] = result;
						data[0] = obj;

						if (getRequestManager() != null) getRequestManager().getBandRequestThread().checkRetry();
						if (listener != null) listener.onResult(code[0], data[0]);
						
					}
				}, 3, 1000);
	}

	/**
	 * unregister band exercise callback handler
	 */
	@Override
	public void unRegisterBandExerciseListener() {
		// Clears the band exercise listener through the same listener manager that
		// registerBandExerciseListener uses, and does nothing when that manager is null.
		if (getRequestManager().getListenerManager() != null)
			getRequestManager().getListenerManager().unRegisterBandExcerciseListener();
	}
}
