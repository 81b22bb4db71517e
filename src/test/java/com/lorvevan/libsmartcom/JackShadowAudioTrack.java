/*
 * Robolectric AudioTrack shadow: each 16-bit write goes to the static meter, then the writing
 * thread sleeps as long as the samples would play, counting two shorts per frame.
 */
package com.lorvevan.libsmartcom;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import devices.jack.JackMeter;

/**
 * Hands 16-bit writes to the jack meter stand-in and takes as long as playing them would.
 */
@Implements(AudioTrack.class)
public class JackShadowAudioTrack extends ShadowAudioTrack {

	public static volatile JackMeter meter;

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
		// Read once, so a close() that clears the field between the check and the call cannot
		// cause a call on null.
		JackMeter m = meter;
		if (m != null)
			m.onPhoneAudio(audioData, offsetInShorts, sizeInShorts);
		try {
			Thread.sleep(sizeInShorts / 2 * 1000L / JackMeter.SAMPLE_RATE);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return sizeInShorts;
	}
}
