package com.lorvevan.libmicrocom.usb.serial;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

/**
 * FTDI (FT-X, FT232): vendor requests for reset, baud rate, line format and flow control. Every
 * bulk-in packet starts with two modem status bytes; CTS and DSR changes go to the listeners.
 */
class FtdiSerial extends UsbSerial {

	private static final int VENDOR_OUT = 0x40;
	private static final int SIO_RESET = 0;
	private static final int SIO_SET_MODEM_CTRL = 1;
	private static final int SIO_SET_FLOW_CTRL = 2;
	private static final int SIO_SET_BAUD_RATE = 3;
	private static final int SIO_SET_DATA = 4;
	private static final int BASE_CLOCK = 3000000;
	private static final int STATUS_CTS = 0x10;
	private static final int STATUS_DSR = 0x20;
	private static final int PACKET = 64;

	private int lastStatus = -1;

	FtdiSerial(UsbDevice device, UsbDeviceConnection connection) {
		super(device, connection);
	}

	private int index() {
		return dataInterface.getId() + 1;
	}

	@Override
	protected boolean openDevice() {
		if (connection.controlTransfer(VENDOR_OUT, SIO_RESET, 0, index(), null, 0, USB_TIMEOUT) < 0)
			return false;
		// DTR and RTS on
		return connection.controlTransfer(VENDOR_OUT, SIO_SET_MODEM_CTRL, 0x0303, index(), null, 0, USB_TIMEOUT) >= 0;
	}

	/**
	 * Divisor of the 3 MHz clock in eighths: the integer part in bits 0..13, the fraction code in
	 * bits 14..16 (the top bit goes into the index high byte).
	 */
	static int[] baudValueIndex(int baudRate) {
		final int[] fractionCode = { 0, 3, 2, 4, 1, 5, 6, 7 };
		int divisor8 = (BASE_CLOCK * 8 + baudRate / 2) / baudRate;
		int value = (divisor8 >> 3) | (fractionCode[divisor8 & 7] << 14);
		return new int[] { value & 0xFFFF, (value >> 16) & 0xFFFF };
	}

	@Override
	protected void applyLineSettings() {
		int[] baud = baudValueIndex(baudRate);
		connection.controlTransfer(VENDOR_OUT, SIO_SET_BAUD_RATE, baud[0], (baud[1] << 8) | index(), null, 0, USB_TIMEOUT);
		int stop = stopBits == 2 ? 2 : 0;
		int format = dataBits | (parity << 8) | (stop << 11);
		connection.controlTransfer(VENDOR_OUT, SIO_SET_DATA, format, index(), null, 0, USB_TIMEOUT);
	}

	/** 0 none; otherwise RTS/CTS. */
	@Override
	public void setFlowControl(int flowControl) {
		connection.controlTransfer(VENDOR_OUT, SIO_SET_FLOW_CTRL, 0, (flowControl == 0 ? 0 : 0x0100) | index(), null, 0, USB_TIMEOUT);
	}

	@Override
	protected byte[] received(byte[] buffer, int length) {
		if (length < 2)
			return new byte[0];
		int status = buffer[0] & 0xFF;
		if (lastStatus >= 0) {
			if (((status ^ lastStatus) & STATUS_CTS) != 0 && modemListener != null)
				modemListener.onModem((status & STATUS_CTS) != 0);
			if (((status ^ lastStatus) & STATUS_DSR) != 0 && errorListener != null)
				errorListener.onError((status & STATUS_DSR) != 0);
		}
		lastStatus = status;

		byte[] data = new byte[length];
		int count = 0;
		for (int packet = 0; packet < length; packet += PACKET) {
			int end = Math.min(length, packet + PACKET);
			for (int i = packet + 2; i < end; i++)
				data[count++] = buffer[i];
		}
		byte[] payload = new byte[count];
		System.arraycopy(data, 0, payload, 0, count);
		return payload;
	}
}
