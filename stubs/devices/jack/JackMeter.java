/*
 * Stand-in for a glucose meter plugged into the phone's headset jack (no device can be had here).
 * It hears what the phone plays (stereo PCM: power tone on the right channel, commands on the
 * left) and answers through the microphone line, sample by sample, at the real sample rate.
 * Tests wire onPhoneAudio to the AudioTrack writes and readMic to the AudioRecord reads.
 */
package devices.jack;

import java.util.ArrayDeque;

public abstract class JackMeter {

	public static final int SAMPLE_RATE = 44100;

	private final ArrayDeque<short[]> micQueue = new ArrayDeque<>();
	private short[] micCur = null;
	private int micPos = 0;
	private long micStartNs = 0;
	private final RealClock clock = new RealClock();
	private long micDelivered = 0;

	protected volatile boolean powered = false;

	/** Queues samples for the microphone line. */
	protected synchronized void play(short[] aSamples) {
		micQueue.add(aSamples);
	}

	/** Microphone samples, paced to SAMPLE_RATE; silence when the meter says nothing. */
	public int readMic(short[] aBuf, int aOff, int aLen) {
		synchronized (this) {
			for (int i = 0; i < aLen; i++) {
				if (micCur == null || micPos >= micCur.length) {
					micCur = micQueue.poll();
					micPos = 0;
				}
				aBuf[aOff + i] = micCur == null ? 0 : micCur[micPos++];
			}
			if (micStartNs == 0)
				micStartNs = clock.nanos();
			micDelivered += aLen;
		}
		long lDueNs = micStartNs + micDelivered * 1000000000L / SAMPLE_RATE;
		long lWaitMs = (lDueNs - clock.nanos()) / 1000000L;
		if (lWaitMs > 0) {
			try {
				Thread.sleep(lWaitMs);
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return aLen;
	}

	/** One write of the phone's stereo PCM (interleaved left, right). */
	public void onPhoneAudio(short[] aStereo, int aOff, int aLen) {
		int nFrames = aLen / 2;
		short[] aLeft = new short[nFrames];
		long lRight = 0;
		long lLeft = 0;
		for (int i = 0; i < nFrames; i++) {
			aLeft[i] = aStereo[aOff + 2 * i];
			lLeft += Math.abs(aLeft[i]);
			lRight += Math.abs(aStereo[aOff + 2 * i + 1]);
		}
		if (nFrames == 0)
			return;
		if (lRight / nFrames > 1000 && !powered) {
			powered = true;
			onPowered();
		}
		if (lLeft / nFrames > 0) {
			int[] aPacket = decode(aLeft);
			if (aPacket.length > 0)
				onPhonePacket(aPacket);
		}
	}

	protected void onPowered() {
	}

	protected abstract int[] decode(short[] aLeft);

	protected abstract void onPhonePacket(int[] aPacket);

	/** Wall time; runs on when a test framework holds the platform clock still. */
	private static class RealClock {
		long nanos() {
			return java.time.Clock.systemUTC().millis() * 1000000L;
		}
	}
}
