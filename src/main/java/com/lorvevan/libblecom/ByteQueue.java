/*
 * Stores bytes in a fixed 102400-byte circular array: push writes at writeIndex and pop reads at
 * readIndex, and each index wraps modulo limit. One slot always stays unused, so equal indexes
 * mean empty.
 */
package com.lorvevan.libblecom;

/**
 * Fixed-size ring buffer of bytes; -127 is returned when a push finds it full or a pop finds it empty.
 */
public class ByteQueue {
	private final int capacity = 1024 * 100;
	public int limit;
	private final byte emptySentinel = -127;
	
	// Written by one thread and read by another (receive callback and parser).
	public volatile int readIndex; 
	public volatile int writeIndex;

	// When the queue last went from empty to holding data.
	private volatile long fillStartMs = 0;
	
	private byte[] buffer;
	
	public boolean overflow;
	
	public ByteQueue() {
		
		limit = capacity;
		readIndex = 0;
		writeIndex = 0;
		
		buffer = null;
		
		overflow = false;
		setLimit(capacity);
		buffer = new byte[capacity];
	}
	
	
	private void setLimit(int lim) {
		limit = lim;
		
		overflow = false;
		
		clear();	
	}
	
	/**
	 * Refuses the byte when advancing writeIndex would land on readIndex. With limit 102400 the
	 * queue therefore holds at most 102399 bytes.
	 */
	public byte push(byte data) {
		int newWriteIndex = (writeIndex + 1) % limit;
		if (newWriteIndex == readIndex) {
			return emptySentinel;
		}
		
		if (writeIndex == readIndex) {
			fillStartMs = System.currentTimeMillis();
		}
		buffer[writeIndex] = data;
		
		writeIndex++;
		writeIndex %= limit;
		
		return data;
	}
	
	public void clear() {
		readIndex = 0;
		writeIndex = 0;
	}
	
	public byte add(byte data) {
		return push(data);
	}

	public byte enqueue(byte data) {
		return push(data);
	}

	public byte take() {
		return pop();
	}

	public byte dequeue() {
		return pop();
	}

	/**
	 * Milliseconds the unread bytes have been waiting, counted from when the queue last went from
	 * empty to holding data; 0 when empty.
	 */
	public long getQueueDuration() {
		if (isEmpty()) {
			return 0;
		}
		return System.currentTimeMillis() - fillStartMs;
	}

	public boolean isEmpty() {
		return readIndex == writeIndex;
	}
	
	/**
	 * A stored byte equal to -127 cannot be told apart from the empty result by its value, so
	 * check isEmpty first when that matters.
	 */
	public byte pop() {
		if (readIndex == writeIndex) {
			return emptySentinel;
		}
		

		byte value = buffer[readIndex];
		readIndex++;
		readIndex %= limit;

		return value;
	}
	
	public int available() {
		if (writeIndex < readIndex) { 
	        return (limit - readIndex + writeIndex);
	    } else {
	        return (writeIndex - readIndex);
	    }
	}
	
}
