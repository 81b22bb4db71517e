package com.lorvevan.libsmartcom;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * EFM audio link to a meter on the headset jack, all static like LibComMSP.
 *
 * Both directions use on-off keying of a tone at LibComPhone.freqOfTone, EFM_BAUD bits a second,
 * framed like a UART: a start bit (tone), 8 data bits least significant first (tone = 1), and
 * two stop bits (silence). The phone plays the power tone on the right channel (when the meter
 * is fed by the phone) and its commands on the left channel of a second track; the meter answers
 * on the microphone line. Received bytes are gathered into '(' ... ')' frames, a frame ending
 * when the line stays quiet for FRAME_GAP_BITS, and each frame is posted to the receive handler
 * as arg2 100 (arg1 = length, obj = char[]); each sent packet is posted as arg2 200.
 */
class LibComEFM {

	private static final String TAG = "LibComEFM";

	static final int EFM_BAUD = 1225;              // 36 samples a bit at 44100
	private static final int STOP_BITS = 2;
	private static final int FRAME_GAP_BITS = 30;
	private static final int FRAME_MAX = 256;

	/**
	 * Pending packet, set by LibComSmart.sendHEX: nSendDataType 100 = space separated hex text,
	 * 200 = ASCII text.
	 */
	public static volatile boolean bSendingData = false;
	public static volatile String sSendBuffer = "";
	public static volatile int nSendDataType = 100;

	private static Handler receiveDataHandler = null;

	private static boolean bUsePower = true;
	private static int bufferSize = 0;

	private static AudioTrack powerAudioTrack = null;
	private static AudioTrack powerAudioTrack1 = null;
	private static AudioTrack dataAudioTrack = null;
	private static LoudnessEnhancer loudnessEnhancer = null;
	private static AudioRecord recorder = null;

	// Each start bumps its generation; a thread runs while its generation is current.
	private static volatile int nPowerGen = 0;
	private static volatile int nSendGen = 0;
	private static volatile int nRecGen = 0;
	private static volatile boolean isRecording = false;
	private static Thread sendThread = null;

	private static RecvDataQue recvDataQue = null;
	private static DataChunk frameChunk = null;

