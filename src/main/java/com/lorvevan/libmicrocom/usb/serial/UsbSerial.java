package com.lorvevan.libmicrocom.usb.serial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Log;

/**
 * Serial port over a USB-serial bridge. open claims the data interface, finds its bulk endpoints
 * and lets the driver set the chip up; setting the DataListener starts a thread that reads the
 * bulk-in endpoint and hands the bytes to it. Line settings go to the chip through control transfers.
 */
public abstract class UsbSerial {

	private static final String TAG = "UsbSerial";

	public static final int VID_PROLIFIC = 0x067B;
	public static final int VID_FTDI = 0x0403;

	protected static final int USB_TIMEOUT = 1000;
	private static final int READ_TIMEOUT = 100;

	protected final UsbDevice device;
	protected final UsbDeviceConnection connection;
	protected UsbInterface dataInterface;
	protected UsbEndpoint inEndpoint;
	protected UsbEndpoint outEndpoint;

	protected int baudRate = 9600;
	protected int dataBits = 8;
	protected int stopBits = 1;
	protected int parity = 0;

	protected SerialCallbacks.DataListener dataListener;
	protected SerialCallbacks.ModemListener modemListener;
	protected SerialCallbacks.ErrorListener errorListener;

	private volatile boolean reading = false;
	private Thread readThread;

	protected UsbSerial(UsbDevice device, UsbDeviceConnection connection) {
		this.device = device;
		this.connection = connection;
	}

	/**
	 * The driver for the device: PL2303 (067B) and FTDI (0403) by vendor id, any other device
	 * with a CDC data interface as CDC ACM; null when none fits.
	 */
	public static UsbSerial create(UsbDevice device, UsbDeviceConnection connection) {
		if (device == null || connection == null)
			return null;
		int vid = device.getVendorId();
		if (vid == VID_PROLIFIC)
			return new Pl2303Serial(device, connection);
		if (vid == VID_FTDI)
			return new FtdiSerial(device, connection);
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA)
				return new CdcSerial(device, connection);
		}
		return null;
	}

	/** The interface that carries the bulk endpoints. */
	protected UsbInterface findDataInterface() {
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface usbInterface = device.getInterface(i);
			for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
				if (usbInterface.getEndpoint(e).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
					return usbInterface;
			}
		}
		return null;
	}

	public boolean open() {
		dataInterface = findDataInterface();
		if (dataInterface == null || !connection.claimInterface(dataInterface, true)) {
			Log.e(TAG, "no data interface to claim");
			return false;
		}
		for (int e = 0; e < dataInterface.getEndpointCount(); e++) {
			UsbEndpoint endpoint = dataInterface.getEndpoint(e);
			if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
				continue;
			if (endpoint.getDirection() == UsbConstants.USB_DIR_IN)
				inEndpoint = endpoint;
			else
				outEndpoint = endpoint;
		}
		if (inEndpoint == null || outEndpoint == null || !openDevice()) {
			connection.releaseInterface(dataInterface);
			return false;
		}
		return true;
	}

	/** Chip setup after the interface is claimed. */
	protected abstract boolean openDevice();

	/** Sends the current baud rate, data bits, stop bits and parity to the chip. */
	protected abstract void applyLineSettings();

	public abstract void setFlowControl(int flowControl);

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
		applyLineSettings();
	}

	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
		applyLineSettings();
	}

	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
		applyLineSettings();
	}

	/** 0 none, 1 odd, 2 even, 3 mark, 4 space. */
	public void setParity(int parity) {
		this.parity = parity;
		applyLineSettings();
	}

	/** Reading starts with the first listener, so no byte is read before someone takes it. */
	public void setDataListener(SerialCallbacks.DataListener listener) {
		dataListener = listener;
		if (!reading && inEndpoint != null)
			startReading();
	}

	public void setModemListener(SerialCallbacks.ModemListener listener) {
		modemListener = listener;
	}

	public void setErrorListener(SerialCallbacks.ErrorListener listener) {
		errorListener = listener;
	}

	public int write(byte[] data) {
		if (outEndpoint == null)
			return -1;
		return connection.bulkTransfer(outEndpoint, data, data.length, USB_TIMEOUT);
	}

	/**
	 * The payload of one bulk-in packet; drivers whose chip adds status bytes take them off here.
	 */
	protected byte[] received(byte[] buffer, int length) {
		byte[] data = new byte[length];
		System.arraycopy(buffer, 0, data, 0, length);
		return data;
	}

	private void startReading() {
		reading = true;
		readThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[Math.max(64, inEndpoint.getMaxPacketSize())];
				while (reading) {
					int length = connection.bulkTransfer(inEndpoint, buffer, buffer.length, READ_TIMEOUT);
					if (length <= 0)
						continue;
					byte[] data = received(buffer, length);
					if (data.length > 0 && dataListener != null)
						dataListener.onData(data);
				}
			}
		}, "UsbSerial read");
		readThread.setDaemon(true);
		readThread.start();
	}

	public void close() {
		reading = false;
		readThread = null;
		if (dataInterface != null)
			connection.releaseInterface(dataInterface);
	}
}
