package com.lorvevan.libsmartcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.lorvevan.libblecom.BLEComTest;

import devices.jack.JackMeter;

/**
 * Plugs a jack meter stand-in into the phone's audio and collects the states LibComSmart posts.
 */
class JackSession {

	final List<Integer> states = new CopyOnWriteArrayList<>();

	final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			states.add(msg.arg1);
		}
	};

	JackSession(final JackMeter meter) {
		JackShadowAudioTrack.meter = meter;
		ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
				return meter.readMic(audioData, offsetInShorts, sizeInShorts);
			}
		});
		LibCommon.nHeadsetStat = 1;
		LibComSmart.setReceiveDataHandlerSmartEFM(uiHandler);

		Map<String, Object> settings = new HashMap<>();
		settings.put("nonGroup", new HashMap<String, Object>());
		settings.put("group", new HashMap<String, Object>());
		LibComSmart.setEFMDeviceInfo(settings);
	}

	/**
	 * Runs the main looper until the state shows up or the time is over. The Android clock (also
	 * behind System.currentTimeMillis in the app code) is moved on with the real one, which the
	 * library's Timer threads and the meter run on.
	 */
	boolean waitFor(int aState, long aTimeoutMs) throws InterruptedException {
		return waitFor(() -> states.contains(aState), aTimeoutMs);
	}

	boolean waitFor(BooleanSupplier aDone, long aTimeoutMs) throws InterruptedException {
		return BLEComTest.waitFor(aDone, aTimeoutMs);
	}

	void close() {
		LibComSmart.stopSmartCom();
		JackShadowAudioTrack.meter = null;
		ShadowAudioRecord.clearSource();
	}
}
