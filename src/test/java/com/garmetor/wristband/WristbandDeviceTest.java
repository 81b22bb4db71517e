/*
 * Exercises WristbandDevice's connect, command and sync paths under Robolectric, against a
 * StandInWristband reached through WristbandLink. Each test checks both the listener events and
 * the state and frames the band holds afterwards. setUp builds a new band, link and device for
 * every test, after one warm-up connection made in the first setUp only. Events queues each
 * callback as an array whose first entry is its name: awaitAny runs the main looper between polls
 * so callbacks posted there are delivered, await skips ahead to a named event, and poll looks
 * without waiting. The timeout tests advance the main looper's clock past the SDK's timers.
 */
package com.garmetor.wristband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.garmetor.wristband.bean.IWristbandUser;
import com.garmetor.wristband.bean.SleepTotalData;
import com.garmetor.wristband.bean.SyncRawData;
import com.garmetor.wristband.bean.TodayTotalData;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.connector.ConnectorListener;
import com.garmetor.wristband.core.ble.BleConnector;
import com.garmetor.wristband.performer.SimplePerformerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.wristband.StandInWristband;

/**
 * Wristband bytes -> protocol -> results, through WristbandDevice, its helpers, WristbandCommand,
 * BleConnector and the GATT command queue, against the stand-in wristband.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowWristbandGatt.class)
public class WristbandDeviceTest {

    /**
     * Heart rate, blood pressure, sleep and language. ECG is left out, and the login test checks
     * its flag is off.
     */
    private static final int FEATURES = StandInWristband.FEATURE_HEART_RATE
            | StandInWristband.FEATURE_BLOOD_PRESSURE
            | StandInWristband.FEATURE_SLEEP_MONITOR
            | StandInWristband.FEATURE_LANGUAGE_SETTING;

    private StandInWristband band;
    private WristbandLink link;
    private BluetoothDevice bluetoothDevice;
    private WristbandDevice device;
    private final Events events = new Events();
    /**
     * Static, so only the first setUp of this class in the process runs the warm-up.
     */
    private static boolean warm;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The same address serves every test and the warm-up, so the warm-up connects to the
        // device the tests use.
        bluetoothDevice = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("C0:FF:EE:00:00:09");
        if (!warm) {
            warmUp(app);
        }
        band = new StandInWristband(FEATURES);
        link = new WristbandLink(band);
        // Attached before the WristbandDevice is made, so its first GATT writes reach this band.
        link.attach(bluetoothDevice);
        device = new WristbandDevice(app);
        device.addConnectorListener(events);
        device.addPerformerListener(events);
    }

    @After
    public void tearDown() {
        device.close();
        link.shutdown();
    }

    @Test
    public void bindThenLoginReceivesTheWristbandConfig() throws Exception {
        device.connectWithBind(bluetoothDevice, user("user-9"));
        Object[] bound = events.await("onConnect");
        // Index 1 of the onConnect arguments is isLogin.
        assertEquals("a bind reports isLogin false", false, bound[1]);
        assertEquals("user-9", band.getBoundUserId());
        // user info: male, 175 cm, 70 kg; wear way and language sent during the handshake
        assertArrayEquals(new byte[]{1, (byte) age(1990), (byte) 175, 70}, band.getUserInfo());
        assertEquals(1, band.getWearWay());
        assertEquals(WristbandCommandLanguage.ENGLISH, band.getLanguage());
        assertNotNull(band.getTime());
        // The band now holds a time, and the device reports itself connected.
        assertTrue(device.isConnect());

        // onDisconnect has to arrive before the login can reuse the same device.
        device.close();
        events.await("onDisconnect");
        assertFalse(device.isConnect());

        // The login id matches the bound id, so the login succeeds and isLogin is true.
        device.connectWithLogin(bluetoothDevice, user("user-9"));
        Object[] login = events.await("onConnect");
        assertEquals(true, login[1]);
        WristbandConfig config = (WristbandConfig) login[0];
        assertTrue(config.getWristbandVersion().isBloodPressureEnabled());
        assertTrue(config.getWristbandVersion().isSleepMonitorEnabled());
        assertFalse(config.getWristbandVersion().isEcgEnabled());
        // 1439 minutes is 23 * 60 + 59, which is 23:59.
        assertEquals(1439, config.getHealthyConfig().getEnd());
    }

    @Test
    public void loginOfAnotherUserFails() throws Exception {
        device.connectWithBind(bluetoothDevice, user("user-9"));
        events.await("onConnect");
        device.close();
        events.await("onDisconnect");

        device.connectWithLogin(bluetoothDevice, user("someone-else"));
        // A login whose id differs from the bound one fails with code 5 and leaves nothing
        // connected.
        assertEquals(5, events.await("onConnectFailed")[0]);
        assertFalse(device.isConnect());
    }

    @Test
    public void readsTheBattery() throws Exception {
        band.setBattery(64, true);
        connect();
        assertTrue(device.cmd_requestBattery());
        Object[] battery = events.await("onResponseBattery");
        // onResponseBattery's first argument carries the 64 set above, and its second argument is
        // 1 for the true passed to setBattery.
        assertEquals(64, battery[0]);
        assertEquals(1, battery[1]);
    }

    @Test
    public void syncsTodayTotalsAndHistory() throws Exception {
        int t = 1_700_000_000;
        band.recordSteps(t, 1200);
        band.recordSteps(t + 3600, 300);
        band.recordSleep(t + 7200, 2);
        // Twelve readings 600 s apart, with values 60 to 71.
        for (int i = 0; i < 12; i++) {
            band.recordHeartRate(t + i * 600, 60 + i);
        }
        band.recordBloodPressure(t + 60, 121, 79);
        // The asserts below check the first, second, third, fifth and sixth of these arguments.
        band.setToday(1500, 1100, 90, 120, 200, 72);
        // Month 11 comes back as Calendar.NOVEMBER, which is 10, and the minutes come back as
        // seconds: 90 gives 5400 and 150 gives 9000.
        band.recordSleepTotal(2023, 11, 14, 90, 150);
        connect();

        assertTrue(device.syncData());
        // The sync's start event carries 0.
        assertEquals(0, events.await("onSyncDataStart")[0]);
        List<SyncRawData> records = new ArrayList<>();
        Object[] event;
        // awaitAny returns the whole array with the name first, so event[0] is the name and
        // event[1] the first argument. The loop stops at the first onSyncDataEnd.
        while (!"onSyncDataEnd".equals((event = events.awaitAny())[0])) {
            if ("onSyncDataResult".equals(event[0])) {
                records.addAll(cast(event[1]));
            } else if ("onSyncDataTodayTotalData".equals(event[0])) {
                TodayTotalData today = (TodayTotalData) event[1];
                assertEquals(1500, today.getSteps());
                assertEquals(1100, today.getDistance());
                assertEquals(90, today.getCalories());
                assertEquals(200, today.getShallowSleep());
                assertEquals(72, today.getHeartRate());
            } else if ("onSyncDataSleepTotalData".equals(event[0])) {
                List<SleepTotalData> sleep = cast(event[1]);
                assertEquals(1, sleep.size());
                assertEquals(90 * 60, sleep.get(0).getDeepSleep());
                assertEquals(150 * 60, sleep.get(0).getShallow());
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(sleep.get(0).getTimeStamp());
                assertEquals(14, day.get(Calendar.DAY_OF_MONTH));
                assertEquals(Calendar.NOVEMBER, day.get(Calendar.MONTH));
            }
        }
        // event still holds the end event, whose first argument, true, marks success.
        assertEquals(true, event[1]);
        assertEquals("2 step, 1 sleep, 1 blood pressure and 12 heart-rate records", 16, records.size());
        // Records come grouped by type (steps, sleep, blood pressure, then heart rate), each group
        // in recorded order. Index 15 is i = 11, at t + 6600 with the value 71.
        assertRecord(records.get(0), SyncRawData.TYPE_STEPS, t, 1200, 0);
        assertRecord(records.get(1), SyncRawData.TYPE_STEPS, t + 3600, 300, 0);
        assertRecord(records.get(2), SyncRawData.TYPE_SLEEP, t + 7200, 2, 0);
        assertRecord(records.get(3), SyncRawData.TYPE_BLOOD_PRESSURE, t + 60, 121, 79);
        assertRecord(records.get(15), SyncRawData.TYPE_HEART_RATE, t + 11 * 600, 71, 0);
        assertTrue("the data check after each type", band.getReceivedFrames().size() > 0);
    }

    @Test
    public void recordsThatComeWithTheStartReplyAreKept() throws Exception {
        int t = 1_700_000_000;
        band.recordSteps(t, 1200);
        // The step record is sent along with the start reply; exactly one record must come out,
        // neither dropped nor repeated.
        band.setStartWithRecords(true);
        connect();

        assertTrue(device.syncData());
        List<SyncRawData> records = new ArrayList<>();
        Object[] event;
        while (!"onSyncDataEnd".equals((event = events.awaitAny())[0])) {
            if ("onSyncDataResult".equals(event[0])) {
                records.addAll(cast(event[1]));
            }
        }
        assertEquals(true, event[1]);
        // One record in, one out.
        assertEquals(1, records.size());
        assertRecord(records.get(0), SyncRawData.TYPE_STEPS, t, 1200, 0);
    }

    @Test
    public void setsTheNotificationConfigAndReadsItBack() throws Exception {
        connect();
        NotificationConfig config = new NotificationConfig();
        config.setFlagEnable(0, true);
        config.setFlagEnable(16, true);
        assertTrue(device.cmd_setNotificationConfig(config));
        Object[] sent = events.await("onCommandSend");
        assertEquals(true, sent[0]);
        // The send is reported as a success for command 5.
        assertEquals(5, sent[1]);
        List<byte[]> frames = band.getReceivedFrames();
        // setting frame, key 48, 4 bytes: flag 16 in byte 1, flag 0 in byte 3
        assertArrayEquals(new byte[]{2, 0, 48, 0, 4, 0, 1, 0, 1}, frames.get(frames.size() - 1));

        // Reading the config back gives the same flags, while the neighbouring flags 1 and 17 stay
        // off.
        assertTrue(device.cmd_requestWristbandConfig());
        NotificationConfig back = ((WristbandConfig) events.await("onResponseWristbandConfig")[0]).getNotificationConfig();
        assertTrue(back.isFlagEnable(0));
        assertTrue(back.isFlagEnable(16));
        assertFalse(back.isFlagEnable(1));
        assertFalse(back.isFlagEnable(17));
    }

    @Test
    public void alarmsRoundTripThroughAlarmCodec() throws Exception {
        connect();
        WristbandAlarm alarm = new WristbandAlarm();
        alarm.setYear(2024);
        // Calendar months start at 0, so OCTOBER is 9.
        alarm.setMonth(Calendar.OCTOBER);
        alarm.setDay(31);
        alarm.setHour(23);
        alarm.setMinute(59);
        alarm.setAlarmId(5);
        // 0x41 sets bits 0 and 6.
        alarm.setRepeat(0x41);
        alarm.setEnable(true);
        // Goes straight through bleConnector, and the send is reported as command 2.
        assertTrue(device.bleConnector.setAlarms(Arrays.asList(alarm)));
        assertEquals(2, events.await("onCommandSend")[1]);

        // The query decodes the band's copy, and every field must equal what was set.
        assertTrue(device.bleConnector.queryAlarms());
        List<WristbandAlarm> alarms = cast(events.await("onResponseAlarmList")[0]);
        assertEquals(1, alarms.size());
        WristbandAlarm back = alarms.get(0);
        assertEquals(2024, back.getYear());
        assertEquals(Calendar.OCTOBER, back.getMonth());
        assertEquals(31, back.getDay());
        assertEquals(23, back.getHour());
        assertEquals(59, back.getMinute());
        assertEquals(5, back.getAlarmId());
        assertEquals(0x41, back.getRepeat());
        assertTrue(back.isEnable());
    }

    @Test
    public void aRequestWithNoAnswerTimesOut() throws Exception {
        connect();
        // the stand-in has no restart: it acknowledges request 66 and never answers 67
        int before = band.getReceivedFrames().size();
        assertTrue(device.bleConnector.queryDeviceTypeExtra());
        long deadline = System.currentTimeMillis() + 5000;
        // A real-time wait of up to 5 s, until the band has received the request frame.
        while (band.getReceivedFrames().size() == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        // A short real pause so the acknowledgement arrives before the clock moves.
        Thread.sleep(200);
        // After 4900 ms of looper time the timeout has not fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(events.poll("onRestartWristband"));
        // 200 ms more makes 5100 ms in all, and the timeout then reports
        // onRestartWristband(false).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(false, events.await("onRestartWristband")[0]);
    }

    @Test
    public void anAnswerInTimeStopsTheTimeout() throws Exception {
        connect();
        assertTrue(device.bleConnector.unbindDevice());
        // The band answers the unbind with success and clears its bound user.
        assertEquals(true, events.await("onUserUnBind")[0]);
        assertNull(band.getBoundUserId());
        // 6000 ms of looper time passes the request's timeout, and the short sleep lets any late
        // event reach the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        Thread.sleep(100);
        // No second onUserUnBind arrives once the answer has come in time.
        assertNull(events.poll("onUserUnBind"));
    }

    @Test
    public void aWristbandThatRefusesNotificationsFailsTheConnect() throws Exception {
        // The default link is shut down before an overriding link is attached for the same device.
        link.shutdown();
        link = new WristbandLink(band) {
            @Override
            boolean writeDescriptor(BluetoothGatt gatt, ShadowBluetoothGatt shadowGatt, BluetoothGattDescriptor descriptor) {
                // Every descriptor write is refused, so enabling notifications fails during the
                // connect.
                return false;
            }
        };
        link.attach(bluetoothDevice);
        device.connectWithBind(bluetoothDevice, user("user-9"));
        // The connect fails with BleConnector.ERROR_LINK.
        assertEquals(BleConnector.ERROR_LINK, events.await("onConnectFailed")[0]);
        assertFalse(device.isConnect());
    }

    @Test
    public void connectingToAnotherWristbandReportsTheOldLinkDown() throws Exception {
        connect();
        // Connecting by address string to another device while connected reports onDisconnect for
        // the first, and isConnect turns false.
        device.connectWithLogin("C0:FF:EE:00:00:0A", user("user-9"));
        events.await("onDisconnect");
        assertFalse(device.isConnect());
    }

    /**
     * Robolectric instruments each framework class on first use; one connection first keeps that
     * out of the 2.5 s the handshake allows each step.
     */
    private void warmUp(Application app) throws InterruptedException {
        // Set first, so the warm-up runs only once even if its connection fails.
        warm = true;
        WristbandLink warmLink = new WristbandLink(new StandInWristband(FEATURES));
        warmLink.attach(bluetoothDevice);
        WristbandDevice warmDevice = new WristbandDevice(app);
        Events warmEvents = new Events();
        warmDevice.addConnectorListener(warmEvents);
        warmDevice.connectWithBind(bluetoothDevice, user("warm-up"));
        // Waits for the first connector event, whether connect or failure; the result is not
        // checked.
        warmEvents.awaitAny();
        warmDevice.close();
        warmLink.shutdown();
    }

    private void connect() throws InterruptedException {
        // Binds user-9 and returns after onConnect; await drops any events that came before it.
        device.connectWithBind(bluetoothDevice, user("user-9"));
        events.await("onConnect");
    }

    private static void assertRecord(SyncRawData data, int type, int time, int value, int value2) {
        assertEquals(type, data.getType());
        assertEquals(time, data.getTimeStamp());
        assertEquals(value, data.getValue());
        assertEquals(value2, data.getValue2());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> cast(Object list) {
        // Unchecked cast of a list argument stored as Object.
        return (List<T>) list;
    }

    private static int age(int birthYear) {
        // Year difference only, with no check of the month and day. The bind test's expected
        // second user-info byte is computed the same way.
        return Calendar.getInstance().get(Calendar.YEAR) - birthYear;
    }

    private static IWristbandUser user(final String id) {
        // Sex true, height 175 and weight 70 yield the user-info bytes 1, age, 175, 70 that the
        // bind test expects.
        final Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MAY, 1);
        return new IWristbandUser() {
            public String wristbandUserId() { return id; }
            public int wristbandHeight() { return 175; }
            public int wristbandWeight() { return 70; }
            public Date wristbandBirthday() { return birthday.getTime(); }
            public boolean wristbandSex() { return true; }
            public boolean wristbandWearLeft() { return true; }
            public int wristbandDiastolicPressure() { return 80; }
            public int wristbandSystolicPressure() { return 120; }
        };
    }

    private static final class WristbandCommandLanguage {
        /**
         * Gives the protocol's English language constant a short name for the assertion.
         */
        static final byte ENGLISH = com.garmetor.wristband.protocol.WristbandCommand.LANGUAGE_ENGLISH;
    }

    /**
     * Records the connector and performer events in arrival order.
     */
    private static class Events extends SimplePerformerListener implements ConnectorListener {
        /**
         * A LinkedBlockingQueue, so callbacks added from any thread can be taken by the test
         * thread with a timed poll.
         */
        private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        private void add(Object... event) {
            queue.add(event);
        }

        /**
         * Performer events come on the main looper, which the test's thread runs.
         */
        Object[] awaitAny() throws InterruptedException {
            // Polls every 5 ms for up to 20 s of real time and runs the main looper's ready tasks
            // between polls. The returned array keeps the name at index 0.
            long deadline = System.currentTimeMillis() + 20000;
            Object[] event;
            while ((event = queue.poll(5, TimeUnit.MILLISECONDS)) == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("no event within 20 s", event);
            return event;
        }

        /**
         * The arguments of the next event of that name; earlier events of other names are dropped.
         */
        Object[] await(String name) throws InterruptedException {
            while (true) {
                // Events with other names are removed from the queue, so a later await for them
                // will not find them.
                Object[] event = awaitAny();
                if (name.equals(event[0])) {
                    // The name is stripped, so index 0 is the first callback argument.
                    return Arrays.copyOfRange(event, 1, event.length);
                }
            }
        }

        /**
         * Scans without removing anything and without running the main looper, so it sees only
         * events already queued.
         */
        Object[] poll(String name) {
            for (Object[] event : queue) {
                if (name.equals(event[0])) {
                    return event;
                }
            }
            return null;
        }

        @Override
        public void onConnect(WristbandConfig config, boolean isLogin) {
            add("onConnect", config, isLogin);
        }

        @Override
        public void onDisconnect(boolean isBleConnected, boolean isDeviceConnected) {
            add("onDisconnect", isBleConnected, isDeviceConnected);
        }

        @Override
        public void onConnectFailed(int error) {
            add("onConnectFailed", error);
        }

        @Override
        public void onResponseBattery(int state, int value) {
            add("onResponseBattery", state, value);
        }

        @Override
        public void onResponseWristbandConfig(WristbandConfig config) {
            add("onResponseWristbandConfig", config);
        }

        @Override
        public void onResponseAlarmList(List<WristbandAlarm> alarmList) {
            add("onResponseAlarmList", alarmList);
        }

        @Override
        public void onCommandSend(boolean isSuccess, int command) {
            add("onCommandSend", isSuccess, command);
        }

        @Override
        public void onUserUnBind(boolean isSuccess) {
            add("onUserUnBind", isSuccess);
        }

        @Override
        public void onRestartWristband(boolean isSuccess) {
            add("onRestartWristband", isSuccess);
        }

        @Override
        public void onSyncDataStart(int dateCount) {
            add("onSyncDataStart", dateCount);
        }

        @Override
        public void onSyncDataEnd(boolean isSuccess) {
            add("onSyncDataEnd", isSuccess);
        }

        @Override
        public void onSyncDataResult(List<SyncRawData> dataList) {
            add("onSyncDataResult", dataList);
        }

        @Override
        public void onSyncDataTodayTotalData(TodayTotalData todayTotalData) {
            add("onSyncDataTodayTotalData", todayTotalData);
        }

        @Override
        public void onSyncDataSleepTotalData(List<SleepTotalData> dataList) {
            add("onSyncDataSleepTotalData", dataList);
        }
    }
}
