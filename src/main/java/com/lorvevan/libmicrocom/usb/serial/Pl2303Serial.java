package com.lorvevan.libmicrocom.usb.serial;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

/**
 * Prolific PL2303: a vendor start-up sequence, then CDC line coding and control lines.
 */
class Pl2303Serial extends CdcSerial {

	private static final int VENDOR_OUT = 0x40;
	private static final int VENDOR_WRITE = 0x01;

	Pl2303Serial(UsbDevice device, UsbDeviceConnection connection) {
		super(device, connection);
	}

	@Override
	protected boolean openDevice() {
		int[][] init = { { 0x0404, 0 }, { 0x0404, 1 }, { 0, 1 }, { 1, 0 }, { 2, 0x44 } };
		for (int[] step : init) {
			if (connection.controlTransfer(VENDOR_OUT, VENDOR_WRITE, step[0], step[1], null, 0, USB_TIMEOUT) < 0)
				return false;
		}
		return super.openDevice();
	}

	@Override
	public void setFlowControl(int flowControl) {
		// register 0: 0x61 enables RTS/CTS, 0 turns it off
		connection.controlTransfer(VENDOR_OUT, VENDOR_WRITE, 0, flowControl == 0 ? 0 : 0x61, null, 0, USB_TIMEOUT);
	}
}