	public static void initialize() {
		bufferSize = AudioRecord.getMinBufferSize(LibComPhone.nRecSamplingRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (bufferSize <= 0)
			bufferSize = LibComPhone.nRecSamplingRate / 10;

		recvDataQue = new RecvDataQue();
		PHLib.LOG(TAG, "initialize bufferSize:" + bufferSize + " freqOfTone:" + LibComPhone.freqOfTone);
	}

	public static void setReceiveDataHandler(Handler aHandler) {
		receiveDataHandler = aHandler;
	}

	public static void setUsePower(boolean aUsePower) {
		bUsePower = aUsePower;
	}

	public static void restoreFilterStep() {
		LibComPhone.nFilterStep = LibComPhone.nFilterStepOrg;
	}

	private static int samplesPerBit() {
		return LibComPhone.nRecSamplingRate / EFM_BAUD;
	}

	private static AudioTrack newStereoTrack() {
		int nBuffer = LibComPhone.DBuffer ? 88200 : 44100;
		return new AudioTrack(AudioManager.STREAM_MUSIC, LibComPhone.nRecSamplingRate, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, nBuffer, AudioTrack.MODE_STREAM);
	}

	/**
	 * Plays the power tone (right channel, one second looped) when the meter takes its supply
	 * from the phone; DPower adds a second track with the same tone.
	 */
	public static void startPower(Context context) {
		stopPower();

		if (!bUsePower)
			return;

		int nRate = LibComPhone.nRecSamplingRate;
		final short[] tone = new short[2 * nRate];
		for (int i = 0; i < nRate; i++) {
			tone[2 * i + 1] = (short) (Math.sin(2 * Math.PI * i * LibComPhone.freqOfTone / nRate) * Short.MAX_VALUE);
		}

		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		am.setMicrophoneMute(false);
		am.setSpeakerphoneOn(false);
		am.setBluetoothScoOn(false);
		am.setMode(AudioManager.MODE_NORMAL);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

		powerAudioTrack = newStereoTrack();
		if (LibComPhone.DPower)
			powerAudioTrack1 = newStereoTrack();

		if (LibComPhone.bUseLoudness) {
			loudnessEnhancer = new LoudnessEnhancer(powerAudioTrack.getAudioSessionId());
			loudnessEnhancer.setTargetGain(LibComPhone.nLoudness);
			loudnessEnhancer.setEnabled(true);
		}

		final int nGen = ++nPowerGen;
		startToneThread(powerAudioTrack, tone, nGen);
		if (powerAudioTrack1 != null)
			startToneThread(powerAudioTrack1, tone, nGen);
	}

	private static void startToneThread(final AudioTrack aTrack, final short[] aTone, final int aGen) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					aTrack.setVolume(LibComPhone.MaximumPowerLevel);
					aTrack.play();
					while (aGen == nPowerGen) {
						aTrack.write(aTone, 0, aTone.length);
					}
				}
				catch (Exception e) {
					Log.e(TAG, "power tone stopped: " + e);
				}
			}
		}, "EFM Power");
		t.setDaemon(true);
		t.start();
	}

	public static void stopPower() {
		nPowerGen++;
		if (loudnessEnhancer != null) {
			loudnessEnhancer.release();
			loudnessEnhancer = null;
		}
		powerAudioTrack = releaseTrack(powerAudioTrack);
		powerAudioTrack1 = releaseTrack(powerAudioTrack1);
	}

	private static AudioTrack releaseTrack(AudioTrack aTrack) {
		if (aTrack != null) {
			try {
				if (aTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
					aTrack.stop();
				aTrack.release();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Starts the sender thread, which plays each packet set by sendHEX and then waits
	 * LibComPhone.nSendDelay ms before the next one. A running sender is kept.
	 */
	public static void startSendData() {
		if (sendThread != null && sendThread.isAlive() && dataAudioTrack != null)
			return;

		releaseTrack(dataAudioTrack);
		dataAudioTrack = newStereoTrack();
		final int nGen = ++nSendGen;
		final AudioTrack aTrack = dataAudioTrack;

		sendThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					aTrack.play();
					while (nGen == nSendGen) {
						if (bSendingData) {
							bSendingData = false;
							String sData = sSendBuffer;
							int nType = nSendDataType;

							char[] aPacket = buildPacket(sData, nType);
							short[] aSamples = modulate(aPacket);
							aTrack.setVolume(LibComPhone.MaximumSendLevel);
							aTrack.write(aSamples, 0, aSamples.length);
							notifyHandler(aPacket, 200);

							Thread.sleep(LibComPhone.nSendDelay);
						}
						else {
							Thread.sleep(5);
						}
					}
				}
				catch (Exception e) {
					Log.e(TAG, "sender stopped: " + e);
				}
			}
		}, "EFM Send");
		sendThread.setDaemon(true);
		sendThread.start();
	}

	public static void stopSendData() {
		nSendGen++;
		sendThread = null;
		dataAudioTrack = releaseTrack(dataAudioTrack);
	}

	private static char[] buildPacket(String aData, int aType) {
		if (aType == 100) {
			String[] arSplit = aData.split(" ");
			char[] aBuf = new char[arSplit.length];
			int idx = 0;
			for (String sToken : arSplit) {
				if (sToken.trim().length() == 2)
					aBuf[idx++] = (char) Integer.parseInt(sToken.trim(), 16);
			}
			char[] aRet = new char[idx];
			System.arraycopy(aBuf, 0, aRet, 0, idx);
			return aRet;
		}
		return aData.toCharArray();
	}

	/**
	 * Stereo samples of a packet: the keyed tone on the left channel. With bUseTrapezoid each
	 * tone burst ramps up and down over a quarter bit.
	 */
	private static short[] modulate(char[] aPacket) {
		int nSpb = samplesPerBit();
		int nBits = 1 + 8 + STOP_BITS;
		short[] aOut = new short[2 * nSpb * (nBits * aPacket.length + STOP_BITS)];

		double dLevel = Short.MAX_VALUE * (LibComPhone.DPower ? (bUsePower ? LibComPhone.dRatioPower : LibComPhone.dRatioPower120) : 1.0);
		int nRamp = LibComPhone.bUseTrapezoid ? nSpb / 4 : 0;
		int nPos = 0;

		for (char c : aPacket) {
			for (int b = 0; b < nBits; b++) {
				boolean bTone = (b == 0) || (b <= 8 && ((c >> (b - 1)) & 1) == 1);
				for (int s = 0; s < nSpb; s++, nPos++) {
					if (bTone) {
						double dAmp = dLevel;
						if (nRamp > 0) {
							int nEdge = Math.min(s, nSpb - 1 - s);
							if (nEdge < nRamp)
								dAmp = dLevel * (nEdge + 1) / (nRamp + 1);
						}
						aOut[2 * nPos] = (short) (Math.sin(2 * Math.PI * nPos * LibComPhone.freqOfTone / LibComPhone.nRecSamplingRate) * dAmp);
					}
				}
			}
		}
		return aOut;
	}

	/**
	 * Opens the microphone with the given source (MediaRecorder.AudioSource: 6 voice recognition,
	 * 7 voice communication, 1 mic) and queues its samples for the parser.
	 */
	public static void checkRecording(int aAudioSource) {
		stopRecording();

		recorder = new AudioRecord(aAudioSource, LibComPhone.nRecSamplingRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
		recorder.startRecording();
		isRecording = true;

		synchronized (recvDataQue) {
			recvDataQue.InitQueue();
		}

		final int nGen = ++nRecGen;
		final AudioRecord aRecorder = recorder;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// reads of 20 ms keep the reply latency low; the recorder buffers twice bufferSize
				short[] aBuf = new short[Math.min(bufferSize, LibComPhone.nRecSamplingRate / 50)];
				while (isRecording && nGen == nRecGen) {
					int nRead = aRecorder.read(aBuf, 0, aBuf.length);
					if (nRead <= 0)
						continue;
					synchronized (recvDataQue) {
						for (int i = 0; i < nRead; i++)
							recvDataQue.Put(aBuf[i]);
					}
				}
			}
		}, "EFM Record");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Starts the parser on the recorded samples: envelope of the tone, bit slots, bytes, frames.
	 */
	public static void startRecParsing() {
		final int nGen = nRecGen;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Demodulator aDemod = new Demodulator();
				short[] aBuf = new short[4096];
				while (isRecording && nGen == nRecGen) {
					int n = 0;
					synchronized (recvDataQue) {
						while (n < aBuf.length && !recvDataQue.isEmpty())
							aBuf[n++] = recvDataQue.Get();
					}
					if (n == 0) {
						try {
							Thread.sleep(2);
						}
						catch (InterruptedException e) {
							return;
						}
						continue;
					}
					for (int i = 0; i < n; i++)
						aDemod.put(aBuf[i]);
				}
			}
		}, "EFM Parse");
		t.setDaemon(true);
		t.start();
	}

	public static void stopRecording() {
		isRecording = false;
		nRecGen++;
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.release();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			recorder = null;
		}
	}

	private static void notifyHandler(char[] aData, int aDir) {
		if (receiveDataHandler != null) {
			Message msg = new Message();
			msg.arg1 = aData.length;
			msg.arg2 = aDir;
			msg.obj = aData;
			receiveDataHandler.sendMessage(msg);
		}
	}

	private static void onByte(int aByte) {
		if (frameChunk == null || frameChunk.nState != DataChunk.STATE_INIT) {
			if (aByte != '(')
				return;
			frameChunk = new DataChunk();
			frameChunk.nState = DataChunk.STATE_INIT;
		}
		frameChunk.arrData.add(aByte);
		if (frameChunk.arrData.size() >= FRAME_MAX)
			flushFrame();
	}

	private static void flushFrame() {
		if (frameChunk == null || frameChunk.nState != DataChunk.STATE_INIT)
			return;
		char[] aFrame = new char[frameChunk.arrData.size()];
		for (int i = 0; i < aFrame.length; i++)
			aFrame[i] = (char) frameChunk.arrData.get(i).intValue();
		frameChunk.nState = DataChunk.STATE_USED;
		notifyHandler(aFrame, 100);
	}

	/**
	 * Envelope: mean of |x| over nFilterStep tone cycles. A sample is high when the envelope
	 * reaches nStartSignalAmtMin; a bit is 1 when its high samples exceed dHighBitCntMax of the
	 * slot (half when unset).
	 */
	private static class Demodulator {
		private final int nSpb = samplesPerBit();
		private final int[] aWin;
		private int nWinIdx = 0;
		private long lWinSum = 0;
		private boolean bInByte = false;
		private int nSlotPos = 0;
		private int nHighCnt = 0;
		private int nBitIdx = 0;
		private int nByte = 0;
		private int nIdle = 0;

		Demodulator() {
			int nWin = (int) Math.round(Math.max(1, LibComPhone.nFilterStep) * LibComPhone.nRecSamplingRate / LibComPhone.freqOfTone);
			aWin = new int[Math.max(2, nWin)];
		}

		void put(short aSample) {
			lWinSum -= aWin[nWinIdx];
			aWin[nWinIdx] = Math.abs((int) aSample);
			lWinSum += aWin[nWinIdx];
			nWinIdx = (nWinIdx + 1) % aWin.length;
			boolean bHigh = lWinSum / aWin.length >= LibComPhone.nStartSignalAmtMin;

			if (!bInByte) {
				if (bHigh) {
					bInByte = true;
					nSlotPos = 0;
					nHighCnt = 0;
					nBitIdx = 0;
					nByte = 0;
				}
				else if (++nIdle == nSpb * FRAME_GAP_BITS) {
					flushFrame();
				}
				if (!bInByte)
					return;
			}

			nIdle = 0;
			if (bHigh)
				nHighCnt++;
			if (++nSlotPos < nSpb)
				return;

			double dRatio = LibComPhone.dHighBitCntMax > 0 ? LibComPhone.dHighBitCntMax : 0.5;
			boolean bBit = nHighCnt > nSpb * dRatio;
			nSlotPos = 0;
			nHighCnt = 0;

			if (nBitIdx == 0) {
				if (!bBit)
					bInByte = false;
			}
			else if (nBitIdx <= 8) {
				if (bBit)
					nByte |= 1 << (nBitIdx - 1);
			}
			else {
				bInByte = false;
				if (!bBit)
					onByte(nByte);
			}
			nBitIdx++;
		}
	}

	// Calibration tables for codes MEASURE_TABLE_CODE_OFFSET..MEASURE_TABLE_CODE_MAX.
	private static final double[] SLOPES = { 5.3, 5.5, 5.5, 5.9, 5.9, 6.1, 6.1, 6.3, 6.5, 6.5, 6.7, 6.7, 6.9, 6.9, 5.7, 5.7 };
	private static final double[] OFFSETS = { 60, 20, 60, 20, 60, 20, 60, 40, 20, 60, 20, 60, 20, 60, 60, 20 };
	private static final double[] SLOPES_GDH = { 11.5, 12.2, 12.2, 12.2, 12.8, 12.8, 12.8, 12.8, 12.8, 12.8, 12.8, 13.4, 13.4, 13.4, 13.4, 14.1 };
	private static final double[] OFFSETS_GDH = { 600, 675, 590, 505, 930, 850, 760, 670, 580, 490, 410, 850, 765, 670, 575, 650 };

	/**
	 * 1.5% more per degree below 24 degrees, less above.
	 */
	private static double tempCoef(double aTemperature) {
		return 1 + ((LibComSmart.MEASURE_TABLE_TEMP_CENTER - aTemperature) * 1.5 / 100.0);
	}

	private static int calcLinear(double aTemperature, int aAD, double aSlope, double aIntercept) {
		int nResult = (int) ((aAD - aIntercept) / aSlope * tempCoef(aTemperature));
		PHLib.LOG(TAG, "calc AD:" + aAD + " temp:" + aTemperature + " slope:" + aSlope + " intercept:" + aIntercept + " glucose:" + nResult);
		return nResult;
	}

	public static int calcMeasureResult(double aTemperature, int aCode, int aAD) {
		if (aCode < LibComSmart.MEASURE_TABLE_CODE_OFFSET || aCode > LibComSmart.MEASURE_TABLE_CODE_MAX)
			return 0;
		int idx = aCode - LibComSmart.MEASURE_TABLE_CODE_OFFSET;
		return calcLinear(aTemperature, aAD, SLOPES[idx], OFFSETS[idx]);
	}

	public static int calcMeasureResultGDH(double aTemperature, int aCode, int aAD) {
		if (aCode < LibComSmart.MEASURE_TABLE_CODE_OFFSET_GDH || aCode > LibComSmart.MEASURE_TABLE_CODE_MAX_GDH)
			return 0;
		int idx = aCode - LibComSmart.MEASURE_TABLE_CODE_OFFSET_GDH;
		return calcLinear(aTemperature, aAD, SLOPES_GDH[idx], OFFSETS_GDH[idx]);
	}

	/**
	 * Pet strips: 100 dog, 200 cat, as LibComMSP.getmfGlucoseResultPet.
	 */
	public static int calcMeasureResultPet(double aTemperature, int aAD, int aPetType) {
		if (aPetType == 100)
			return calcLinear(aTemperature, aAD, 5.5, 30.0);
		else if (aPetType == 200)
			return calcLinear(aTemperature, aAD, 5.6, 95.0);
		return 0;
	}

	public static int calcMeasureResultM(double aTemperature, int aAD, double aSlope, double aIntercept) {
		return calcLinear(aTemperature, aAD, aSlope, aIntercept);
	}
}
