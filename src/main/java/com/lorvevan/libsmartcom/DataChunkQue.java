/*
 * Fixed-size circular queue of DataChunk items: Put stores at nRear and Get takes from nFront, and
 * both indices wrap modulo QMAX.
 */
package com.lorvevan.libsmartcom;

class DataChunkQue {

	private int QMAX = 128;



	public int nFront = 0;
	public int nRear = 0;

	private DataChunk[] dataChunkList = null;
	public boolean bUsed = false;


	public DataChunkQue() {
		initVars(QMAX);
		dataChunkList = new DataChunk[QMAX];
	}


	/**
	 * initVars runs first, so QMAX already equals nQueueSize when the array is allocated.
	 */
	public DataChunkQue(int nQueueSize) {
		initVars(nQueueSize);
		dataChunkList = new DataChunk[QMAX];
	}


	private void initVars(int nQueueSize) {
		QMAX = nQueueSize;
		bUsed = false;
		InitQueue();
	}


	public void InitQueue()
	{
		nFront = 0;
		nRear = 0;
	}


	public DataChunk Put(DataChunk item)
	{
		// One slot always stays empty so a full queue can be told apart from an empty one, which
		// means a size of 128 holds 127 items. A size of zero makes the modulo throw
		// ArithmeticException.
		if(((nRear + 1) % QMAX ) == nFront)
		{
			return null;
		}
		else
		{
			dataChunkList[nRear] = item;
			nRear++;
			nRear = nRear % QMAX;
			return item;
		}
	}


	public DataChunk Get()
	{
		if(nFront == nRear)
		{
			return null;
		}
		else
		{
			DataChunk nElement;
			nElement = dataChunkList[nFront];
			nFront++;
			nFront = nFront % QMAX;
			return nElement;
		}
	}


	public boolean isEmpty()
	{
		return (nFront == nRear);
	}
}
