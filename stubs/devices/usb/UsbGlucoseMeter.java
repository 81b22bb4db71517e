/*
 * Stand-in for a glucose meter on a USB cable with an FTDI FT-X bridge (0403:6015); no device can
 * be had here. It takes the bridge's control requests (reset, modem lines, baud divisor, line
 * format) and bulk transfers: bulk-out bytes are the phone's commands, bulk-in packets carry two
 * modem status bytes and then the meter's bytes. As a Neo meter it sends its frames once the port
 * is set up (see NeoMeter); as a Gen0 meter it answers the phone's "(01|" poll with its device
 * data and runs one measurement from the gen0 fields set: strip with code and PCB value, blood,
 * AD and temperature (tenths of a degree), end.
 */
package devices.usb;

import devices.NeoMeter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UsbGlucoseMeter {

	public static final int VENDOR_ID = 0x0403;
	public static final int PRODUCT_ID = 0x6015;

	private static final int MODEM_STATUS = 0x01 | 0x10 | 0x20;   // CTS and DSR on
	private static final int BASE_CLOCK = 3000000;

	public final boolean gen0;
	public final NeoMeter neo = new NeoMeter();
	public String gen0Serial = "1121234567";
	public String gen0Firmware = "123";
	public String gen0Qc = "N";
	public String gen0Unit = "1";
	public String gen0Code = "012";
	public String gen0Pcb = "250";
	public String gen0Ad = "01234";
	public String gen0Temperature = "0230";

	/** Line settings the phone set, read from its requests. */
	public volatile int baudRate = 0;
	public volatile int dataBits = 0;
	public volatile int parity = -1;
	public volatile int stopBits = -1;

	private final LinkedBlockingQueue<Byte> toPhone = new LinkedBlockingQueue<>();
	private final ByteArrayOutputStream fromPhone = new ByteArrayOutputStream();
	private final ArrayDeque<String> gen0Script = new ArrayDeque<>();
	private boolean started = false;

	public UsbGlucoseMeter(boolean aGen0) {
		gen0 = aGen0;
	}

	/** A control request from the phone; returns the byte count, as the device would. */
	public synchronized int controlTransfer(int aRequestType, int aRequest, int aValue, int aIndex, byte[] aBuffer, int aLength) {
		if (aRequestType == 0x40 && aRequest == 3) {
			int fraction = ((aValue >> 14) & 3) | (((aIndex >> 8) & 1) << 2);
			final double[] eighths = { 0, 0.5, 0.25, 0.125, 0.375, 0.625, 0.75, 0.875 };
			double divisor = (aValue & 0x3FFF) + eighths[fraction];
			baudRate = (int) Math.round(BASE_CLOCK / divisor);
		}
		else if (aRequestType == 0x40 && aRequest == 4) {
			dataBits = aValue & 0xFF;
			parity = (aValue >> 8) & 7;
			stopBits = ((aValue >> 11) & 3) == 2 ? 2 : 1;
			if (!started && !gen0) {
				started = true;
				send(neo.start());
			}
		}
		return aLength;
	}

	/** Bulk-out: bytes from the phone. */
	public int bulkOut(byte[] aData, int aLength) {
		synchronized (this) {
			for (int i = 0; i < aLength; i++) {
				fromPhone.write(aData[i]);
				if (aData[i] == ')') {
					byte[] frame = fromPhone.toByteArray();
					fromPhone.reset();
					onFrame(frame);
				}
			}
		}
		return aLength;
	}

	/** Bulk-in: status bytes and what the meter has to say, waiting up to the timeout. */
	public int bulkIn(byte[] aBuffer, int aLength, int aTimeoutMs) {
		aBuffer[0] = (byte) MODEM_STATUS;
		aBuffer[1] = 0;
		int n = 2;
		try {
			Byte b = toPhone.poll(aTimeoutMs, TimeUnit.MILLISECONDS);
			while (b != null && n < Math.min(aLength, 64)) {
				aBuffer[n++] = b;
				b = n < Math.min(aLength, 64) ? toPhone.poll() : null;
			}
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return n;
	}

	private void send(byte[] aBytes) {
		for (byte b : aBytes)
			toPhone.add(b);
	}

	private void onFrame(byte[] aFrame) {
		if (!gen0) {
			byte[] reply = neo.onCommand(aFrame);
			if (reply != null)
				send(reply);
			return;
		}
		String s = new String(aFrame, 0, Math.min(4, aFrame.length));
		if (s.equals("(01|") && !started) {
			started = true;
			gen0Script.add("(05|");
			gen0Script.add("(06|" + gen0Ad + "|" + gen0Temperature + "|1|000|" + gen0Ad + "|1");
			send(gen0("(02|" + gen0Serial + "|" + gen0Qc + "|" + gen0Firmware + "|" + gen0Unit));
			send(gen0("(03|" + gen0Code + "|000|" + gen0Pcb + "|000|4"));
		}
		else if (s.equals("(00|") || s.equals("(07|")) {
			String next = s.equals("(07|") ? "(08|" : gen0Script.poll();
			if (next != null)
				send(gen0(next));
		}
	}

	/** Gen0 frame: text, '^', XOR of the text with 0x70 in the high nibble, ')'. */
	private static byte[] gen0(String aText) {
		byte[] b = (aText + "^C)").getBytes();
		int x = b[0];
		for (int i = 1; i < aText.length(); i++)
			x ^= b[i];
		b[b.length - 2] = (byte) ((x & 0x0F) | 0x70);
		return b;
	}
}
