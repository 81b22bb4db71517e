/*
 * Holds a list of integers and a state flag, and starts in STATE_UNINIT with an empty list.
 */
package com.lorvevan.libsmartcom;

import java.util.ArrayList;

class DataChunk {
	public static final int STATE_UNINIT = -1;
	public static final int STATE_INIT = 0;
	public static final int STATE_USED = 1;

	public int nState;
	public ArrayList<Integer> arrData;

	
	DataChunk() {
		this.nState = STATE_UNINIT;
		this.arrData = new ArrayList<Integer>();
		this.arrData.clear();
	}	
}
