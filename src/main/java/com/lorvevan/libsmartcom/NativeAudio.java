package com.lorvevan.libsmartcom;

/**
 * Judges the meter's AD waveform of one measurement (the 51 samples of the 0xF0 log packet, or
 * 'q' + 'r'). The answer is one of the LibCommon.LOG_DATA_* codes; 0 means the curve is usable.
 */
class NativeAudio {

	/** 12-bit converter of the meter. */
	private static final int AD_MAX = 4095;

	static int signalDataPassFail(short[] aData, int aCount) {
		if (aData == null || aCount < LibComSmart.ADLOG_DATA_CNT || aData.length < aCount)
			return LibCommon.LOG_DATA_FAIL_COUNT;

		int nPeak = 0;
		for (int i = 0; i < aCount; i++) {
			if (aData[i] <= 0 || aData[i] >= AD_MAX)
				return LibCommon.LOG_DATA_FAIL_RANGE;
			if (aData[i] > nPeak)
				nPeak = aData[i];
		}

		// A strip current rises and decays smoothly: a sample that jumps away from both of its
		// neighbours by more than a quarter of the peak is noise (a bubble or a loose contact).
		for (int i = 1; i < aCount - 1; i++) {
			int dPrev = aData[i] - aData[i - 1];
			int dNext = aData[i] - aData[i + 1];
			if ((dPrev > 0) == (dNext > 0) && Math.min(Math.abs(dPrev), Math.abs(dNext)) > nPeak / 4)
				return LibCommon.LOG_DATA_FAIL_NOISE;
		}

		return LibCommon.LOG_DATA_PASS;
	}
}
