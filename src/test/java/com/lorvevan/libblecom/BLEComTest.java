/*
 * Tests BLECom against meters served through BleMeterShadowGatt, and provides waitFor, which other
 * tests reuse. One test binds UartService, connects to a UART meter and waits until the handler
 * has seen a measure result. It then checks the collected states and the serial, firmware and
 * glucose values left in BLECom's static fields. The other test swaps BLECom's private byte queue
 * by reflection and feeds it two frames at once.
 */
package com.lorvevan.libblecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Clock;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import devices.NeoFrame;
import devices.ble.UartBleMeter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = { BleMeterShadowGatt.class })
public class BLEComTest {

	/** Runs the main looper, its clock moving with the real one, until done or the time is over. */
	public static boolean waitFor(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		// Real time sets both the deadline and how far the paused looper clock moves each round.
		Clock clock = Clock.systemUTC();
		long end = clock.millis() + timeoutMs;
		long last = clock.millis();
		while (clock.millis() < end) {
			Thread.sleep(5);
			long now = clock.millis();
			// Advances the main looper by the real time since the last round, so delayed messages
			// fall due at about their real moment; for example, if 7 ms passed, work due within 7
			// ms runs.
			ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
			last = now;
			// Checked after idling, so work run in this round counts.
			if (done.getAsBoolean())
				return true;
		}
		return false;
	}

	@Test
	public void uartSessionReadsGlucose() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		UartBleMeter meter = new UartBleMeter();
		// The shadow GATT reads this static meter on its writes, so it is set before any
		// connection.
		BleMeterShadowGatt.meter = meter;
		UartService service = Robolectric.buildService(UartService.class).create().get();
		// bindService calls for UartService are answered with this instance's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UartService.class),
				service.onBind(new Intent()));

		final List<Integer> states = new CopyOnWriteArrayList<>();
		BLECom.setReceiveDataHandlerBLE(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				states.add(msg.arg1);
			}
		});
		BLECom.bleServiceInit(app, null);
		assertTrue(waitFor(() -> BLECom.mService != null, 5000));

		// the app connects to the meter it picked
		assertTrue(BLECom.mService.connect(meter.address));
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// connect opened a GATT to the meter's address; that first GATT gets the meter's services
		// before the link is reported as up.
		BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(meter.address)).getBluetoothGatts().get(0);
		for (BluetoothGattService s : meter.services())
			shadowOf(gatt).addDiscoverableService(s);
		shadowOf(gatt).notifyConnection(meter.address);

		assertTrue(waitFor(() -> states.contains(BLECom.APP_STAT_MEASURE_RESULT), 10000));
		// The list is used as the failure message, so a missing state shows what did arrive.
		assertTrue(states.toString(), states.containsAll(Arrays.asList(951, 953, 108, 201, 301, 401, 405)));
		assertEquals("1121234567", BLECom.sSerialNo);
		assertEquals("057", BLECom.sFWVersion);
		assertEquals(123, BLECom.glucoseResult);
	}

	@Test
	public void twoPacketsInOneNotificationAreBothRead() throws Exception {
		// measuring 'H' and the result 'j' (AD 00150, 25.3 degrees, code 12) in one notification
		byte[] h = NeoFrame.bytes(NeoFrame.frame('H', "", false));
		byte[] j = NeoFrame.bytes(NeoFrame.frame('j', "00150025312", false));
		// Both frames go into one array, so a single feed carries two packets.
		byte[] both = new byte[h.length + j.length];
		System.arraycopy(h, 0, both, 0, h.length);
		System.arraycopy(j, 0, both, h.length, j.length);

		// byteQueue is private and static; a fresh ByteQueue keeps earlier bytes out of this
		// parse, and the old queue is restored in finally.
		Field queue = BLECom.class.getDeclaredField("byteQueue");
		queue.setAccessible(true);
		Object oldQueue = queue.get(null);
		UartService oldService = BLECom.mService;
		queue.set(null, new ByteQueue());
		BLECom.mService = null;   // no link: the ACKs go nowhere
		try {
			Method feed = BLECom.class.getDeclaredMethod("feedBytes", byte[].class);
			feed.setAccessible(true);
			// Invoked with a null receiver because feedBytes is static, and it runs on the test
			// thread.
			feed.invoke(null, (Object) both);

			// The value 150 comes from the second frame, which shows the packet after 'H' was not
			// lost.
			assertEquals(150, BLECom.glucoseResult);
			assertEquals("0253", BLECom.sTemperature);
		}
		finally {
			queue.set(null, oldQueue);
			BLECom.mService = oldService;
		}
	}
}
