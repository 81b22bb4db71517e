/*
 * Circular FIFO of short values over a fixed array. nFront is the next slot to read and nRear the
 * next slot to write. One slot always stays free, so it holds at most QMAX - 1 values. Put and Get
 * return Short.MIN_VALUE when the queue is full or empty.
 */
package com.lorvevan.libsmartcom;

class RecvDataQue {
	private int QMAX = 100 * 1024 * 4;// 400K words
	
	public int nFront = 0;
	public int nRear = 0;
	private short []recvData = null;

	public boolean bUsed = false;

	public RecvDataQue() {
		initVars(QMAX);

		recvData = new short[QMAX];
		
	}

	/**
	 * initVars has to run first so the array is allocated with the given limit.
	 */
	public RecvDataQue(int QMAXLimit) {
		initVars(QMAXLimit);
		
		recvData = new short[QMAX];
	}

	private void initVars(int QMAXLimit) {
		QMAX = QMAXLimit;			
		bUsed = false;

		InitQueue();
	}

	public void InitQueue() {
		nFront = 0;
		nRear = 0;
	}

	/* 큐에 data를 넣는다. */
	public short Put(short data) {
		// full
		if (((nRear + 1) % QMAX) == nFront)
			return Short.MIN_VALUE;

		recvData[nRear] = data;
		nRear++;
		nRear %= QMAX;

		return data;
	}

	/* 큐에서 data를 꺼낸다. */
	public short Get() {
		// A stored Short.MIN_VALUE comes back looking the same as an empty queue; isEmpty tells
		// the two apart.
		if (nFront == nRear)
			return Short.MIN_VALUE;

		
		short data = recvData[nFront];
		nFront++;
		nFront %= QMAX;

		return data;
	}
	
	public boolean isEmpty() {
		return nFront == nRear ? true : false;
	}
}
