package com.lorvevan.libsmartcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import devices.jack.EfmJackMeter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = { JackShadowAudioTrack.class })
public class LibComSmartTest {

	private JackSession session;

	@After
	public void tearDown() {
		if (session != null)
			session.close();
	}

	@Test
	public void efmSessionEndsWithGlucoseSerialAndFirmware() throws Exception {
		EfmJackMeter meter = new EfmJackMeter();
		new LibComSmart(RuntimeEnvironment.getApplication(), (char) 1051);
		session = new JackSession(meter);

		LibComSmart.startLibComSmart();

		assertTrue("states: " + session.states, session.waitFor(LibComSmart.APP_STAT_MEASURE_RESULT, 30000));
		assertTrue(session.states.toString(), session.states.containsAll(java.util.Arrays.asList(108, 203, 150, 301, 401, 405)));
		assertEquals("1051234567", LibComSmart.sSerialNo);
		assertEquals("057", LibComSmart.sFWVersion);
		assertEquals("0253", LibComSmart.sTemperature);
		// code 12: (660 - 60) / 5.9 at 25.3 degrees
		assertEquals(99, LibComSmart.glucoseResult);
	}
}
