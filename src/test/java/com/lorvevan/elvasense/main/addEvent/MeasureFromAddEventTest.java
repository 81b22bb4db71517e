/*
 * Drives the add-record screens from the home screen's write menu through a full device
 * measurement for three device kinds, using Robolectric's shadowed Bluetooth adapter and paused
 * main looper. Each test starts the local server and signs a user in during setUp. It then feeds
 * scan callbacks, GATT callbacks or LE scan results by hand, and advances the looper with idle so
 * the app's delayed steps run. Activities started for a result are built separately, and their
 * results are handed back with receiveResult. The three measuring tests end by tapping save,
 * waiting until the row's syncyn reads Y, and checking both the local table and what the server
 * holds.
 */
package com.lorvevan.elvasense.main.addEvent;

import static com.lorvevan.elvasense.AppHarness.click;
import static com.lorvevan.elvasense.AppHarness.text;
import static com.lorvevan.elvasense.AppHarness.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseApplication;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.pressure.measure.AndPairingActivity;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.libsmartcare.libandbpcom.AndBindActivity;
import com.lorvevan.libsmartcare.libandbpcom.BleConnectService;
import com.lorvevan.libsmartcare.libandbpcom.BleReceivedService;
import com.lorvevan.libsmartcare.libchoicemmedcom.UartServiceSPO2;
import com.lorvevan.libsmartcare.com.StandInsOnAir;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import server.ElvasenseServer;
import standin.bp.StandInAndCuff;
import standin.scale.StandInScale;
import standin.spo2.StandInOximeter;

