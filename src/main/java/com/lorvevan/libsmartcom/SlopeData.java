/*
 * Holds one slope segment in public fields: its kind (one of the three codes), sample count, use
 * and average-error flags, and from, to and delta values, all copied from the constructor
 * arguments.
 */
package com.lorvevan.libsmartcom;

import java.util.ArrayList;

class SlopeData {
	public static final int NONE_SLOPE = 0;
	public static final int DOWN_SLOPE = 1;
	public static final int UP_SLOPE = 2;
	
	public int nSlopeKind;
	public int nSampleCnt;
	public boolean bUse;
	public boolean bAvgSignalError;
	public int nFrom;
	public int nTo;
	public int nDelta;	
	

	public SlopeData(int _nSlopeKind, int _nSampleCnt, boolean _bUse, boolean _bAvgSignalError, int _nFrom, int _nTo, int _nDelta, ArrayList<Integer> _changeDatas) {
		nSlopeKind = _nSlopeKind;
		nSampleCnt = _nSampleCnt;
		bUse = _bUse;
		bAvgSignalError = _bAvgSignalError;
		nFrom = _nFrom;
		nTo = _nTo;
		nDelta = _nDelta;	
	}
}
