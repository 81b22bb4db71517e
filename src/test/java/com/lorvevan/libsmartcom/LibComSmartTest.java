package com.lorvevan.libsmartcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import devices.jack.EfmJackMeter;
import devices.jack.MspJackMeter;

import com.lorvevan.libblecom.BLEComTest;

/**
 * JackShadowAudioTrack replaces Robolectric's AudioTrack shadow, so every 16-bit write the library
 * plays reaches the current session's meter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = { JackShadowAudioTrack.class })
public class LibComSmartTest {

	private JackSession session;

	@After
	public void tearDown() {
		// Null when a test builds no session, as in the per-phone tuning test.
		if (session != null)
			session.close();
		// the recorder buffer that LibComMSP.initialize measured, for the sessions after this one
		LibComMSP.bufferSize = AudioRecord.getMinBufferSize(LibComMSP.RECORDER_SAMPLERATE, LibComMSP.RECORDER_CHANNELS,
				LibComMSP.RECORDER_AUDIO_ENCODING);
	}

	@Test
	public void efmSessionEndsWithGlucoseSerialAndFirmware() throws Exception {
		EfmJackMeter meter = new EfmJackMeter();
		// The instance is not kept, and only static LibComSmart members are used after this. The
		// char carries the vender number 1051, which also opens the expected serial.
		new LibComSmart(RuntimeEnvironment.getApplication(), (char) 1051);
		session = new JackSession(meter);

		LibComSmart.startLibComSmart();

		// waitFor gives false when 30 s pass without the result state, so the test fails here
		// instead of hanging.
		assertTrue(session.waitFor(LibComSmart.APP_STAT_MEASURE_RESULT, 30000));
		// containsAll ignores order and repeats, and the list itself is the failure message, which
		// shows the states that did arrive.
		assertTrue(session.states.toString(), session.states.containsAll(java.util.Arrays.asList(108, 203, 150, 301, 401, 405)));
		assertEquals("1051234567", LibComSmart.sSerialNo);
		assertEquals("057", LibComSmart.sFWVersion);
		assertEquals("0253", LibComSmart.sTemperature);
		// code 12: (660 - 60) / 5.9 at 25.3 degrees
		assertEquals(99, LibComSmart.glucoseResult);
	}

	@Test
	public void mspSessionEndsWithGlucoseSerialAndFirmware() throws Exception {
		MspJackMeter meter = new MspJackMeter();
		// the meter's own reading 40 puts a byte equal to the header 0x28 inside the result payload
		meter.glucose = 0x28;
		new LibComSmart(RuntimeEnvironment.getApplication(), (char) 1051);
		session = new JackSession(meter);
		// a small recorder buffer, so that each packet reaches the decoder in several reads
		LibComMSP.bufferSize = 1024;

		LibComSmart.startLibComSmart();

		assertTrue(session.waitFor(LibComSmart.APP_STAT_MEASURE_RESULT, 40000));
		assertTrue(session.states.toString(), session.states.containsAll(java.util.Arrays.asList(102, 104, 108, 201, 301, 401)));
		assertEquals(100, LibComSmart.nMeterType);
		assertEquals("21012345678", LibComSmart.sSerialNo);
		assertEquals("123", LibComSmart.sFWVersion);
		// AD 1220 / 6.1 = 200, plus 1.5 % for each degree under 24.0 (temperature 20.0)
		assertEquals(212, LibComSmart.glucoseResult);
	}

	@Test
	public void mspUncodedStripAfterTableStatusGetsTheDefaultFormula() throws Exception {
		// the library set up as for a session, the meter left unplayed: its bytes come from feedMsp
		session = new JackSession(new MspJackMeter());
		// Collects the what of each message LibComMSP posts; code 6 is the one the test waits for
		// after the measure-end packet.
		final List<Integer> codes = new CopyOnWriteArrayList<>();
		LibComMSP.setReceiveDataHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		});
		// Sets the static parser state before feeding, since an earlier session may have left it
		// somewhere else.
		LibComMSP.rx_status = LibComMSP.RX_HEADER;
		try {
			// status 0x10 (100-second table), then 0x01 (strip in, no code), then the measure end:
			// temperature 200, meter glucose 318, AD 1830
			feedMsp(0x03, 0x10);
			feedMsp(0x03, 0x01);
			// The data bytes pair up big-endian: 00 C8 is 200, 01 3E is 318 and 07 26 is 1830, the
			// three values in the comment above.
			feedMsp(0x05, 0x00, 0xC8, 0x01, 0x3E, 0x07, 0x26);

			// The bytes reach the parser through its handler, so the result is read only after
			// code 6 shows up.
			assertTrue(BLEComTest.waitFor(() -> codes.contains(6), 5000));
			// AD 1830 / 6.1 = 300, plus 1.5 % for each degree under 24.0 (temperature 20.0)
			assertEquals(318, LibComMSP.getmfGlucoseResult());
		}
		finally {
			// Put back to 0x00 for later tests, whatever the fed status packets left in this
			// static.
			LibComMSP.meterStatusCheck = 0x00;
		}
	}

	/** One MSP packet 28 01 len 00 cmd data xor 29, byte by byte into the packet parser. */
	private static void feedMsp(int aCmd, int... aData) {
		int[] p = new int[aData.length + 7];
		p[0] = 0x28;
		p[1] = 0x01;
		p[2] = aData.length;
		p[3] = 0x00;
		p[4] = aCmd;
		// The XOR starts from 0x01, the length and the command, and the header 0x28 is left out.
		// For feedMsp(0x03, 0x10) it is 01^01^03^10 = 0x13, so the packet is 28 01 01 00 03 10 13
		// 29.
		int x = aData.length ^ 0x01 ^ aCmd;
		for (int k = 0; k < aData.length; k++) {
			p[5 + k] = aData[k];
			x ^= aData[k];
		}
		p[p.length - 2] = x;
		p[p.length - 1] = 0x29;
		// Each byte becomes the what of an empty message, so the analyzer gets one byte per
		// message in the order sent.
		for (int b : p)
			LibComMSP.mPacketAnalyzer.sendEmptyMessage(b);
	}

	@Test
	public void resultFrameWithWrongCrcIsRefused() throws Exception {
		EfmJackMeter meter = new EfmJackMeter();
		meter.corruptResultCrc = true;
		new LibComSmart(RuntimeEnvironment.getApplication(), (char) 1051);
		session = new JackSession(meter);

		LibComSmart.startLibComSmart();

		// the phone answers the broken frame with NAK '"' and reports no result
		assertTrue(session.waitFor(() -> meter.heard.contains('"'), 30000));
		// The result is ignored: the call only gives a late result 300 ms to appear before the
		// checks below, which require that none did.
		session.waitFor(LibComSmart.APP_STAT_MEASURE_RESULT, 300);
		assertTrue(session.states.contains(LibComSmart.APP_STAT_MEASURING_5));
		assertFalse(session.states.contains(LibComSmart.APP_STAT_MEASURE_RESULT));
		assertEquals(0, LibComSmart.glucoseResult);
	}

	@Test
	public void vender901WritesTheAdLogCsv() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EfmJackMeter meter = new EfmJackMeter();
		meter.adLog = new short[LibComSmart.ADLOG_DATA_CNT];
		// A rise and decay from 200: i = 0 gives 200, and i = 8 gives 200 + 3000 × 8 × e^-1 / 8 ≈
		// 1303 once the cast drops the fraction.
		for (int i = 0; i < meter.adLog.length; i++)
			meter.adLog[i] = (short) (200 + 3000 * i * Math.exp(-i / 8.0) / 8);
		new LibComSmart(RuntimeEnvironment.getApplication(), (char) 901, 6.2, 120.0);
		session = new JackSession(meter);

		LibComSmart.startLibComSmart();

		assertTrue(session.waitFor(LibComSmart.APP_STAT_MEASURE_LOGDATA, 30000));
		// (660 - 120) / 6.2 at 25.3 degrees
		assertEquals(85, LibComSmart.glucoseResult);
		File dir = new File(Environment.getExternalStorageDirectory(), "SMART Terminal/adlog/PARTNER");
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		String name = files[0].getName();
		// Only the fixed prefix and the ending are checked, and the ending holds 85, the glucose
		// result; the part between them is not checked.
		assertTrue(name, name.startsWith("PG-104_057_A12345_1051234567_12_0253_") && name.endsWith("_0_85.csv"));
		// Read as EUC-KR and trimmed of its line end; the line must start with the first two AD
		// values and hold ADLOG_DATA_CNT of them.
		String line = new String(Files.readAllBytes(files[0].toPath()), "EUC-KR").trim();
		assertTrue(line, line.startsWith(meter.adLog[0] + "," + meter.adLog[1] + ","));
		assertEquals(LibComSmart.ADLOG_DATA_CNT, line.split(",").length);
	}

	@Test
	public void perPhoneTuningTakesJsonAndFirebaseNumbers() {
		// The EFM numbers sit under the group key SM-A5, a prefix of this model, and the MSP
		// numbers sit under the exact model and the 9_0 key for release 9.0.
		ShadowBuild.setModel("SM-A520F");
		ShadowBuild.setVersionRelease("9.0");
		Map<String, Object> efmGroup = new HashMap<>();
		efmGroup.put("nFilterStep", 2.0);            // JSON gives Double
		efmGroup.put("nFilterStep120", 4L);          // Firebase gives Long
		Map<String, Object> efm = new HashMap<>();
		efm.put("nonGroup", new HashMap<String, Object>());
		efm.put("group", new HashMap<String, Object>(java.util.Collections.singletonMap("SM-A5", efmGroup)));

		Map<String, Object> mspRelease = new HashMap<>();
		mspRelease.put("thValue", -7000L);
		mspRelease.put("deviceModelStatus", 3.0);
		mspRelease.put("freqOfTone", 19500.0);
		Map<String, Object> mspModel = new HashMap<>();
		mspModel.put("isSDKChecked", false);
		mspModel.put("isReleaseChecked", true);
		mspModel.put("9_0", mspRelease);
		mspModel.put("default", new HashMap<String, Object>());
		Map<String, Object> msp = new HashMap<>();
		msp.put("nonGroup", new HashMap<String, Object>(java.util.Collections.singletonMap("SM-A520F", mspModel)));
		msp.put("group", new HashMap<String, Object>());

		try {
			LibComSmart.setMSPDeviceInfo(msp);
			LibComSmart.setEFMDeviceInfo(efm);

			assertEquals(2, LibComPhone.nFilterStep);
			assertEquals(4, LibComPhone.nFilterStep120);
			assertEquals(-7000, LibComMSP.THValue);
			assertEquals(3, LibComMSP.deviceModelStatus);
			assertEquals(19500.0, LibComMSP.freqOfTone, 0);
			// the power tone is built for the tuned frequency
			assertEquals(Math.sin(2 * Math.PI / (44100 / 19500.0)), LibComMSP.sample[1], 1e-9);
		}
		finally {
			// the link's settings are static: put back the defaults for the other sessions
			Map<String, Object> defaults = new HashMap<>();
			defaults.put("thValue", -6000L);
			defaults.put("deviceModelStatus", 0L);
			defaults.put("freqOfTone", 18000L);
			LibComMSP.setDeviceData(defaults);
			LibComPhone.nFilterStep = LibComPhone.nFilterStepOrg = 3;
			LibComPhone.nFilterStep120 = 0;
		}
	}
}
