package com.lorvevan.libmicrocom.usb.serial;

/**
 * Callbacks of an open UsbSerial port.
 */
public interface SerialCallbacks {

	/** Bytes read from the port, modem status stripped. */
	interface DataListener {
		void onData(byte[] data);
	}

	/** The CTS line changed. */
	interface ModemListener {
		void onModem(boolean cts);
	}

	/** The DSR line changed. */
	interface ErrorListener {
		void onError(boolean dsr);
	}
}
