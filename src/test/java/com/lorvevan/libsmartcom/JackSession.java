package com.lorvevan.libsmartcom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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
			System.err.println("STATE " + msg.arg1 + " " + System.currentTimeMillis() % 100000);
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

	/** Runs the main looper until the state shows up or the time is over. */
	boolean waitFor(int aState, long aTimeoutMs) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + aTimeoutMs;
		while (System.currentTimeMillis() < lEnd) {
			ShadowLooper.idleMainLooper();
			if (states.contains(aState))
				return true;
			Thread.sleep(10);
		}
		return false;
	}

	void close() {
		LibComSmart.stopSmartCom();
		JackShadowAudioTrack.meter = null;
		ShadowAudioRecord.clearSource();
	}
}
