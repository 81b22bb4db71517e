/*
 * Routes the Android USB stack under Robolectric to whatever UsbGlucoseMeter is stored in the
 * static meter field. device() builds the descriptor a test registers with the USB manager.
 * Connection forwards control and bulk transfers to the meter. Manager answers a permission
 * request at once with the permission the test gave the device.
 */
package com.lorvevan.libmicrocom;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;

import devices.usb.UsbGlucoseMeter;

/**
 * Puts the USB meter stand-in on the other end of the cable: control and bulk transfers go to it,
 * and a permission request is answered the way the user's choice would be.
 */
public class UsbMeterShadows {

	/**
	 * Volatile because tests set and clear it while transfers may run on another thread; null
	 * means nothing is plugged in.
	 */
	public static volatile UsbGlucoseMeter meter;

	public static UsbDevice device() {
		// 0x81 has the IN direction bit set and 0x02 is OUT; type 2 is bulk, with 64-byte packets.
		UsbEndpoint in = new UsbEndpoint(0x81, 2, 64, 0);
		UsbEndpoint out = new UsbEndpoint(0x02, 2, 64, 0);
		// Class, subclass and protocol 0xFF mark a vendor-specific interface.
		UsbInterface usbInterface = new UsbInterface(0, 0, "FT-X", 0xFF, 0xFF, 0xFF);
		usbInterface.setEndpoints(new UsbEndpoint[] { in, out });
		UsbConfiguration configuration = new UsbConfiguration(1, "meter", 0x80, 50);
		configuration.setInterfaces(new UsbInterface[] { usbInterface });
		// The serial given to the builder and the one the reader returns match, so either way of
		// asking yields the same value.
		return new UsbDevice.Builder("/dev/bus/usb/001/002", UsbGlucoseMeter.VENDOR_ID, UsbGlucoseMeter.PRODUCT_ID,
				0, 0, 0, "FTDI", "FT230X", "1.0", new UsbConfiguration[] { configuration }, "M1", false, false, false,
				false, false).build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "M1";
					}
				});
	}

	@Implements(UsbDeviceConnection.class)
	public static class Connection extends ShadowUsbDeviceConnection {
		@Implementation
		protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
			// Returns whatever the meter returns, so the meter decides the result or byte count
			// the app sees.
			return meter.controlTransfer(requestType, request, value, index, buffer, length);
		}

		@Implementation
		protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
			// The shorter overload goes through the same routing below with offset 0.
			return bulkTransfer(endpoint, buffer, 0, length, timeout);
		}

		@Implementation
		protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
			// Read once so a test clearing the field mid-call cannot swap the meter between the
			// check and its use.
			UsbGlucoseMeter m = meter;
			if (m == null)
				return -1;
			if (endpoint.getDirection() == android.hardware.usb.UsbConstants.USB_DIR_IN) {
				// The meter fills a new array from index 0. Its first n bytes are then copied into
				// the caller's buffer at offset, and n is the count reported back.
				byte[] in = new byte[length];
				int n = m.bulkIn(in, length, timeout);
				System.arraycopy(in, 0, buffer, offset, n);
				return n;
			}
			// Copies out just the slice being sent, so the meter always sees the data starting at
			// index 0.
			byte[] out = new byte[length];
			System.arraycopy(buffer, offset, out, 0, length);
			return m.bulkOut(out, length);
		}
	}

	@Implements(UsbManager.class)
	public static class Manager extends ShadowUsbManager {
		@Implementation
		protected void requestPermission(UsbDevice device, PendingIntent pi) {
			try {
				// hasPermission reflects the flag passed to addOrUpdateUsbDevice, so the app's
				// receiver gets the same grant or refusal a user's choice would give.
				pi.send(RuntimeEnvironment.getApplication(), 0,
						new Intent().putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, hasPermission(device)));
			}
			catch (PendingIntent.CanceledException e) {
				// Rethrown unchecked so a cancelled intent fails the test instead of leaving the
				// app waiting for a reply.
				throw new IllegalStateException(e);
			}
		}
	}
}
