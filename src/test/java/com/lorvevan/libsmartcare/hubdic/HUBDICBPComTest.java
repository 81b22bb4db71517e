/*
 * Drives the HUBDICBPCom singleton and its helper classes for blood-pressure cuffs against
 * Robolectric's Bluetooth shadows. In the end-to-end test, a HubdicCuff object serves its GATT
 * services and answers the library's traffic through a wrapped GATT callback, first while pairing
 * and then while syncing a stored reading. The other tests call pieces directly: packet parsing,
 * PairedDeviceInfo storage in preferences, search filtering between paired and unpaired cuffs, and
 * search timers on the main looper's virtual clock. Pairing and sync complete through callbacks,
 * so await polls their results.
 */
package com.lorvevan.libsmartcare.hubdic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.lorvevan.libsmartcare.hubdic.bloodpressure.BloodPressConnect;
import com.lorvevan.libsmartcare.hubdic.bloodpressure.BloodPressSyncData;
import com.lorvevan.libsmartcare.hubdic.bloodpressure.UserProfile;
import com.lorvevan.libsmartcare.hubdic.core.HUBDICBPCom;
import com.lorvevan.libsmartcare.hubdic.core.IPairCallback;
import com.lorvevan.libsmartcare.hubdic.core.ISyncDataCallback;
import com.lorvevan.libsmartcare.hubdic.pojo.BaseItem;
import com.lorvevan.libsmartcare.hubdic.pojo.BloodPress;
import com.lorvevan.libsmartcare.hubdic.pojo.ConnectState;
import com.lorvevan.libsmartcare.hubdic.pojo.DeviceInfo;
import com.lorvevan.libsmartcare.hubdic.pojo.PacketType;
import com.lorvevan.libsmartcare.hubdic.pojo.PairedDeviceInfo;
import com.lorvevan.libsmartcare.hubdic.preference.PreferenceManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.hubdic.HubdicCuff;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HUBDICBPComTest {
    private static final String MAC = "00:11:22:33:44:55";

    /** Runs the main looper (and the pairing timer's real time) until done, at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass advances the main looper's virtual clock by 100 ms and also sleeps 100 ms of
        // real time, so work on other threads moves forward too. The limit of 100 passes caps the
        // wait at about 10 s, and the final assert fails the test if the condition never came
        // true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static DeviceInfo deviceInfo(String name) {
        DeviceInfo info = new DeviceInfo();
        info.setMacaddress(MAC);
        // Device id and broadcast id are the MAC with its colons removed. Later assertions compare
        // stored and received ids against this form.
        info.setDeviceId(MAC.replaceAll(":", ""));
        info.setBroadcastID(MAC.replaceAll(":", ""));
        info.setDeviceNm(name);
        return info;
    }

    @Test
    public void pairsACuffThenReceivesItsStoredReading() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("BMHC-4E4A4D01");

        HubdicCuff cuff = new HubdicCuff("SN-0042", "1.07");
        // The stored reading is systolic 128, diastolic 82 and pulse 71, followed by date and time
        // fields; the sync half of the test expects these values back.
        cuff.storeReading(128, 82, 71, 2024, 5, 17, 8, 30, 15);
        // Runs when the library opens a GATT connection to this device. It exposes the cuff's
        // services, allows notification on its indication characteristics, and swaps in the cuff's
        // wrapper around the library's callback. The wrapper is installed before connect(), so the
        // connection callback already passes through the cuff.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            for (BluetoothGattService service : cuff.getServices()) {
                shadowGatt.addDiscoverableService(service);
            }
            for (BluetoothGattCharacteristic c : cuff.getIndications()) {
                shadowGatt.allowCharacteristicNotification(c);
            }
            shadowGatt.setGattCallback(cuff.attach(gatt, shadowGatt.getGattCallback()));
            gatt.connect();
        });

        HUBDICBPCom com = HUBDICBPCom.getInstance();
        assertTrue(com.initialize(ctx));
        // USER01 is the profile the assertions below expect to find both on the cuff (user 1) and
        // in PreferenceManager (profile 1).
        com.setPairProfile(UserProfile.USER01);

        DeviceInfo info = deviceInfo("BMHC-4E4A4D01");
        info.setBluetoothDevice(device);
        AtomicReference<DeviceInfo> paired = new AtomicReference<>();
        AtomicReference<String> pairError = new AtomicReference<>();
        com.pairDevice(new BloodPressConnect(info, new IPairCallback() {
            @Override
            public void onPairSuccess(DeviceInfo deviceInfo) {
                paired.set(deviceInfo);
            }

            @Override
            public void onPairFail(String errorMsg) {
                pairError.set(errorMsg);
            }
        }, ctx));
        // Waits for either outcome, so a pairing failure shows up as its error message in the next
        // assert instead of a timeout.
        await(() -> paired.get() != null || pairError.get() != null);

        assertEquals(null, pairError.get());
        assertEquals("SN-0042", paired.get().getSerialNumber());
        assertEquals("1.07", paired.get().getFirmwareVersion());
        assertTrue(cuff.isPaired());
        assertEquals(1, cuff.getUser());
        // The expected account bytes are the four hex pairs that follow "BMHC-" in the device
        // name.
        assertArrayEquals(new byte[]{0x4E, 0x4A, 0x4D, 0x01}, cuff.getAccount());
        assertEquals(UserProfile.USER01, com.getUserProfile());
        assertEquals(1, PreferenceManager.getProfile(ctx));

        AtomicReference<BaseItem> received = new AtomicReference<>();
        AtomicReference<PacketType> type = new AtomicReference<>();
        AtomicReference<ConnectState> state = new AtomicReference<>();
        // The sync uses a fresh DeviceInfo with no BluetoothDevice set, unlike the pairing call.
        com.deviceSyncData(new BloodPressSyncData(deviceInfo("BMHC-4E4A4D01"), new ISyncDataCallback() {
            @Override
            public void onRcvData(PacketType packetType, BaseItem data) {
                type.set(packetType);
                received.set(data);
            }

            @Override
            public void onConnectStateChange(ConnectState connectState) {
                state.set(connectState);
            }

            @Override
            public void onFail(String errorCode) {
            }
        }, ctx));
        await(() -> received.get() != null);

        // The state's own text is the assertion message, so a failure shows which state arrived.
        assertEquals(String.valueOf(state.get()), ConnectState.CONNECTED_SUCCESS, state.get());
        assertEquals(PacketType.BLOODPRESS, type.get());
        assertTrue(com.isConnected());
        BloodPress bp = (BloodPress) received.get();
        assertEquals(128f, bp.getBloodPressMax(), 0f);
        assertEquals(82f, bp.getBloodPressMin(), 0f);
        assertEquals(71f, bp.getPulse(), 0f);
        assertEquals("20240517", bp.getMeasrDe());
        assertEquals("083015", bp.getMeasrTm());
        assertEquals("001122334455", bp.getBroadcastId());
        assertEquals("BMHC-4E4A4D01", bp.getDeviceNm());

        // The conversion map uses upper-case column names and keeps the values' types, so the
        // maximum is compared as the Float 128f.
        Map<String, Object> row = bp.getConvertMap();
        assertEquals(128f, row.get("BLOOD_PRESS_MAX"));
        assertEquals("20240517", row.get("MEASR_DE"));
        assertEquals("001122334455", row.get("BROADCAST_ID"));
        assertEquals(BloodPress.TABLE_NM, bp.getTableNm());
        // Leaves the shared singleton disconnected once the assertions are done.
        com.disconnectDevice();
    }

    @Test
    public void aReadingGoesToTheUserOfTheCuffItCameFrom() {
        Context ctx = RuntimeEnvironment.getApplication();
        // a paired cuff as PairedDeviceInfo keeps it, with the user it belongs to
        DeviceInfo cuff = new Gson().fromJson("{\"broadcastID\":\"001122334455\",\"deviceNm\":\"BMHC-4E4A4D02\",\"userId\":\"00001234\"}", DeviceInfo.class);
        AtomicReference<BaseItem> received = new AtomicReference<>();
        BloodPressSyncData sync = new BloodPressSyncData(cuff, new ISyncDataCallback() {
            @Override
            public void onRcvData(PacketType packetType, BaseItem data) {
                received.set(data);
            }

            @Override
            public void onConnectStateChange(ConnectState connectState) {
            }

            @Override
            public void onFail(String errorCode) {
            }
        }, ctx);

        // Parses a packet directly, with no Bluetooth involved. Only the systolic value and the
        // owner's id are checked.
        sync.parseCharcteristicValue(new byte[]{0, (byte) 128, 0, 82, 0, 0, 0, 0, 0, 0, 0, 71, 0});

        assertEquals(128f, ((BloodPress) received.get()).getBloodPressMax(), 0f);
        assertEquals("00001234", received.get().getUserId());
    }

    @Test
    public void aUsersPairedCuffIsFoundByItsDeviceId() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Two cuffs of the same user whose ids differ only in the last byte. Each lookup must
        // return its own entry, not just the user's first.
        for (String id : new String[]{"001122334455", "001122334466"}) {
            PairedDeviceInfo.savePairedDeviceInfo(ctx, new Gson().fromJson(
                    "{\"deviceId\":\"" + id + "\",\"broadcastID\":\"" + id + "\",\"userId\":\"00001234\"}", DeviceInfo.class));
        }

        assertEquals("001122334455", PairedDeviceInfo.getPairedDevice(ctx, "001122334455", "00001234").getBroadcastID());
        assertEquals("001122334466", PairedDeviceInfo.getPairedDevice(ctx, "001122334466", "00001234").getBroadcastID());
    }

    @Test
    public void autoConnectSearchReportsPairedCuffsWhichAPlainSearchLeavesOut() {
        Context ctx = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice pairedCuff = adapter.getRemoteDevice(MAC);
        shadowOf(pairedCuff).setName("BMHC-4E4A4D01");
        BluetoothDevice newCuff = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(newCuff).setName("BMHC-4E4A4D02");
        // Only the first cuff is stored as paired.
        PairedDeviceInfo.savePairedDeviceInfo(ctx, deviceInfo("BMHC-4E4A4D01"));

        HUBDICBPCom com = HUBDICBPCom.getInstance();
        assertTrue(com.initialize(ctx));
        List<String> found = new java.util.ArrayList<>();
        HUBDICBPCom.ISearchCallback callback = new HUBDICBPCom.ISearchCallback() {
            @Override
            public void scanResult(DeviceInfo deviceInfo) {
                found.add(deviceInfo.getDeviceId());
            }

            @Override
            public void stopScan() {
            }
        };

        com.searchConnectDevice(callback);
        // getSingleLeScanCallback expects exactly one registered scan, which is why the previous
        // search is stopped before the next begins.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        scan.onLeScan(pairedCuff, -50, new byte[0]);
        scan.onLeScan(newCuff, -60, new byte[0]);
        // The auto-connect search reports the paired cuff and drops the new one.
        assertEquals(Arrays.asList("001122334455"), found);
        com.stopSearch();

        found.clear();
        DeviceInfo wanted = new DeviceInfo();
        wanted.setDeviceNm("BMHC");
        com.addSearchDevice(wanted);
        // With a "BMHC" name filter, the plain search reports only the unpaired cuff, even though
        // both names start with BMHC.
        com.searchDevice(callback);
        scan = shadowOf(adapter).getSingleLeScanCallback();
        scan.onLeScan(pairedCuff, -50, new byte[0]);
        scan.onLeScan(newCuff, -60, new byte[0]);
        assertEquals(Arrays.asList("001122334466"), found);
        com.stopSearch();
    }

    @Test
    public void aTimedSearchIsNotStoppedByTheTimerOfTheSearchItReplaced() {
        Context ctx = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        HUBDICBPCom com = HUBDICBPCom.getInstance();
        assertTrue(com.initialize(ctx));
        int[] stops = {0};
        HUBDICBPCom.ISearchCallback callback = new HUBDICBPCom.ISearchCallback() {
            @Override
            public void scanResult(DeviceInfo deviceInfo) {
            }

            @Override
            public void stopScan() {
                stops[0]++;
            }
        };

        // Timeline: searches start at 0, 500 and 900 ms, each with a 1000 ms timer, so the timers
        // are due at 1000, 1500 and 1900 ms.
        com.searchDevice("BMHC", callback, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        com.searchDevice(callback, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        com.searchDevice("BMHC", callback, 1000);
        // the timers of the first two searches (at 1000 and 1500 ms) leave the third one running
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // At 1600 ms, stopScan has been reported twice, but one scan is still registered: the
        // third search.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        assertEquals(2, stops[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // At 2300 ms the third search's own timer, due at 1900 ms, has stopped its scan.
        assertEquals(0, shadowOf(adapter).getLeScanCallbacks().size());
        assertEquals(3, stops[0]);
    }

    @Test
    public void pairedDeviceInfoKeepsReplacesAndDeletesByBroadcastId() {
        Context ctx = RuntimeEnvironment.getApplication();
        // An empty store yields null rather than an empty list.
        assertEquals(null, PairedDeviceInfo.getPairedDeviceInfo(ctx));
        assertTrue(!PairedDeviceInfo.isPairedDevice(ctx));

        DeviceInfo first = deviceInfo("BMHC-4E4A4D01");
        first.setSerialNumber("SN-1");
        PairedDeviceInfo.savePairedDeviceInfo(ctx, first);
        DeviceInfo again = deviceInfo("BMHC-4E4A4D01");
        again.setSerialNumber("SN-2");
        // Saving a second entry with the same broadcast id replaces the first, so one entry with
        // the newer serial number remains.
        PairedDeviceInfo.savePairedDeviceInfo(ctx, again);

        List<DeviceInfo> all = PairedDeviceInfo.getPairedDeviceInfo(ctx);
        assertEquals(1, all.size());
        assertEquals("SN-2", all.get(0).getSerialNumber());
        // The lookup takes the id without colons and returns the entry whose MAC keeps them.
        DeviceInfo byMac = PairedDeviceInfo.getPairedDeviceMac(ctx, "001122334455");
        assertNotNull(byMac);
        assertEquals(MAC, byMac.getMacaddress());
        assertEquals("BMHC-4E4A4D01", PairedDeviceInfo.getDeviceByBroadcastId("001122334455", ctx).getDeviceNm());
        assertTrue(PairedDeviceInfo.isPairedDeviceInfo(ctx, "001122334455"));
        assertTrue(HUBDICBPCom.getInstance().isPairedDeviceInfo(all, "001122334455"));

        // Deleting by the colon form of the MAC finds nothing. Entries are matched by broadcast
        // id, and deleting the only one leaves no paired device.
        assertTrue(!PairedDeviceInfo.deletePairedDeviceInfo(ctx, MAC));
        assertTrue(PairedDeviceInfo.deletePairedDeviceInfo(ctx, "001122334455"));
        assertTrue(!PairedDeviceInfo.isPairedDevice(ctx));
    }
}
