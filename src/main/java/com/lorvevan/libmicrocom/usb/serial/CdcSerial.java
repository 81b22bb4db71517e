package com.lorvevan.libmicrocom.usb.serial;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

/**
 * CDC ACM port: SET_LINE_CODING for the line settings, SET_CONTROL_LINE_STATE for DTR and RTS.
 */
public class CdcSerial extends UsbSerial {

	protected static final int REQTYPE_CLASS_OUT = 0x21;
	protected static final int SET_LINE_CODING = 0x20;
	protected static final int SET_CONTROL_LINE_STATE = 0x22;
	protected static final int DTR_RTS = 0x03;

	public CdcSerial(UsbDevice device, UsbDeviceConnection connection) {
		super(device, connection);
	}

	@Override
	protected boolean openDevice() {
		return connection.controlTransfer(REQTYPE_CLASS_OUT, SET_CONTROL_LINE_STATE, DTR_RTS, 0, null, 0, USB_TIMEOUT) >= 0;
	}

	/** Line coding: baud rate (4 bytes, little-endian), stop bits (0 = 1, 2 = 2), parity, data bits. */
	@Override
	protected void applyLineSettings() {
		byte[] lineCoding = {
				(byte) (baudRate & 0xFF), (byte) ((baudRate >> 8) & 0xFF),
				(byte) ((baudRate >> 16) & 0xFF), (byte) ((baudRate >> 24) & 0xFF),
				(byte) (stopBits == 2 ? 2 : 0), (byte) parity, (byte) dataBits };
		connection.controlTransfer(REQTYPE_CLASS_OUT, SET_LINE_CODING, 0, 0, lineCoding, lineCoding.length, USB_TIMEOUT);
	}

	/** CDC has no flow control request; the lines stay as openDevice set them. */
	@Override
	public void setFlowControl(int flowControl) {
	}
}
