package com.lorvevan.libsmartcom;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Flags and helpers shared by the phone-jack link (LibComSmart, LibComEFM, LibComMSP, FileLog)
 * and read by the app (MainActivity keeps the headset state here).
 */
public class LibCommon {

	private static final int RECORDER_BPP = 16;

	/**
	 * bNeedReqAck is set by a sender that waits for the meter's '!' reply; the next received
	 * packet clears it and sets bReqSuccess when it was '!'.
	 */
	public static boolean bNeedReqAck = false;
	public static boolean bReqSuccess = false;
	/**
	 * true: the power tone feeds the meter (EFM mains meters). false: battery meter.
	 */
	public static boolean bUsePowerSupply = false;
	/**
	 * Requests the last AD waveform ('q', 'r') after each result.
	 */
	public static boolean bADLogMode = false;
	public static boolean bDebugMode = false;
	/**
	 * Headset plug state from ACTION_HEADSET_PLUG: 1 plugged, 0 unplugged, -1 unknown.
	 */
	public static int nHeadsetStat = -1;
	public static int nLogCnt = 0;

	/**
	 * Results of NativeAudio.signalDataPassFail.
	 */
	public static final int LOG_DATA_PASS = 0;
	public static final int LOG_DATA_FAIL_COUNT = 1;
	public static final int LOG_DATA_FAIL_RANGE = 2;
	public static final int LOG_DATA_FAIL_NOISE = 3;

	public static String getLogDataPassFailResString(int aResult) {
		switch (aResult) {
			case LOG_DATA_PASS:
				return "PASS";
			case LOG_DATA_FAIL_COUNT:
				return "FAIL(COUNT)";
			case LOG_DATA_FAIL_RANGE:
				return "FAIL(RANGE)";
			case LOG_DATA_FAIL_NOISE:
				return "FAIL(NOISE)";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * Packs n shorts into 2n bytes, low byte first, as 16-bit PCM is stored in WAV files and
	 * written to an AudioTrack.
	 */
	public static byte[] ShortToByte(short[] Input, int n) {
		byte[] buff = new byte[2 * n];

		for (int i = 0; i < n; i++) {
			buff[2 * i] = (byte) (Input[i] & 0xff);
			buff[2 * i + 1] = (byte) ((Input[i] >> 8) & 0xff);
		}

		return buff;
	}

	/**
	 * Writes the 44-byte RIFF/WAVE header for 16-bit PCM, all fields little-endian.
	 */
	public static void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDataLen,
			long longSampleRate, int channels, long byteRate) throws IOException {

		byte[] Header = new byte[44];

		Header[0] = 'R';
		Header[1] = 'I';
		Header[2] = 'F';
		Header[3] = 'F';
		Header[4] = (byte) (totalDataLen & 0xff);
		Header[5] = (byte) ((totalDataLen >> 8) & 0xff);
		Header[6] = (byte) ((totalDataLen >> 16) & 0xff);
		Header[7] = (byte) ((totalDataLen >> 24) & 0xff);
		Header[8] = 'W';
		Header[9] = 'A';
		Header[10] = 'V';
		Header[11] = 'E';
		Header[12] = 'f';
		Header[13] = 'm';
		Header[14] = 't';
		Header[15] = ' ';
		Header[16] = 16;
		Header[17] = 0;
		Header[18] = 0;
		Header[19] = 0;
		Header[20] = 1;
		Header[21] = 0;
		Header[22] = (byte) channels;
		Header[23] = 0;
		Header[24] = (byte) (longSampleRate & 0xff);
		Header[25] = (byte) ((longSampleRate >> 8) & 0xff);
		Header[26] = (byte) ((longSampleRate >> 16) & 0xff);
		Header[27] = (byte) ((longSampleRate >> 24) & 0xff);
		Header[28] = (byte) (byteRate & 0xff);
		Header[29] = (byte) ((byteRate >> 8) & 0xff);
		Header[30] = (byte) ((byteRate >> 16) & 0xff);
		Header[31] = (byte) ((byteRate >> 24) & 0xff);
		Header[32] = (byte) (channels * RECORDER_BPP / 8);
		Header[33] = 0;
		Header[34] = RECORDER_BPP;
		Header[35] = 0;
		Header[36] = 'd';
		Header[37] = 'a';
		Header[38] = 't';
		Header[39] = 'a';
		Header[40] = (byte) (totalAudioLen & 0xff);
		Header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		Header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		Header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

		out.write(Header, 0, 44);
	}
}
