/*
 * Runs the blood-pressure cuff path through two phases in one Robolectric environment: pairing
 * through the bound BleConnectService, then measuring through BleReceivedService with the hub's
 * handler. Bluetooth is driven by hand. scanSees delivers an advertisement to every LE scan
 * callback, StandInsOnAir wraps the newest GATT connection to act as the cuff, and idle advances
 * the main looper clock so posted and delayed work runs. Messages are recorded as "arg1:obj"
 * strings, split between the pairing handler and the measuring handler.
 */
package com.lorvevan.libsmartcare.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvevan.libsmartcare.libandbpcom.ANDBPCom;
import com.lorvevan.libsmartcare.libandbpcom.BleConnectService;
import com.lorvevan.libsmartcare.libandbpcom.BleReceivedService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.bp.StandInAndCuff;

/**
 * Stand-in A&D cuff -> Robolectric's Bluetooth shadows -> BleConnectService / BleReceivedService
 * -> ANDBPCom -> the handler given to SmartCareCom, driven the way AndPairingActivity and
 * AddEventActivity.startBp drive them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndBloodPressureHubTest {
    private static final String MAC = "00:09:1F:80:00:01";
    private static final String NAME = "A&D UA-BLE";

    private Application app;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    /**
     * Carries state across both phases: bonded and clock are set during pairing, and the cuff
     * builds the later measurement bytes.
     */
    private final StandInAndCuff cuff = new StandInAndCuff();
    private final List<String> got = new ArrayList<>();
    private final Handler ui = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(msg.arg1 + ":" + msg.obj);
        }
    };

    // AndPairingActivity's own handler
    private final List<String> pairing = new ArrayList<>();
    private final Handler pairingUi = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            pairing.add(msg.arg1 + ":" + msg.obj);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        // the system makes the services when they are bound
        BleConnectService pairingService = Robolectric.setupService(BleConnectService.class);
        BleReceivedService receiving = Robolectric.setupService(BleReceivedService.class);
        // Registers each service's binder so a bindService for that class connects to the instance
        // made above.
        bindable(BleConnectService.class, pairingService.onBind(null));
        bindable(BleReceivedService.class, receiving.onBind(null));
    }

    private void bindable(Class<?> service, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The cuff's GATT: Date Time writes and Measurement indications go through the stand-in. */
    private void scanSees(BluetoothDevice d) {
        // Copied first, so the loop is unaffected if a callback stops or starts a scan while it
        // runs.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // The RSSI of -60 shows up in the pairing message as the last field, after address and
            // name.
            cb.onLeScan(d, -60, new byte[0]);
        }
        idle(0);
    }

    @Test
    public void pairThenMeasureGivesReadingWithTime() {
        SmartCareCom hub = new SmartCareCom();
        hub.initSmartCareCom(app, app);
        ANDBPCom andBPCom = LibSmartCareCom.andBPCom;

        // pairing, as AndPairingActivity runs it
        ANDBPCom.setAndBPHandlerBLE(pairingUi);
        // Binding starts the pairing service; the following 1.1 s idle lets its delayed work run
        // before the device is seen.
        andBPCom.doBindPairingService(app);
        idle(1100);
        scanSees(device);
        assertTrue(pairing.toString(), pairing.contains("1002:" + MAC + "@" + NAME + "@-60"));
        // Sends the selection broadcast the pairing screen would send, naming the device by
        // address and name.
        Intent select = new Intent("com.andmedical.gatt.action.device_select").setPackage(app.getPackageName());
        select.putExtra("com.andmedical.gatt.DeviceAddressKey", MAC);
        select.putExtra("com.andmedical.gatt.DeviceNameKey", NAME);
        app.sendBroadcast(select);
        idle(0);
        // Wraps the connection the phone opened after the selection and reports it connected
        // through the phone's callback.
        new StandInsOnAir.Cuff(cuff, StandInsOnAir.lastGatt(device)).connect();
        idle(0);
        // the cuff wants a bond before it takes the time
        assertTrue(pairing.toString(), pairing.contains("1004:"));
        // Marks the cuff bonded and broadcasts the bond; lastGatt below takes the newest
        // connection, the one opened after the bond if there is one.
        StandInsOnAir.bond(app, cuff, device);
        idle(0);
        new StandInsOnAir.Cuff(cuff, StandInsOnAir.lastGatt(device)).connect();
        idle(0);
        // 1005:Y follows the cuff accepting the time write; cuff.clock holds the written time,
        // whose first field must be the current year.
        assertTrue(pairing.toString(), pairing.contains("1005:Y"));
        assertNotNull(cuff.clock);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), cuff.clock[0]);
        andBPCom.doUnbindPairingService(app);

        // measuring, as AddEventActivity.startBp runs it
        andBPCom.initANDBPDataRecv(app);
        LibSmartCareCom.nDevType = 100;
        hub.cancelLeDevice();
        hub.setMessageHandler();
        SmartCareCom.setSmartCareComHandler(ui);
        andBPCom.startScan();
        // The scan must report itself as running before any device is seen.
        assertTrue(andBPCom.getAndSearchBLE());
        scanSees(device);
        idle(600);
        StandInsOnAir.Cuff air = new StandInsOnAir.Cuff(cuff, StandInsOnAir.lastGatt(device));
        air.connect();
        idle(1100);
        assertTrue(got.toString(), got.contains("1023:"));
        Calendar at = Calendar.getInstance();
        at.set(2026, Calendar.MARCH, 4, 7, 8, 9);
        // Builds indication bytes for 128, 84, 71, flag true and the time in at. The expected text
        // lists them joined by @, with the flag as 1 and the time as fourteen digits from year
        // down to second.
        air.measurement.setValue(cuff.measurement(128, 84, 71, true, at));
        // Delivered straight to the phone's callback in the two-argument form, with the bytes
        // carried on the characteristic set just above.
        air.phone.onCharacteristicChanged(air.gatt, air.measurement);
        idle(1500);
        assertTrue(got.toString(), got.contains("1021:128@84@71@1@20260304070809"));
        // The parsed reading is also kept on andBPCom.
        assertEquals(84, andBPCom.andbpResultData.nDiastolic);
    }

    @Test
    public void measuringScanWithNoMonitorSavedConnectsToNothing() {
        // No pairing step runs in this test, so the scan sees the device but nothing should
        // connect to it.
        SmartCareCom hub = new SmartCareCom();
        hub.initSmartCareCom(app, app);
        ANDBPCom andBPCom = LibSmartCareCom.andBPCom;
        andBPCom.initANDBPDataRecv(app);
        SmartCareCom.setSmartCareComHandler(ui);
        andBPCom.startScan();
        scanSees(device);
        idle(600);
        // No GATT was opened to the device, and the receiving service holds none.
        assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());
        assertEquals(null, BleReceivedService.getGatt());
    }
}
