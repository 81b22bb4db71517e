/*
 * Drives ConnectCom against a GmateConnectMeter served through BleMeterShadowGatt. It binds
 * ConnectService, scans, lets the meter answer the scan, and waits for the link and its setup
 * writes. It then asks for the record count and for record 1, and checks the texts the handler
 * received for states 601 and 501. tearDown uninitialises ConnectCom after each test.
 */
package com.lorvevan.libconnectcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvevan.libblecom.BLEComTest;
import com.lorvevan.libblecom.BleMeterShadowGatt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import devices.ble.GmateConnectMeter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = { BleMeterShadowGatt.class })
public class ConnectComTest {

	private final ConnectCom connectCom = new ConnectCom();

	@After
	public void tearDown() {
		connectCom.unInitConnectCom(RuntimeEnvironment.getApplication());
	}

	@Test
	public void gmateConnectReadsRecordCountAndRecord() throws Exception {
		// The default zone is fixed so the expected time text does not depend on the host's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		// a home screen an earlier test left open may hold the link's service and scan
		ConnectCom.mService = null;
		ConnectCom.mScanning = false;
		GmateConnectMeter meter = new GmateConnectMeter();
		// glucose 123, 24.5 degrees, flag 0, code 12, at 2000-01-02 09:30:00 meter time
		meter.records.add(new GmateConnectMeter.Record(123, 245, 0, 12, 86400 + 9 * 3600 + 1800));
		ConnectService service = Robolectric.buildService(ConnectService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectService.class),
				service.onBind(new Intent()));

		final List<Integer> states = new CopyOnWriteArrayList<>();
		final List<String> texts = new CopyOnWriteArrayList<>();
		ConnectCom.setReceiveDataHandlerBLE(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				states.add(msg.arg1);
				texts.add(String.valueOf(msg.obj));
			}
		});
		connectCom.initConnectCom(app);
		// The bind answered above gives ConnectCom its service, and the test waits until mService
		// is set.
		assertTrue(BLEComTest.waitFor(() -> ConnectCom.mService != null, 5000));

		// the meter advertises; the scan callback connects to it
		connectCom.scanLeDevice();
		// This must follow scanLeDevice, because inRange calls only the LE scan callbacks
		// registered on the adapter at that moment.
		BleMeterShadowGatt.inRange(ConnectCom.bluetoothAdapter, meter);

		assertTrue(BLEComTest.waitFor(() -> states.contains(953), 5000));
		// notification, then indication, are turned on 0.5 s apart
		assertTrue(BLEComTest.waitFor(() -> ConnectService.notificationTimer == null, 5000));

		connectCom.reqMemoryDataCount();
		assertTrue(BLEComTest.waitFor(() -> states.contains(601), 5000));
		// states and texts are appended in the same handler call, so one index finds the text of
		// the first 601 message, which is a count of 1.
		assertEquals("1", texts.get(states.indexOf(601)));

		connectCom.reqMemoryDataRange(1, 1);
		assertTrue(BLEComTest.waitFor(() -> states.contains(501), 5000));
		assertTrue(states.toString(), states.containsAll(Arrays.asList(943, 951)));
		// The fields are joined by @: glucose 123, temperature 245, flag 0, code 12, seconds
		// 120600, and then the timestamp text.
		assertEquals("123@245@0@12@120600@20000102093000", texts.get(states.indexOf(501)));
	}
}