/**
 * The measure button of a new blood-pressure, SpO2 or weight record: the stand-in device's
 * reading, through Robolectric's Bluetooth shadows and the device library, fills the form, which
 * is then saved locally and sent to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureFromAddEventTest {
    /**
     * The account used as the userid key in every local table query and in the server's data and
     * members maps.
     */
    private static final String USER = "kim@example.com";
    /**
     * Started in setUp and stopped in tearDown; its data map holds uploads per user and type, and
     * its members map holds profiles.
     */
    private ElvasenseServer server;
    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.signIn(server, USER, "pw1234", StringUtils.UNIT_MGDL, "username", "Kim", "country", "ID",
                "birthday", "19860101", "gender", "1", "tall", 172, "weight", 70);
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's permission checks before scanning pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled so the app sees Bluetooth as on when it starts scanning.
        shadowOf(adapter).setEnabled(true);
        // This is a static field, so a value left by an earlier test in the same process would
        // otherwise carry over into this one.
        BaseApplication.smartCareCom = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Under Robolectric the main looper is paused: idleFor advances its clock by ms and runs every
     * task due by then, while idle(0) runs only what is already queued.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The home screen's write menu opens the form of the kind; its measure button is tapped. */
    private Activity measureFromHome(int fab) {
        // setup drives create, start, resume and visible, so the home screen's menu views exist
        // before the click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, fab);
        Activity add = AppHarness.followNext(home);
        idle(0);
        // isShown also requires every parent to be visible, not just the button itself.
        assertTrue(add.findViewById(R.id.ll_measure).isShown());
        click(add, R.id.ll_measure);
        return add;
    }

    private void bindable(Class<?> service, IBinder binder) {
        // Without this mapping Robolectric's bindService has no binder to hand back, so the app's
        // service connection would never receive the real service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
    }

    private List<JsonObject> onServer(String type) {
        // Returns null when the user has uploaded nothing, and get(type) can still be null for a
        // type not yet sent, so the tests call this only after waiting for syncyn.
        return server.data.containsKey(USER) ? server.data.get(USER).get(type) : null;
    }

    private void scanSees(BluetoothDevice device) {
        // The list is copied first because a callback may stop or restart the scan, which changes
        // the shadow's callback set while it is being iterated. The empty record leaves the device
        // and its name as the only identification.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(device, -60, new byte[0]);
        }
        // Runs whatever the callbacks posted to the main thread, such as opening a screen or
        // filling a list.
        idle(0);
    }

    @Test
    public void bloodPressurePairedThenMeasuredFillsTheFormAndIsSaved() throws Exception {
        // Both library services are created as real instances and their binders registered, so the
        // pairing and measuring code talk to actual services.
        bindable(BleConnectService.class, Robolectric.setupService(BleConnectService.class).onBind(null));
        bindable(BleReceivedService.class, Robolectric.setupService(BleReceivedService.class).onBind(null));
        BluetoothDevice device = adapter.getRemoteDevice("00:09:1F:80:00:01");
        // The name is what the scan callbacks report for the device, since scanSees sends an empty
        // advertisement.
        shadowOf(device).setName("A&D UA-651BLE");
        StandInAndCuff cuff = new StandInAndCuff();

        // no cuff bonded yet: the pairing screen opens, and its scan opens the device list
        Activity add = measureFromHome(R.id.fab_blood_pressure);
        // The form starts pairing for a result, and its request code is checked so the later
        // receiveResult answers that same request.
        ShadowActivity.IntentForResult toPairing = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(AndPairingActivity.class.getName(), toPairing.intent.getComponent().getClassName());
        assertEquals(2000, toPairing.requestCode);
        AndPairingActivity pairing = Robolectric.buildActivity(AndPairingActivity.class, toPairing.intent).setup().get();
        // Lets the pairing screen's delayed steps run for over a second before the device is
        // reported to its scan.
        idle(1100);
        // First report: the pairing screen reacts by starting the device list for a result.
        scanSees(device);
        ShadowActivity.IntentForResult toList = shadowOf(pairing).getNextStartedActivityForResult();
        AndBindActivity list = Robolectric.buildActivity(AndBindActivity.class, toList.intent).setup().get();
        // Second report reaches the list screen's own scan callback and fills bt_list with the
        // device.
        scanSees(device);
        ListView devices = list.findViewById(com.lorvevan.libsmartcare.R.id.bt_list);
        // Picks the first and only row, and the list then finishes with its result set.
        shadowOf(devices).performItemClick(0);
        assertTrue(list.isFinishing());
        // Robolectric does not pass results between separately built activities, so the list's
        // result code and intent are handed to the pairing screen by hand.
        shadowOf(pairing).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle(0);

        // the cuff takes the phone's time once bonded
        new StandInsOnAir.Cuff(cuff, StandInsOnAir.lastGatt(device)).connect();
        idle(0);
        StandInsOnAir.bond(app, cuff, device);
        idle(0);
        new StandInsOnAir.Cuff(cuff, StandInsOnAir.lastGatt(device)).connect();
        idle(0);
        assertNotNull(cuff.clock);
        Dialog paired = ShadowDialog.getLatestDialog();
        paired.findViewById(R.id.dialog_custom_confirm_btn).performClick();
        assertTrue(pairing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pairing).getResultCode());
        // Forwarded by hand with no result data; the form then shows the measuring instructions.
        shadowOf(add).receiveResult(toPairing.intent, Activity.RESULT_OK, null);
        idle(0);

        // the measurement
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertTrue(instructions.isShowing());
        scanSees(device);
        // Timed waits after the new scan and the new connection let the app's delayed steps run
        // before the value arrives.
        idle(600);
        StandInsOnAir.Cuff air = new StandInsOnAir.Cuff(cuff, StandInsOnAir.lastGatt(device)).connect();
        idle(1100);
        // 128, 84 and 71 come back in the form as systolic, diastolic and pulse, and the current
        // Calendar is passed for its time.
        air.measurement.setValue(cuff.measurement(128, 84, 71, false, java.util.Calendar.getInstance()));
        // Delivered on the app's GATT callback as if the cuff had notified the changed
        // characteristic.
        air.phone.onCharacteristicChanged(air.gatt, air.measurement);
        idle(1500);

        assertFalse(instructions.isShowing());
        assertEquals("128 84 71", text(add, R.id.et_bp_sys) + " " + text(add, R.id.et_bp_dia) + " " + text(add, R.id.et_bpm));
        // A reading from the device locks the field, so it can't be edited before saving.
        assertFalse(add.findViewById(R.id.et_bp_sys).isEnabled());
        click(add, R.id.tv_ok);
        // syncyn turning Y marks the row as sent, so checking the server before this point would
        // race the upload.
        AppHarness.waitFor(() -> "Y".equals(row("SELECT syncyn FROM bp WHERE userid = ?", USER)));
        // The description column records the model as JSON alongside the three values.
        assertEquals("128 84 71 {\"modelName\":\"AND_UA651BLE\"}",
                row("SELECT systolic_bp, minimal_bp, pulse, description FROM bp WHERE userid = ?", USER));
        JsonObject sent = onServer("bp").get(0);
        assertEquals("128 84 71", sent.get("systolic_bp").getAsString() + " " + sent.get("minimal_bp").getAsString()
                + " " + sent.get("pulse").getAsString());
        assertTrue(add.isFinishing());
    }

    @Test
    public void spo2ReadingFillsTheFormAndIsSaved() throws Exception {
        UartServiceSPO2 uart = Robolectric.setupService(UartServiceSPO2.class);
        bindable(UartServiceSPO2.class, uart.onBind(null));
        Activity add = measureFromHome(R.id.fab_spo);
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertTrue(instructions.isShowing());

        // the meter advertises the Nordic UART service and is linked
        BluetoothDevice meter = adapter.getRemoteDevice("D0:5F:B8:00:00:02");
        // This time the advertisement carries the UART service record, which is what leads the app
        // to connect to this meter.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(meter, -60, StandInsOnAir.uartAdvertisement());
        }
        // The first GATT opened for the meter is the app's connection, made on that scan result.
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
        StandInOximeter oximeter = new StandInOximeter();
        StandInsOnAir.Oximeter air = new StandInsOnAir.Oximeter(oximeter, gatt);
        air.connect();
        // After over a second of looper time the app has finished the exchange that sets paired.
        idle(1100);
        assertTrue(oximeter.paired);
        // 97 reaches et_spo; the second value, 72, is not checked in the form.
        air.send(oximeter.reading(97, 72));
        idle(0);

        assertFalse(instructions.isShowing());
        assertEquals("97", text(add, R.id.et_spo));
        assertFalse(add.findViewById(R.id.et_spo).isEnabled());
        click(add, R.id.tv_ok);
        AppHarness.waitFor(() -> "Y".equals(row("SELECT syncyn FROM spo WHERE userid = ?", USER)));
        // Compared as floats, since the column's text may carry a decimal part.
        assertEquals(97f, Float.parseFloat(row("SELECT spo_val FROM spo WHERE userid = ?", USER)), 0);
        assertEquals(97f, onServer("spo").get(0).get("spo_val").getAsFloat(), 0);
        assertTrue(add.isFinishing());
    }

    @Test
    public void bodyFatScaleReadingFillsTheFormAndIsSaved() throws Exception {
        // ICDeviceManager keeps a static singleton; clearing it by reflection makes this test's
        // form create a fresh manager instead of reusing one from an earlier test.
        Field instance = ICDeviceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the stored age, height and gender go to the scale without asking
        Activity add = measureFromHome(R.id.fab_weight);
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertTrue(instructions.isShowing());

        String mac = "C8:B2:1E:00:03:01";
        StandInScale scale = new StandInScale(StandInScale.Kind.BROADCAST, mac, "Scale-B");
        // Each frame from weighing becomes its own advertisement; 72.45 is the weight the form
        // later shows as 72.5.
        for (byte[] frame : scale.weighing(new double[]{35.2, 70.9}, 72.45, 480, 0)) {
            // Wrapped as a ScanResult of the newer LE scanner API, since this path listens through
            // ScanCallback rather than the LeScanCallback used above.
            ScanResult result = new ScanResult(adapter.getRemoteDevice(mac),
                    ScanRecord.parseFromBytes(scale.advertisement(frame)), -50, SystemClock.elapsedRealtimeNanos());
            for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
            // Runs the app's handling of one frame before the next is sent.
            idle(0);
        }
        // Five seconds of looper time let the app's delayed steps after the last frame run.
        idle(5000);

        assertFalse(instructions.isShowing());
        assertEquals("72.5", text(add, R.id.et_weight));
        // A positive value is enough here; the exact figure is read back and compared with the
        // stored row.
        assertTrue(Float.parseFloat(text(add, R.id.et_body_fat)) > 0);
        assertFalse(add.findViewById(R.id.et_weight).isEnabled());
        String fat = text(add, R.id.et_body_fat);
        click(add, R.id.tv_ok);
        AppHarness.waitFor(() -> "Y".equals(row("SELECT syncyn FROM body WHERE userid = ?", USER)));
        // The saved row must hold exactly the figure shown on the form.
        assertEquals("72.5 " + fat, row("SELECT body_val, rate_fat FROM body WHERE userid = ?", USER));
        assertEquals(72.5f, onServer("body").get(0).get("body_val").getAsFloat(), 0);
        assertTrue(add.isFinishing());
    }

    @Test
    public void bodyFatWithoutStoredBodyInfoAsksForItThenMeasures() throws Exception {
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        // Blanking the profile makes the form ask for it before measuring.
        db.execSQL("UPDATE users SET birthday = NULL, gender = NULL, tall = 0, weight = 0 WHERE userid = ?", new Object[]{USER});
        db.close();
        Activity add = measureFromHome(R.id.fab_weight);
        // The latest dialog is the body-info prompt, shown in place of the instructions.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_age)).setText("40");
        ((EditText) ask.findViewById(R.id.et_weight)).setText("70.5");
        ((EditText) ask.findViewById(R.id.et_height_cm_pie)).setText("172");
        // Female is stored and sent as gender 2, per the assertions below.
        ask.findViewById(R.id.rb_female).performClick();
        ask.findViewById(R.id.tv_ok).performClick();
        idle(0);

        assertFalse(ask.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the scale's instructions
        // Only an age is entered, so the stored birthday is the year 40 years back followed by
        // 0101.
        int born = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 40;
        // Waiting on users.syncyn means the profile update has reached the server.
        AppHarness.waitFor(() -> "Y".equals(row("SELECT syncyn FROM users WHERE userid = ?", USER)));
        assertEquals(born + "0101 2 172 70.5", row("SELECT birthday, gender, tall, weight FROM users WHERE userid = ?", USER));
        JsonObject member = server.members.get(USER);
        assertEquals(born + "0101 2", member.get("birthday").getAsString() + " " + member.get("gender").getAsString());
        // Only the profile was saved and no measurement happened, so the form stays open.
        assertFalse(add.isFinishing());
    }
}
