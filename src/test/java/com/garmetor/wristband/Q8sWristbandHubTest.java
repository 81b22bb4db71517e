/*
 * Drives the Q8s band screens end to end under Robolectric, against a StandInWristband reached
 * through WristbandLink and the ShadowWristbandGatt shadow. Most tests start with bind(), which
 * grants permissions, enables the shadow adapter and creates SmartCareCom with a handler that logs
 * each message into got as "arg1:obj". bind() then feeds one scan result to the bind screen,
 * clicks it and waits for the sync-end status. Tests then open a settings row or post a
 * notification and check what the band received through sent(), or they read the SQLite tables the
 * sync filled. tearDown disconnects the band and clears WristbandApplication's static device so
 * the next test builds them again.
 */
package com.garmetor.wristband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.com.SmartCareCom;
import com.lorvevan.libsmartcare.com.SmartDbHelper;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandBindActivity;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandCom;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandSettingsActivity;
import com.lorvevan.libsmartcare.libq8sbandcom.com.SetIntervalEditActivity;
import com.lorvevan.libsmartcare.libq8sbandcom.notification.CaptureNotificationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.wristband.StandInWristband;

/**
 * Stand-in wristband -> WristbandLink -> the wristband SDK -> Q8sBandCom -> SMARTCAREDB tables and
 * the handler given to SmartCareCom; the band is picked on Q8sBandBindActivity's list. The
 * screens of Q8sBandSettingsActivity's rows and CaptureNotificationService send to it.
 * (In this package for the SDK's test link to the stand-in.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowWristbandGatt.class)
public class Q8sWristbandHubTest {
    /**
     * Set only by bind(); it stays null in the tests that never bind, which is why tearDown checks
     * it before shutting it down.
     */
    private WristbandLink link;
    private StandInWristband band;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every message the SmartCareCom handler receives, as arg1 and obj joined by a colon. A
     * CopyOnWriteArrayList lets waitFor's contains() iterate it while an append happens, without a
     * ConcurrentModificationException.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // q8sBandCom is a static on LibSmartCareCom and is null-checked before use; when it is
        // set, the band is disconnected while its link is still up.
        if (LibSmartCareCom.q8sBandCom != null) {
            LibSmartCareCom.q8sBandCom.disconnectBand();
        }
        // the SDK keeps one device and scanner; the next test's app makes them anew
        ReflectionHelpers.setStaticField(WristbandApplication.class, "wristbandDevice", null);
        // Null when the test never bound a band.
        if (link != null) {
            link.shutdown();
        }
    }

    /**
     * Picks the stand-in on Q8sBandBindActivity's list and waits for the sync the connect starts.
     */
    private void bind(StandInWristband standIn) throws Exception {
        band = standIn;
        // Granted so that checkSelfPermission for each of these returns granted inside the screens
        // and the SDK that this test drives.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Fixed address and name for the one device the scan will report.
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice("C0:FF:EE:00:00:11");
        shadowOf(bluetoothDevice).setName("Q8s-Band");
        // The link is made and attached before SmartCareCom and the bind screen exist, so the GATT
        // writes of the connect that follows already go to band.
        link = new WristbandLink(band);
        link.attach(bluetoothDevice);

        // Each status the library posts lands in got as "arg1:obj"; this is the form the waits and
        // asserts below match on.
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.arg1 + ":" + msg.obj);
            }
        };
        SmartCareCom hub = new SmartCareCom();
        hub.initSmartCareCom(app, app);
        SmartCareCom.setSmartCareComHandler(ui);
        Calendar birthday = Calendar.getInstance();
        birthday.set(1985, Calendar.JUNE, 2);
        // Weight 68 and height 172 with a birthday. The id "user-11" is what the band later
        // reports as its bound user.
        LibSmartCareCom.q8sBandCom.initUser("user-11", 68.0, 172.0, birthday.getTime());

        Q8sBandBindActivity bind = Robolectric.buildActivity(Q8sBandBindActivity.class).setup().get();
        // Hands the device to every registered LE scan callback, because the shadow adapter
        // performs no real scan; the assert below shows the bind screen's callback is among them.
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks()) {
            cb.onLeScan(bluetoothDevice, -55, new byte[0]);
        }
        // Runs the main looper so the scan result posted to it reaches the list adapter before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = bind.findViewById(R.id.bt_list);
        // Exactly one row, so a click on position 0 picks this device.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The click starts the connect and then a sync. Returning only after the sync-end status
        // means the tables and the band state are final before the test checks them.
        AppHarness.waitFor(() -> got.contains(Q8sBandCom.APP_STAT_Q8S_SYNCDATA_END + ":"));
    }

    /**
     * Taps a row of the bound band's settings and opens the screen it starts.
     */
    private Activity open(int row) {
        Activity settings = Robolectric.buildActivity(Q8sBandSettingsActivity.class).setup().get();
        settings.findViewById(row).performClick();
        return AppHarness.followNext(settings);
    }

    /**
     * The value of the last command of that type and key among the band's frames from index from
     * on; null when none.
     */
    private byte[] sent(int from, int type, int key) {
        byte[] value = null;
        List<byte[]> frames = band.getReceivedFrames();
        // Only frames at index from and later are scanned, so a caller can skip earlier traffic by
        // passing the frame count it read before an action.
        for (byte[] frame : frames.subList(from, frames.size())) {
            // Index 0 holds the frame type and index 2 the key, and the bytes from index 5 to the
            // end are returned. For example, {2, 0, 48, 0, 4, 0, 1, 0, 1} matches type 2 and key
            // 48 and yields {0, 1, 0, 1}; a later match overwrites an earlier one.
            if (frame[0] == type && frame[2] == key) {
                value = Arrays.copyOfRange(frame, 5, frame.length);
            }
        }
        return value;
    }

    @Test
    public void bandBoundOnBindScreenSyncsIntoLocalTables() throws Exception {
        // Three features, each of which gets recorded data below.
        StandInWristband standIn = new StandInWristband(StandInWristband.FEATURE_HEART_RATE
                | StandInWristband.FEATURE_OXYGEN | StandInWristband.FEATURE_BLOOD_PRESSURE);
        // Timestamps are in seconds, and the tables' measure_dt holds the same numbers, so the bp
        // row is expected at 1_700_000_060.
        int t = 1_700_000_000;
        standIn.recordHeartRate(t, 66);
        standIn.recordHeartRate(t + 600, 71);
        standIn.recordOxygen(t + 120, 97);
        standIn.recordBloodPressure(t + 60, 124, 81);
        standIn.setToday(2500, 1800, 120, 100, 200, 70);
        bind(standIn);

        // got is printed on failure to show which statuses did arrive.
        assertTrue(got.toString(), got.contains(Q8sBandCom.APP_STAT_Q8S_SERVICE_CONNECTED + ":"));
        assertEquals("user-11", band.getBoundUserId());
        assertTrue(LibSmartCareCom.q8sBandCom.isUserBound(app));

        SQLiteDatabase db = new SmartDbHelper(app).getReadableDatabase();
        Cursor bp = db.rawQuery("SELECT bp_sys_value, bp_dia_value, measure_dt FROM bp", null);
        // One blood-pressure record goes in and exactly one row comes out, so the sync does not
        // store it twice.
        assertEquals(1, bp.getCount());
        bp.moveToFirst();
        assertEquals(124, bp.getInt(0));
        assertEquals(81, bp.getInt(1));
        assertEquals(t + 60, bp.getInt(2));
        bp.close();
        // Ordered by measure_dt, the last row is the t + 600 reading of 71.
        Cursor hr = db.rawQuery("SELECT hr_value FROM hr ORDER BY measure_dt", null);
        assertEquals(2, hr.getCount());
        hr.moveToLast();
        assertEquals(71, hr.getInt(0));
        hr.close();
        // The raw record the library keeps on q8sSyncRawData also carries the systolic value of
        // 124.
        assertEquals(124, LibSmartCareCom.q8sBandCom.q8sSyncRawData.nSystolic);
        Cursor spo2 = db.rawQuery("SELECT spo2_value, measure_dt FROM spo2", null);
        assertEquals(1, spo2.getCount());
        spo2.moveToFirst();
        assertEquals(97, spo2.getInt(0));
        assertEquals(t + 120, spo2.getInt(1));
        spo2.close();
    }

    @Test
    public void deviceSettingsSaveSendsAllThreeConfigsAndCloses() throws Exception {
        bind(new StandInWristband(StandInWristband.FEATURE_HEART_RATE));
        Activity screen = open(R.id.device_setting_layout);
        AppHarness.waitFor(() -> "80%".equals(AppHarness.text(screen, R.id.battery_remain_text)));
        // from is read only after the battery text shows, so the sent() calls below see only the
        // frames that the save button produced.
        int from = band.getReceivedFrames().size();
        screen.findViewById(R.id.save_btn).performClick();
        AppHarness.waitFor(screen::isFinishing);
        // Saving writes three setting frames of type 2, with keys 34, 54 and 28, before the screen
        // finishes.
        assertNotNull("wear way", sent(from, 2, 34));
        assertNotNull("turn-wrist lighting", sent(from, 2, 54));
        assertNotNull("healthy monitoring", sent(from, 2, 28));
    }

    @Test
    public void notificationScreenSavesAndCloses() throws Exception {
        bind(new StandInWristband(StandInWristband.FEATURE_HEART_RATE));
        Activity screen = open(R.id.notification_setting_layout);
        ((SwitchCompat) screen.findViewById(R.id.sms_switch)).setChecked(true);
        screen.findViewById(R.id.save_btn).performClick();
        AppHarness.waitFor(screen::isFinishing);
        // flag 1 (SMS) in the last of the four bytes
        assertArrayEquals(new byte[]{0, 0, 0, 2}, sent(0, 2, 48));
        // The saved config is also readable from Q8sBandCom. Across both test files, flag n lands
        // in byte 3 - n / 8 at bit n % 8; flag 1 therefore gives the value 2 in the last byte.
        assertTrue(Q8sBandCom.getNotificationConfig().isFlagEnable(1));
    }

    @Test
    public void otherSettingsReachTheBand() throws Exception {
        bind(new StandInWristband(StandInWristband.FEATURE_HEART_RATE));
        Activity screen = open(R.id.other_setting_layout);
        ((SwitchCompat) screen.findViewById(R.id.drink_water_switch)).setChecked(true);
        ((SwitchCompat) screen.findViewById(R.id.sedentary_switch)).setChecked(true);
        screen.findViewById(R.id.save_btn).performClick();
        AppHarness.waitFor(screen::isFinishing);
        // The success toast is the last toast shown.
        assertEquals(screen.getString(R.string.band_setting_success), ShadowToast.getTextOfLatestToast());
        // Drink-water setting, key 55: its first byte is 1 when on.
        assertEquals("drink water on", 1, sent(0, 2, 55)[0]);
        // Sedentary setting, key 33: only the low bit of its first byte is checked.
        assertEquals("sedentary on", 1, sent(0, 2, 33)[0] & 1);
    }

    @Test
    public void alarmScreenListsTheBandsAlarmsAndAnEditReachesIt() throws Exception {
        bind(new StandInWristband(StandInWristband.FEATURE_HEART_RATE));
        WristbandAlarm alarm = new WristbandAlarm();
        alarm.setYear(2024);
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setEnable(true);
        // The alarm is written to the band through the SDK's performer before the screen opens, so
        // the row the list shows must come from the band.
        WristbandApplication.getDevicePerformer().cmd_setAlarmList(Arrays.asList(alarm));
        Activity screen = open(R.id.alarm_setting_layout);
        ListView list = screen.findViewById(R.id.alarm_list);
        // One row, formatted as hour:minute followed by ON.
        AppHarness.waitFor(() -> list.getAdapter().getCount() == 1 && "07:30 ON".equals(list.getAdapter().getItem(0)));
        // A tap on row 0 toggles the alarm; the wait ends once that row reads OFF.
        list.performItemClick(null, 0, 0);
        AppHarness.waitFor(() -> "07:30 OFF".equals(list.getAdapter().getItem(0)));
    }

    @Test
    public void aPostedSmsNotificationReachesTheBand() throws Exception {
        bind(new StandInWristband(StandInWristband.FEATURE_HEART_RATE));
        NotificationConfig config = new NotificationConfig();
        config.setFlagEnable(1, true);
        config.setFlagEnable(16, true);
        // Flags 1 and 16 are the two that the notifications below are posted under.
        Q8sBandCom.setNotificationConfig(config);
        Notification notification = new Notification.Builder(app, "sms")
                .setContentTitle("Mom").setContentText("home at 7").build();
        // A fresh service receives the notification directly. The StatusBarNotification carries
        // the package name, id, notification and user, with the other arguments null or zero.
        Robolectric.buildService(CaptureNotificationService.class).create().get().onNotificationPosted(new StatusBarNotification(
                "com.google.android.apps.messaging", null, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0));
        // control frame, key 1 (SMS): the text's length, then the text
        AppHarness.waitFor(() -> sent(0, 4, 1) != null);
        byte[] shown = sent(0, 4, 1);
        // Title and text joined by ": ". shown[0] gives the number of bytes to decode after it.
        assertEquals("Mom: home at 7", new String(shown, 1, shown[0], StandardCharsets.UTF_8));
        // KakaoTalk, no title: the text alone, its 93 bytes cut to the 21 whole characters within 64
        String text = "오늘저녁일곱시에회사앞에서만나요늦으면전화주세요우산도챙기고요";
        Notification kakao = new Notification.Builder(app, "kakao").setContentText(text).build();
        Robolectric.buildService(CaptureNotificationService.class).create().get().onNotificationPosted(new StatusBarNotification(
                "com.kakao.talk", null, 2, null, 0, 0, kakao, Process.myUserHandle(), null, 0));
        AppHarness.waitFor(() -> sent(0, 4, 16) != null);
        byte[] cut = sent(0, 4, 16);
        // The bytes after the length byte must equal the first 21 characters encoded, so no
        // character is split.
        assertArrayEquals(text.substring(0, 21).getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(cut, 1, 1 + cut[0]));
    }

    @Test
    public void closedBindScreenLeavesTheScanner() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // SmartCareCom is set up without binding, so no band or link exists in this test.
        new SmartCareCom().initSmartCareCom(app, app);
        ActivityController<Q8sBandBindActivity> closed = Robolectric.buildActivity(Q8sBandBindActivity.class).setup();
        // The screen goes through pause, stop and destroy before any scan result arrives.
        closed.pause().stop().destroy();

        // The scanner is started here rather than by a screen, so only a callback left behind by
        // the destroyed screen could still change its list.
        WristbandApplication.getDeviceScanner().start();
        BluetoothDevice other = adapter.getRemoteDevice("C0:FF:EE:00:00:12");
        shadowOf(other).setName("Q8s-Other");
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks()) {
            cb.onLeScan(other, -60, new byte[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        WristbandApplication.getDeviceScanner().stop();
        // The destroyed screen's list stays empty: it takes no results from the shared scanner.
        assertEquals(0, ((ListView) closed.get().findViewById(R.id.bt_list)).getAdapter().getCount());
    }

    @Test
    public void bindScreenOutlivesTheEndOfItsScan() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        new SmartCareCom().initSmartCareCom(app, app);
        Activity bind = Robolectric.buildActivity(Q8sBandBindActivity.class).setup().get();
        // Sixteen seconds of main-looper time pass, so any scan-end task that the screen posted to
        // that looper has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The refresh spinner is off once the scan has ended, while the screen is still open.
        assertTrue(!((SwipeRefreshLayout) bind.findViewById(R.id.swipe_layout)).isRefreshing());
    }

    @Test
    public void settingsScreenOpensForABandWithoutACachedName() {
        // Only BLUETOOTH_CONNECT is granted here.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The static current device gets an address but no name, so the settings screen has to
        // open with a null device name.
        Q8sBandCom.mBluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:13");
        try {
            Activity settings = Robolectric.buildActivity(Q8sBandSettingsActivity.class).setup().get();
            assertTrue(!settings.isFinishing());
        } finally {
            // Reset in finally, because the field is static and would otherwise carry into later
            // tests.
            Q8sBandCom.mBluetoothDevice = null;
        }
    }

    @Test
    public void intervalScreenReturnsTheMinuteItWasOpenedWith() {
        // Type 0 and minute 15 are the extras the screen opens with; nothing else is changed
        // before save.
        Intent open = new Intent(app, SetIntervalEditActivity.class).putExtra("type", 0).putExtra("minute", 15);
        Activity screen = Robolectric.buildActivity(SetIntervalEditActivity.class, open).setup().get();
        screen.findViewById(R.id.save_btn).performClick();
        // Saving sets RESULT_OK and echoes the minute it was given.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(15, shadowOf(screen).getResultIntent().getIntExtra("minute", -1));
    }

    @Test
    public void aNotificationWithoutTextReachesTheBandAsItsTitle() throws Exception {
        bind(new StandInWristband(StandInWristband.FEATURE_HEART_RATE));
        NotificationConfig config = new NotificationConfig();
        config.setFlagEnable(1, true);
        Q8sBandCom.setNotificationConfig(config);
        // A title only, with no content text.
        Notification notification = new Notification.Builder(app, "sms").setContentTitle("Mom").build();
        Robolectric.buildService(CaptureNotificationService.class).create().get().onNotificationPosted(new StatusBarNotification(
                "com.google.android.apps.messaging", null, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0));
        AppHarness.waitFor(() -> sent(0, 4, 1) != null);
        byte[] shown = sent(0, 4, 1);
        // With no text, the payload is the title alone, without the ": " separator.
        assertEquals("Mom", new String(shown, 1, shown[0], StandardCharsets.UTF_8));
    }
}
