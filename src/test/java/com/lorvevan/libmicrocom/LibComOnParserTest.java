/*
 * Drives LibComOnParser end to end over USB. Each test plugs a UsbGlucoseMeter into the shadowed
 * USB stack, starts the parser, and records every message the parser sends to its handler as an
 * arg1 state and an obj text. The tests wait until a final state shows up. They then check the
 * serial settings the meter saw and the static results the parser left: serial number, glucose and
 * temperature. The last test skips USB and feeds one checksummed frame straight to Gen0Protocol.
 */
package com.lorvevan.libmicrocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lorvevan.libblecom.BLEComTest;

import devices.usb.UsbGlucoseMeter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = { UsbMeterShadows.Connection.class, UsbMeterShadows.Manager.class })
public class LibComOnParserTest {

	// Copy-on-write lists, so waitFor can poll them while the handler appends. Both grow by one
	// entry per message, so an index into states finds that message's text in texts.
	private final List<Integer> states = new CopyOnWriteArrayList<>();
	private final List<String> texts = new CopyOnWriteArrayList<>();
	private LibComOnParser parser;

	private void plugIn(UsbGlucoseMeter meter) {
		// Set before the device is added, so every transfer the shadows forward after attach
		// reaches this meter.
		UsbMeterShadows.meter = meter;
		// Reset so each session starts with the flag false, whatever an earlier test left in this
		// static.
		LibCommon.igInsertStatus = false;
		Context app = RuntimeEnvironment.getApplication();
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		// The true argument grants permission up front; UsbMeterShadows.Manager answers the
		// parser's permission request with this value.
		shadowOf(usbManager).addOrUpdateUsbDevice(UsbMeterShadows.device(), true);

		parser = new LibComOnParser(app);
		parser.setReceiveDataHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				states.add(msg.arg1);
				texts.add(String.valueOf(msg.obj));
			}
		});
		// Starts the session; results arrive later through the main-looper handler set just above.
		parser.initLibComOnParser((char) 1121);
	}

	private boolean waitFor(int aState, long aTimeoutMs) throws InterruptedException {
		// Polls until the state has been recorded or the timeout passes, and returns false on
		// timeout, which the callers' asserts turn into a failure.
		return BLEComTest.waitFor(() -> states.contains(aState), aTimeoutMs);
	}

	@After
	public void tearDown() {
		// Null when a test fails before assigning a parser.
		if (parser != null)
			parser.unInitLibComOnParser(RuntimeEnvironment.getApplication());
		// Cleared so any late bulk transfer finds no meter and returns -1.
		UsbMeterShadows.meter = null;
	}

	@Test
	public void usbNeoSessionReadsGlucose() throws Exception {
		UsbGlucoseMeter meter = new UsbGlucoseMeter(false);
		plugIn(meter);

		assertTrue(waitFor(LibCommon.APP_STAT_MEASURE_RESULT, 20000));
		// The state list is the assertion message, so a failure shows every state that did arrive.
		assertTrue(states.toString(), states.containsAll(Arrays.asList(LibCommon.APP_STAT_USB_ATTACHED, 108, 201, 301, 401, 405)));
		// the port was opened at 9600 8N1
		assertEquals(9600, meter.baudRate);
		assertEquals(8, meter.dataBits);
		assertEquals(0, meter.parity);
		assertEquals(1, meter.stopBits);
		assertEquals("1121234567", LibComOnParser.sSerialNo);
		// vender 1121 uses code 12: (660 - 60) / 5.9 at 25.3 - 1.5 degrees
		assertEquals(101, LibComOnParser.glucoseResult);
	}

	@Test
	public void usbNeoReadingPacketIsTakenAsIs() throws Exception {
		UsbGlucoseMeter meter = new UsbGlucoseMeter(false);
		// With command 'p' and result "00123" the parser takes the value as sent: 123 with no
		// correction, and the temperature string kept as the meter gave it.
		meter.neo.resultCommand = 'p';
		meter.neo.result = "00123";
		plugIn(meter);

		assertTrue(waitFor(LibCommon.APP_STAT_MEASURE_RESULT, 20000));
		assertEquals(123, LibComOnParser.glucoseResult);
		assertEquals("0253", LibComOnParser.sTemperature);
	}

	@Test
	public void usbGen0SessionReadsGlucose() throws Exception {
		UsbGlucoseMeter meter = new UsbGlucoseMeter(true);
		// Zero-padded strings as the meter reports them; the result text shows them as 800 and
		// 250.
		meter.gen0Ad = "00800";
		meter.gen0Temperature = "0250";
		plugIn(meter);

		assertTrue(waitFor(LibCommon.APP_STAT_PR_PULL_OUT_STRIP, 20000));
		assertTrue(states.toString(), states.containsAll(Arrays.asList(LibCommon.APP_STAT_PR_INFO,
				LibCommon.APP_STAT_PR_INSERT_STRIP, LibCommon.APP_STAT_PR_DETECTING_BLOOD, LibCommon.APP_STAT_PR_RESULT_GLC)));
		assertEquals("1121234567", LibComOnParser.sSerialNo);
		// AD 800 * 1.2136 = 970, (970 - 40) / 6.1 = 152, less 3 % at 25.0 degrees
		assertEquals(147, LibComOnParser.glucoseResult);
		// texts and states line up by index, so this reads the text of the result message: AD,
		// temperature, a third field, then the corrected glucose.
		assertEquals("800|250|1|147", texts.get(states.indexOf(LibCommon.APP_STAT_PR_RESULT_GLC)));
	}

	@Test
	public void gen0TableDisplayModeKeepsTheTableResult() {
		// No USB here: the frame goes straight into Gen0Protocol, with this parser as the place
		// its results are stored.
		parser = new LibComOnParser(RuntimeEnvironment.getApplication());
		// AD/temperature frame whose display-mode digit is 2
		String text = "(06|00800|0250|1|000|00800|2";
		byte[] frame = (text + "^C)").getBytes();
		// The checksum over the text's bytes replaces the next-to-last byte, the one just before
		// the closing parenthesis, so the frame passes its check.
		frame[frame.length - 2] = LibCommon.check_sum(text.length(), frame);

		new Gen0Protocol(parser).parseBytes(frame, frame.length);

		// table A, code 15: AD 800 * 1.2136 = 970, (970 - 40) / 6.3 = 147.6, less 1.5 % at 25 degrees
		assertEquals(145, LibComOnParser.glucoseResult);
	}
}
