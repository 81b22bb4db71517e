/*
 * Drives ICDeviceManager end to end against StandInScale devices under Robolectric. Each test
 * resets the manager singleton and starts a scan, then does one of two things. It either pushes
 * scale frames inside fake BLE advertisements, or it links a connected scale through a GATT shadow
 * whose callback is wrapped by Air, so that writes reach the scale and its answers return as
 * notifications. The App delegate records weights, units and link states, and the assertions read
 * those lists only after the main looper has run. Tests that loop over broadcast kinds remove each
 * device before moving on to the next kind.
 */
package cn.galvilio.icdevicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import standin.scale.StandInScale;

/**
 * Stand-in scale bytes -> Android Bluetooth (Robolectric's scan and GATT shadows) -> workers and
 * protocol -> ICDeviceManager -> its delegate, used here the way the app's ICDevCom uses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ICDeviceManagerTest {

    /**
     * FFB0 is the service offered on a connected scale; FFB1 takes the manager's writes and FFB2
     * carries the scale's notifications.
     */
    private static final UUID FFB0 = UUID.fromString("0000FFB0-0000-1000-8000-00805F9B34FB");
    private static final UUID FFB1 = UUID.fromString("0000FFB1-0000-1000-8000-00805F9B34FB");
    private static final UUID FFB2 = UUID.fromString("0000FFB2-0000-1000-8000-00805F9B34FB");
    /**
     * The standard Client Characteristic Configuration descriptor, added to FFB2 so it has the
     * descriptor through which notifications are switched on.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter adapter;
    /**
     * JUnit builds a new test instance for each test, so these lists start empty per test; tests
     * that loop clear weights by hand between kinds.
     */
    private final App app = new App();

    /** The app side: adds the first scale it sees and keeps what the manager reports. */
    private static class App implements ICDeviceManagerDelegate, ICScanDeviceDelegate {
        final List<ICWeightData> weights = new ArrayList<>();
        final List<ICConstant.ICWeightUnit> units = new ArrayList<>();
        final List<ICConstant.ICDeviceConnectState> links = new ArrayList<>();

        /**
         * Each scan result stops the scan and adds the device by MAC alone, with a null add
         * callback.
         */
        @Override public void onScanResult(ICScanDeviceInfo info) {
            ICDeviceManager.shared().stopScan();
            ICDevice device = new ICDevice();
            device.setMacAddr(info.getMacAddr());
            ICDeviceManager.shared().addDevice(device, null);
        }
        @Override public void onInitFinish(boolean bSuccess) { }
        @Override public void onBleState(ICConstant.ICBleState state) { }
        @Override public void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state) { links.add(state); }
        @Override public void onReceiveWeightData(ICDevice device, ICWeightData data) { weights.add(data); }
        @Override public void onReceiveKitchenScaleData(ICDevice device, ICKitchenScaleData data) { }
        @Override public void onReceiveKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit unit) { }
        @Override public void onReceiveCoordData(ICDevice device, ICCoordData data) { }
        @Override public void onReceiveRulerData(ICDevice device, ICRulerData data) { }
        @Override public void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) { }
        @Override public void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit) { units.add(unit); }
        @Override public void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit) { }
        @Override public void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode) { }

        /**
         * Gives the most recent report; with no report at all it throws, which fails the test.
         */
        ICWeightData last() {
            return weights.get(weights.size() - 1);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the manager's singleton through reflection, so added devices or a running scan
        // from an earlier test do not carry over into this one.
        Field f = ICDeviceManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Marks the shadow adapter enabled before the manager is initialised.
        shadowOf(adapter).setEnabled(true);
        ICDeviceManager.shared().setDelegate(app);
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.context = RuntimeEnvironment.getApplication();
        ICDeviceManager.shared().initMgrWithConfig(config);
        // Male, 30 years, 175 cm: the connected test expects these back in the scale's user
        // record, and every BMI below divides by 1.75 squared, which is 3.0625.
        ICUserInfo user = new ICUserInfo();
        user.sex = ICConstant.ICSexType.ICSexTypeMale;
        user.age = 30;
        user.height = 175;
        user.weight = 100.0;
        ICDeviceManager.shared().updateUserInfo(user);
    }

    /**
     * Runs the main-looper tasks that are already due without moving the clock, so delayed work
     * such as a stability timer stays pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void advertise(String mac, byte[] scanRecord) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // The RSSI of -50 and the current elapsed time are fixed; only the device and the parsed
        // record vary.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord), -50, SystemClock.elapsedRealtimeNanos());
        // Iterates a copy because a callback may call stopScan, which changes the shadow scanner's
        // callback set while this loop is still running.
        for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Runs what the manager posted for this advertisement before the next advertisement
        // arrives.
        idle();
    }

    /** Between the phone's GATT and the scale: writes to FFB1 reach the scale, its answers come back on FFB2. */
    private static class Air extends BluetoothGattCallback {
        /**
         * The manager's own callback; every event Air receives is passed on to it.
         */
        final BluetoothGattCallback phone;
        final StandInScale scale;
        final BluetoothGatt gatt;
        final BluetoothGattCharacteristic notify;

        Air(BluetoothGattCallback phone, StandInScale scale, BluetoothGatt gatt, BluetoothGattCharacteristic notify) {
            this.phone = phone;
            this.scale = scale;
            this.gatt = gatt;
            this.notify = notify;
        }

        /**
         * Hands a frame to the manager as an FFB2 notification through the three-argument
         * onCharacteristicChanged, synchronously on the caller's thread.
         */
        void send(byte[] frame) {
            phone.onCharacteristicChanged(gatt, notify, frame);
        }

        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) { phone.onConnectionStateChange(g, status, newState); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { phone.onServicesDiscovered(g, status); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { phone.onDescriptorWrite(g, d, status); }
        /**
         * The write completion reaches the manager first; the scale's answers to the written bytes
         * then follow in order as notifications, still inside this callback.
         */
        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            phone.onCharacteristicWrite(g, c, status);
            for (byte[] answer : scale.onWrite(c.getValue())) {
                send(answer);
            }
        }
    }

    @Test
    public void connectedScaleSessionGivesUnstableThenStableWeightWithBodyFigures() {
        String mac = "C8:B2:1E:00:00:01";
        StandInScale scale = new StandInScale(StandInScale.Kind.CONNECTED, mac, "Scale-C");
        scale.points = new int[]{3, 1, 1, 1};
        Air air = linkConnectedScale(scale, mac);
        // the user, time and unit were sent and acknowledged: the scale counts as linked
        assertArrayEquals(new int[]{1, 30, 175, 1}, scale.user);
        assertEquals(0, scale.unit);
        assertEquals(ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected, app.links.get(0));

        // Each frame is delivered and the looper idled before the next, as separate notifications
        // would be.
        for (byte[] frame : scale.weighing(new double[]{20.5, 64.2}, 105.35, 500, 0)) {
            air.send(frame);
            idle();
        }
        // The first report is the second moving value, 64.2, so the 20.5 frame gives no weight
        // report of its own.
        ICWeightData moving = app.weights.get(0);
        assertFalse(moving.isStabilized);
        assertEquals(64.2, moving.weight_kg, 1e-9);
        ICWeightData result = app.last();
        assertTrue(result.isStabilized);
        // The 105.35 kg stable weight is reported as 105.4, to one decimal.
        assertEquals(105.4, result.weight_kg, 1e-9);
        assertEquals(232.2, result.weight_lb, 1e-9);
        assertEquals(16, result.weight_st);
        assertEquals(8.3, result.weight_st_lb, 1e-9);
        assertEquals(500, result.imp, 1e-9);
        // 105.4 / 3.0625 = 34.42, which rounds to 34.4.
        assertEquals(34.4, result.bmi, 1e-9);
        // The body figures are only checked against plausible ranges; they depend on the impedance
        // of 500 and the user record.
        assertTrue(result.bodyFatPercent > 20 && result.bodyFatPercent < 50);
        assertTrue(result.bmr > 1000);
        assertTrue(result.musclePercent > 0 && result.moisturePercent > 0 && result.boneMass > 0);
    }

    @Test
    public void eachBroadcastScaleTypeGivesStableWeight() {
        // BM02 runs with impedance 0, so the last assertion in the loop expects no body fat for it
        // and some body fat for the other two kinds.
        StandInScale.Kind[] kinds = {StandInScale.Kind.BROADCAST, StandInScale.Kind.BM02, StandInScale.Kind.BM15};
        int[] impedances = {480, 0, 520};
        for (int i = 0; i < kinds.length; i++) {
            app.weights.clear();
            // A distinct MAC for each kind makes every scale a new device to the manager.
            String mac = "C8:B2:1E:00:01:0" + i;
            StandInScale scale = new StandInScale(kinds[i], mac, "Scale-" + kinds[i]);
            ICDeviceManager.shared().scanDevice(app);
            List<byte[]> frames = scale.weighing(new double[]{30.1, 71.8}, 72.45, impedances[i], 0);
            for (byte[] frame : frames) {
                advertise(mac, scale.advertisement(frame));
            }
            // without an impedance the stable weight is reported once the scale stays quiet
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // After the 5-second idleFor the clock has moved on, so reports held back by a timer
            // have been delivered.
            ICWeightData result = app.last();
            assertTrue(kinds[i].name(), result.isStabilized);
            assertEquals(kinds[i].name(), 72.45, result.weight_kg, 1e-9);
            // 72.45 / 3.0625 = 23.66, which is reported as 23.7.
            assertEquals(kinds[i].name(), 23.7, result.bmi, 1e-9);
            assertEquals(kinds[i].name(), impedances[i], result.imp, 1e-9);
            assertEquals(kinds[i].name(), impedances[i] > 0, result.bodyFatPercent > 0);
            // Removing the device lets the next kind start from a manager that has no scale added.
            ICDevice device = new ICDevice();
            device.setMacAddr(mac);
            ICDeviceManager.shared().removeDevice(device, null);
        }
    }

    @Test
    public void unitChangedOnScaleIsReported() {
        String mac = "C8:B2:1E:00:02:01";
        StandInScale scale = new StandInScale(StandInScale.Kind.BROADCAST, mac, "Scale-B");
        ICDeviceManager.shared().scanDevice(app);
        // A last argument of 1 yields exactly one unit report, lb, and 60.0 kg reads as 132.28 lb
        // (60 × 2.20462 = 132.277).
        for (byte[] frame : scale.weighing(new double[]{40.0}, 60.0, 0, 1)) {
            advertise(mac, scale.advertisement(frame));
        }
        assertEquals(1, app.units.size());
        assertEquals(ICConstant.ICWeightUnit.ICWeightUnitLb, app.units.get(0));
        assertEquals(132.28, app.last().weight_lb, 1e-9);
    }

    @Test
    public void stableWeightCutShortByTheNextWeighingKeepsItsBmi() {
        StandInScale.Kind[] kinds = {StandInScale.Kind.BROADCAST, StandInScale.Kind.BM02, StandInScale.Kind.BM15};
        for (int i = 0; i < kinds.length; i++) {
            app.weights.clear();
            String mac = "C8:B2:1E:00:03:0" + i;
            StandInScale scale = new StandInScale(kinds[i], mac, "Scale-" + kinds[i]);
            ICDeviceManager.shared().scanDevice(app);
            // An advertisement with no frame goes first, so the scan result adds the device before
            // any weight frame arrives.
            advertise(mac, scale.advertisement(null));
            List<byte[]> frames = scale.weighing(new double[]{30.1}, 72.45, 0, 0);
            // the next weighing starts before the stable weight's timer has run out
            frames.add(scale.weighing(new double[]{20.0}, 60.0, 0, 0).get(0));
            // There is no idleFor here, so the next weighing's first frame arrives while the
            // stable weight is still pending.
            for (byte[] frame : frames) {
                advertise(mac, scale.advertisement(frame));
            }
            // Keeps the last stabilized report, which has to be the 72.45 reading and not anything
            // from the next weighing.
            ICWeightData stable = null;
            for (ICWeightData w : app.weights) {
                if (w.isStabilized) {
                    stable = w;
                }
            }
            assertNotNull(kinds[i].name(), stable);
            assertEquals(kinds[i].name(), 72.45, stable.weight_kg, 1e-9);
            assertEquals(kinds[i].name(), 23.7, stable.bmi, 1e-9);
            ICDevice device = new ICDevice();
            device.setMacAddr(mac);
            ICDeviceManager.shared().removeDevice(device, null);
        }
    }

    @Test
    public void weighingThatOpensWithATemperatureWeightIsReported() {
        // 70.00 kg (two decimals, temperature present) at 36.6 degrees
        byte[] frame = StandInScale.frame(0xa9, 7000 >> 8, 7000, 0x12, 366 >> 8, 366);
        String mac = "C8:B2:1E:00:04:01";
        StandInScale bm02 = new StandInScale(StandInScale.Kind.BM02, mac, "Scale-BM02");
        ICDeviceManager.shared().scanDevice(app);
        // The empty advertisement adds the device; the frame that follows then opens the weighing
        // as its first data.
        advertise(mac, bm02.advertisement(null));
        advertise(mac, bm02.advertisement(frame));
        assertEquals(70.0, app.last().weight_kg, 1e-9);
        assertEquals(36.6, app.last().temperature, 1e-9);
        // A temperature weight on its own is reported as not stabilized.
        assertFalse(app.last().isStabilized);

        app.weights.clear();
        String connected = "C8:B2:1E:00:04:02";
        // The same bytes, sent as a notification from a linked connected scale, must decode to the
        // same weight and temperature.
        Air air = linkConnectedScale(new StandInScale(StandInScale.Kind.CONNECTED, connected, "Scale-C"), connected);
        air.send(frame);
        idle();
        assertEquals(70.0, app.last().weight_kg, 1e-9);
        assertEquals(36.6, app.last().temperature, 1e-9);
    }

    @Test
    public void bm02ThatCalculatesOnTheScaleHasItsFiguresReported() {
        String mac = "C8:B2:1E:00:04:03";
        StandInScale scale = new StandInScale(StandInScale.Kind.BM02, mac, "Scale-BM02");
        ICDeviceManager.shared().scanDevice(app);
        advertise(mac, scale.advertisement(null));
        // 0x10: the scale calculates; after the stable weight its figures come one a frame, BMI
        // 23.7, then body fat 26.7 as the last (state 1)
        List<byte[]> frames = new ArrayList<>();
        // This frame leads the stream, so the scale-side calculation is in force before the
        // weighing frames arrive.
        frames.add(StandInScale.frame(0x10));
        frames.addAll(scale.weighing(new double[]{30.1}, 72.45, 0, 0));
        frames.add(StandInScale.frame(0xcb, 0x00, 0xfe, 1, 0, 0, 237));
        frames.add(StandInScale.frame(0xcb, 0x00, 0xfe, 2, 1, 267 >> 8, 267));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (byte[] f : frames) {
            stream.write(f, 0, f.length);
        }
        // a BM02 advertisement carries 8 bytes of the stream
        byte[] bytes = Arrays.copyOf(stream.toByteArray(), 40);
        // The stream is trimmed or zero-padded to 40 bytes and sent as five advertisements, so
        // frames cross advertisement boundaries and must be rejoined by the manager.
        for (int at = 0; at < bytes.length; at += 8) {
            advertise(mac, scale.advertisement(Arrays.copyOfRange(bytes, at, at + 8)));
        }
        ICWeightData result = app.last();
        assertTrue(result.isStabilized);
        assertEquals(72.45, result.weight_kg, 1e-9);
        // BMI and body fat equal the values carried in the two 0xcb frames.
        assertEquals(23.7, result.bmi, 1e-9);
        assertEquals(26.7, result.bodyFatPercent, 1e-9);
    }

    /** Links a connected scale as the app does and returns the air between it and the phone. */
    private Air linkConnectedScale(StandInScale scale, String mac) {
        // The advertisement makes App add the device, which opens a GATT link that the shadow
        // records; get(0) is that first connection.
        ICDeviceManager.shared().scanDevice(app);
        advertise(mac, scale.advertisement(null));
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(mac)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // Builds the FFB0 service with a write characteristic and a notifying one, and registers
        // it so that service discovery on this GATT returns it.
        BluetoothGattService service = new BluetoothGattService(FFB0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(FFB1,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(FFB2,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        // Lets the shadow accept enabling notifications on FFB2.
        shadowGatt.allowCharacteristicNotification(notify);
        Air air = new Air(shadowGatt.getGattCallback(), scale, gatt, notify);
        // The manager's callback is replaced by Air before the connection event, so every later
        // GATT callback, write completions included, passes through the scale.
        shadowGatt.setGattCallback(air);
        // Reports the link as up; idle then runs service discovery and the manager's exchange with
        // the scale through to completion.
        air.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        return air;
    }
}
