/*
 * Holds a fixed 102,400-byte array with read and write positions; reset rewinds both positions
 * without clearing the bytes.
 */
package app.ble.util;

public class ReceiveBuffer {
	public int capacity = 1024 * 100;
	public int readIndex = 0;
	public int writeIndex = 0;
	public byte[] data = null;

	public ReceiveBuffer() {
		this.capacity = 1024 * 100;
		this.reset();
		data = new byte[this.capacity];
	}

	public void reset() {
		readIndex = 0;
		writeIndex = 0;
	}
}
