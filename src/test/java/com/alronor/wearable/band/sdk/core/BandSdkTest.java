/*
 * Runs the SDK end to end in Robolectric against StandInBand, with BandLink in between. Each test
 * gets a fresh band and link, and the @Before method finishes the handshake before the test body
 * starts. Tests issue requests through the client with collect as the listener, call settle or
 * waitFor so frames and answers can pass, then check both what the band received or now holds and
 * the code and value pairs gathered in results. Answers are altered through link.tamper to drive
 * the SDK's retry, timeout and refusal paths.
 */
package com.alronor.wearable.band.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanListener;
import com.alronor.wearable.band.sdk.core.interfaces.BandUrbanMeasureListener;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.PWB_Client;
import com.alronor.wearable.band.sdk.core.item.ConditionInfoItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseGoalItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseInfoItem;
import com.alronor.wearable.band.sdk.core.item.ExerciseSyncItem;
import com.alronor.wearable.band.sdk.core.item.SleepSyncItem;
import com.alronor.wearable.band.sdk.core.item.UnitItem;
import com.alronor.wearable.band.sdk.core.item.UrbanInfoItem;
import com.alronor.wearable.band.sdk.core.item.UrbanInfoSyncItem;
import com.alronor.wearable.band.sdk.core.item.UrbanPPGInfoSyncItem;
import com.alronor.wearable.band.sdk.packet.DefaultPacket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import standin.band.StandInBand;

/**
 * The band SDK against the stand-in band: app command -> frame bytes -> band, and band bytes ->
 * decoder -> result handed to the app's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandSdkTest {
    /**
     * The 2048 matches the page size the firmware test counts in: 5000 bytes make 3 pages and 2 *
     * 2048 bytes make exactly two.
     */
    private final StandInBand band = new StandInBand(2048);
    private final BandLink link = new BandLink(BandUUID.PWB_250, band);
    /**
     * Each listener call as {result code, value}, in call order; tests clear it between requests
     * so onlyResult sees only the latest request.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();
    private final OnCompleteListener collect = (result, obj) -> results.add(new Object[]{result, obj});
    private PWB_Client client;

    @Before
    public void connect() {
        UserProfile profile = new UserProfile();
        profile.setAge(34);
        profile.setGender(1);
        profile.setHeight(178);
        profile.setWeight(72);
        // These four values are later checked byte for byte in band.profile.
        client = link.connect(RuntimeEnvironment.getApplication(), profile);
    }

    /**
     * Fails unless exactly one result arrived, then returns its code.
     */
    private int onlyResult() {
        assertEquals(1, results.size());
        return (Integer) results.get(0)[0];
    }

    @SuppressWarnings("unchecked")
    private <T> T onlyValue() {
        // Also fails unless the code is 0, so a value is only ever read from a successful request.
        assertEquals("result code", 0, onlyResult());
        return (T) results.get(0)[1];
    }

    /**
     * Narrows each int to a byte, so 0xAA and 170 give the same byte and expected frames can be
     * written in hex without casts.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    @Test
    public void connectRunsTheHandshakeToConnected() {
        // Exactly CONNECTING then CONNECTED, since the @Before method already settled the
        // handshake.
        assertEquals(Arrays.asList(ConnectionState.CONNECTING, ConnectionState.CONNECTED), link.states);
        assertTrue(client.isBandConnected());
        // the connect request carries the user profile and the model byte
        assertEquals(0x09, band.received.get(0)[1]);
        assertArrayEquals(bytes(34, 1, 178, 72), band.profile);
        assertEquals(1, band.model);
        // this model gets the time offset right after the confirm: zone code, then DST code
        assertEquals(0x1D, band.received.get(1)[1]);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Offsets are compared in minutes: getOffset and getDSTSavings give milliseconds, hence
        // the division by 60000, and the DST offset is 0 outside daylight time.
        assertEquals(Time.getTimeZone(zone.getOffset(System.currentTimeMillis()) / 60000), band.timeZone);
        assertEquals(Time.getDstOffSet(zone.inDaylightTime(new java.util.Date()) ? zone.getDSTSavings() / 60000 : 0), band.dstOffset);
    }

    @Test
    public void unitSettingIsAcknowledged() {
        UnitItem unit = new UnitItem();
        unit.setDistance(UnitItem.DISTANCE.MILE);
        unit.setSpeed(UnitItem.SPEED.KMH);
        unit.setAltitude(UnitItem.ALTITUDE.FEET);
        client.getBandSettings().setBandUnitSetting(unit, collect);
        link.settle();

        assertEquals(0, onlyResult());
        assertArrayEquals(new int[]{1, 0, 1}, band.units);
    }

    @Test
    public void stepGoalNameVersionWaterLockAndBatteryComeFromTheBand() {
        // Six requests are queued before a single settle; results come back in the same order, so
        // index n belongs to the n-th request, and index 3 is the water-lock write's
        // acknowledgement.
        client.getUrbanMode().setUrbanGoalStep(8500, collect);
        client.getBandSettings().getBandDeviceName(collect);
        client.getBandSettings().getFirmwareVersion(collect);
        client.getBandSettings().setWaterLockDisplay(3, collect);
        client.getBandSettings().getWaterLockDisplay(collect);
        // Set before the request, since the band reports this field when asked.
        band.battery = 57;
        client.getNotification().batteryInfoReq(collect);
        link.settle();

        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), codes());
        assertEquals(8500, band.stepGoal);
        // The name arrives as bytes and is trimmed of padding before comparing.
        assertEquals("PWB-250", new String((byte[]) results.get(1)[1], StandardCharsets.US_ASCII).trim());
        assertArrayEquals(new Object[]{"1.2.07", 2}, (Object[]) results.get(2)[1]);
        assertEquals(3, results.get(4)[1]);
        assertEquals(57, results.get(5)[1]);
    }

    @Test
    public void disconnectVibrationFrameIsEncodedByteForByte() {
        // The whole frame is expected byte for byte, trailing bytes included, so any change to how
        // this frame is built fails here.
        client.getBandSettings().setBandDisconnectVibration(true, collect);
        link.settle();

        assertArrayEquals(bytes(0xAA, 0x62, 0x01, 0x01, 0x64, 0xA5, 0x5A, 0x7E), link.lastWritten());
        assertEquals(0, onlyResult());
    }

    @Test
    public void urbanSyncDeliversStepHeartRateAndSleepRecords() {
        // Three syncs run one after another with results cleared in between, so each onlyValue
        // reads only that sync's list.
        client.getUrbanMode().getUrbanInfoSync(collect);
        link.settle();
        List<UrbanInfoSyncItem> steps = onlyValue();
        assertEquals(3, steps.size());
        assertEquals(800, steps.get(0).getStep());
        assertEquals(0.9f, steps.get(1).getDistance(), 0.001f);
        assertEquals(12, steps.get(2).getCalories());
        assertEquals(9, steps.get(2).getTime());
        assertEquals(8, steps.get(1).getTime());

        results.clear();
        client.getUrbanMode().getUrbanPPGInfoSync(collect);
        link.settle();
        List<UrbanPPGInfoSyncItem> hrm = onlyValue();
        assertEquals(3, hrm.size());
        assertEquals(64, hrm.get(0).getHrm());
        assertEquals(88, hrm.get(2).getHrm());
        assertEquals(9, hrm.get(2).getHour());

        results.clear();
        client.getUrbanMode().getUrbanSleepSync(collect);
        link.settle();
        List<SleepSyncItem> sleep = onlyValue();
        assertEquals(2, sleep.size());
        assertEquals(20, sleep.get(0).getHourDeep());
        assertEquals(25, sleep.get(1).getHourLight());
        assertEquals(55, sleep.get(0).getTotalDeep());
        assertEquals(120, sleep.get(1).getTotalTime());
    }

    @Test
    public void sleepDetailFrameHoldsEveryFieldBeforeItsChecksum() {
        // start 24-03-09 23:10, total 120, deep 55, light 65, this hour 20 deep and 25 light
        byte[] sent = StandInBand.frame(0x18, 24, 3, 9, 23, 10, 0, 120, 0, 55, 0, 65, 20, 25);
        DefaultPacket frame = new DefaultPacket();
        // The 13 field bytes sit from offset 3 in both frames and build fills in the rest, so
        // equality shows DefaultPacket frames the fields exactly as StandInBand.frame does.
        System.arraycopy(sent, 3, frame.getBuffer(), 3, 13);
        frame.build();

        assertArrayEquals(sent, frame.toBytes());
        // The last field is read back from the built frame.
        assertEquals(25, frame.getHourLight());
    }

    @Test
    public void sleepStatusReadsTheBandsAnswer() {
        // The band answers the status request from this flag, and true comes back as value 1.
        band.sleeping = true;
        client.getUrbanMode().getSleepStatus(collect);
        link.settle();
        assertEquals(1, (int) (Integer) onlyValue());
        assertEquals(0x2D, link.lastWritten()[1]);
    }

    @Test
    public void scanReportsFoundBandsThenItsEnd() {
        final List<Object[]> found = new ArrayList<Object[]>();
        // Each report is kept as {code, device, rssi}.
        client.registerBandScanCallback((code, device, rssi) -> found.add(new Object[]{code, device, rssi}));
        android.bluetooth.BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
        // A 3000 ms period; waitFor(3000) below lets it run out.
        client.bandScan().start(3000);
        assertTrue(client.isScanning());

        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The result is fed straight into each scan callback the SDK registered with the shadow
        // scanner, as if one band were seen at rssi -61.
        for (android.bluetooth.le.ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new android.bluetooth.le.ScanResult(device, null, -61, 0));
        }
        link.waitFor(3000);

        // Code 1 for the band found, then code 5 when the period ended, after which scanning is
        // off.
        assertEquals(2, found.size());
        assertEquals(1, found.get(0)[0]);
        assertEquals(device, found.get(0)[1]);
        assertEquals(-61, found.get(0)[2]);
        assertEquals(5, found.get(1)[0]);
        assertFalse(client.isScanning());
    }

    @Test
    public void bandNoticesReachTheUrbanListener() {
        final List<UrbanInfoItem> infos = new ArrayList<UrbanInfoItem>();
        client.getUrbanMode().registerBandUrbanListener(new BandUrbanListener() {
            @Override
            public void urbanInfo(UrbanInfoItem item) {
                infos.add(item);
            }

            @Override
            public void urbanPedoInfo(UrbanInfoItem item) {
            }

            @Override
            public void urbanPPGInfo(int hrm, int stress) {
            }

            @Override
            public void urbanConditionInfo(ConditionInfoItem item) {
            }

            @Override
            public void urbanBatteryInfo(int battery) {
            }
        });
        // bandSends delivers the frame with no request before it, then settles so the listener has
        // already run.
        link.bandSends(band.activityNotice());

        assertEquals(1, infos.size());
        assertEquals(4321, infos.get(0).getStep());
        assertEquals(3.12f, infos.get(0).getDistance(), 0.001f);
        assertEquals(72, infos.get(0).getHrm());
        assertEquals(30, infos.get(0).getStress());
    }

    @Test
    public void ppgMeasurementReportsProgressThenResult() {
        // Each call is kept as {result, state, hrm, stress}.
        final List<int[]> calls = new ArrayList<int[]>();
        client.getMeasureMode().ppgMeasure(new BandUrbanMeasureListener() {
            @Override
            public void onPPGResult(int result, int state, int hrm, int stress) {
                calls.add(new int[]{result, state, hrm, stress});
            }

            @Override
            public void onBPResult(int result, int state, int systolic, int diastolic) {
            }

            @Override
            public void onAlitudeResult(int result, int altitude) {
            }
        });
        // One settle carries both the progress report with state 255 and the final one with state
        // 0, each already holding the band's readings.
        link.settle();

        assertEquals(2, calls.size());
        assertArrayEquals(new int[]{0, 255, 72, 30}, calls.get(0));
        assertArrayEquals(new int[]{0, 0, 72, 30}, calls.get(1));
    }

    @Test
    public void exerciseStartStopAndSync() {
        // Running mode with a 5000-step goal; the other goal values travel in the same start
        // frame.
        ExerciseGoalItem goal = new ExerciseGoalItem(ExerciseModeState.RUNNING, 5000, 3.5f, 60, 0);
        client.getExerciseMode().startExercise(goal, 1013.25f, collect);
        link.settle();
        assertEquals(0, onlyResult());
        assertTrue(band.exercising);
        assertEquals(1, band.exerciseMode);
        assertEquals(5000, band.goalStep);
        // base pressure in tenths: 1013.3 -> 10133 = 0x2795
        byte[] start = link.lastWritten();
        // Bytes 12 and 13 of the start frame hold the pressure, high byte first: 0x27 * 256 + 0x95
        // = 10133.
        assertEquals((byte) 0x27, start[12]);
        assertEquals((byte) 0x95, start[13]);

        results.clear();
        client.getExerciseMode().stopExercise(collect);
        link.settle();
        // Stop answers with the totals for the exercise just ended.
        ExerciseInfoItem info = onlyValue();
        assertFalse(band.exercising);
        assertEquals(1500, info.getStep());
        assertEquals(1.2f, info.getDistance(), 0.001f);
        assertEquals(6.5f, info.getSpeed(), 0.001f);
        assertEquals(35, info.getAltitude());

        results.clear();
        client.getExerciseMode().getExerciseSync(ExerciseModeState.RUNNING, collect);
        link.settle();
        ExerciseSyncItem sync = onlyValue();
        assertEquals(1500, sync.getStep());
        assertEquals(1200, sync.getTime());
        // Start and stop times are compared in milliseconds, 20 minutes apart.
        assertEquals(20 * 60 * 1000L, sync.getExerciseStopTime() - sync.getExerciseStartTime());
        assertEquals(3, sync.getExerciseSyncHrmDBItems().size());
        assertEquals(121, sync.getExerciseSyncHrmDBItems().get(2).getHrm());
        assertEquals(6, sync.getExerciseSyncHrmDBItems().get(2).getTime());
        assertEquals(2, sync.getExerciseSyncAltitudeDBItems().size());
        assertEquals(300, sync.getExerciseSyncAltitudeDBItems().get(1).getAltitude());
    }

    @Test
    public void callAndSmsNotificationsReachTheBand() {
        // The number goes in as ASCII bytes; the band may hold it padded, hence the trim.
        client.getNotification().callRinging("01012345678".getBytes(StandardCharsets.US_ASCII), collect);
        link.settle();
        assertEquals(0, onlyResult());
        assertEquals("01012345678", new String(band.callerNumber, StandardCharsets.US_ASCII).trim());

        results.clear();
        byte[] text = "Meeting moved to 3pm, room B2".getBytes(StandardCharsets.US_ASCII); // 29 bytes
        client.getNotification().setSmsNotification(text, collect);
        link.settle();
        assertEquals(0, onlyResult());
        // The text goes out as three 0x9A chunk frames and the band puts it back together whole.
        assertEquals(3, band.smsChunks);
        assertArrayEquals(text, band.smsText);
        // Counting 0x9A frames among everything the band received also shows no chunk went twice.
        int chunks = 0;
        for (byte[] f : band.received) {
            if ((f[1] & 0xFF) == 0x9A) {
                chunks++;
            }
        }
        assertEquals(3, chunks);
    }

    @Test
    public void smsChunkTheBandRejectsIsSentAgain() {
        // Spoils only the first 0x9B answer: it is swapped for a frame with status 1 that keeps
        // byte 4 of the real answer, so the SDK sees that chunk refused.
        link.tamper = new java.util.function.UnaryOperator<byte[]>() {
            boolean spoiled;

            @Override
            public byte[] apply(byte[] f) {
                if ((f[1] & 0xFF) == 0x9B && !spoiled) {
                    spoiled = true;
                    return StandInBand.frame(0x9B, 1, f[4]);
                }
                return f;
            }
        };
        byte[] text = "Call me back when you land".getBytes(StandardCharsets.US_ASCII); // 26 bytes
        client.getNotification().setSmsNotification(text, collect);
        link.settle();

        assertEquals(0, onlyResult());
        assertArrayEquals(text, band.smsText);
        // Byte 3 of each chunk frame is its send number; 1 shows up twice because the refused
        // first chunk was sent again before chunks 2 and 3.
        List<Integer> sendNums = new ArrayList<Integer>();
        for (byte[] f : band.received) {
            if ((f[1] & 0xFF) == 0x9A) {
                sendNums.add((int) f[3]);
            }
        }
        assertEquals(Arrays.asList(1, 1, 2, 3), sendNums);
    }

    @Test
    public void firmwareUpdateSendsEveryPage() {
        byte[] image = new byte[5000];
        // Seeded, so the image is the same on every run.
        new Random(8).nextBytes(image);
        client.getBandSettings().setBandFirmwareUpdate(image, collect);
        link.settle();

        // 5000 bytes over 2048-byte pages is 2048 + 2048 + 904, so 3 pages.
        assertEquals(3, band.otaTotalPages);
        assertEquals(5000, band.otaTotalLength);
        assertArrayEquals(image, band.firmware.toByteArray());
        // After the progress reports, the last result carries the final code 0.
        Object[] last = results.get(results.size() - 1);
        assertEquals(0, last[0]);
        int progress = 0;
        for (Object[] r : results) {
            // Code 16 marks a progress report; 171 are expected for each page, 513 in all.
            if ((Integer) r[0] == 16) {
                progress++;
            }
        }
        assertEquals(3 * 171, progress);
        // the update is over, so other requests go out again
        results.clear();
        // Another request succeeding shows the update no longer holds other requests back.
        client.getBandSettings().setTiltSetting(true, collect);
        link.settle();
        assertEquals(0, onlyResult());
        // an image of whole pages reaches the band to its last byte
        byte[] whole = new byte[2 * 2048];
        new Random(9).nextBytes(whole);
        // An image that is an exact multiple of the page size must still arrive whole, with
        // nothing dropped or added at its end.
        client.getBandSettings().setBandFirmwareUpdate(whole, collect);
        link.settle();
        assertArrayEquals(whole, band.firmware.toByteArray());
    }

    @Test
    public void eachCommandGoesOutUnderItsOwnType() {
        // Each command's type byte is at index 1 of the written frame.
        client.getNotification().callOffhook(collect);
        link.settle();
        assertEquals(0x72, link.lastWritten()[1]);
        client.getNotification().sms(collect);
        link.settle();
        assertEquals(0x74, link.lastWritten()[1]);
        client.getNotification().appNoti(collect);
        link.settle();
        assertEquals(0x7A, link.lastWritten()[1]);
        // goal reached: mode, goal type (3 = distance) and the value in hundredths
        client.getNotification().goalNoti(3, new ExerciseGoalItem(ExerciseModeState.BICYCLE, 0, 12.5f, 0, 0), collect);
        link.settle();
        // 12.5 in hundredths is 1250 = 0x04E2, which appears in the frame as 0x04, 0xE2.
        assertArrayEquals(bytes(0xAA, 0x78, 0x04, 0x03, 0x03, 0x04, 0xE2, 0x68, 0xA5, 0x5A, 0x7E), link.lastWritten());
        // Only the four requests made with collect so far, each acknowledged with 0.
        assertEquals(Arrays.asList(0, 0, 0, 0), codes());
        client.getMeasureMode().swingStop(collect);
        link.settle();
        // Compared as a signed byte because 0x8E is above 127; the earlier types fit below 128 and
        // compare as ints.
        assertEquals((byte) 0x8E, link.lastWritten()[1]);
    }

    /**
     * Result codes alone, in call order.
     */
    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<Integer>();
        for (Object[] r : results) {
            codes.add((Integer) r[0]);
        }
        return codes;
    }

    @Test
    public void spoiledAnswersAreDroppedAndTheRequestTimesOutAfterItsRetries() {
        // Raises the fourth byte from the end of every answer, so the SDK drops each one and no
        // request ever gets a usable answer.
        link.tamper = f -> {
            byte[] bad = f.clone();
            bad[f.length - 4]++;
            return bad;
        };
        client.getBandSettings().setTiltSetting(true, collect);
        link.settle();
        // Nothing is reported yet, as the request is still waiting for an answer.
        assertTrue(results.isEmpty());

        // Ten 500 ms steps, enough for every retry to time out.
        link.waitFor(5000);
        assertEquals(BandRequestThread.RESULT_TIMEOUT, onlyResult());
        int sent = 0;
        for (byte[] f : band.received) {
            if ((f[1] & 0xFF) == 0x64) {
                sent++;
            }
        }
        // Four tilt frames of type 0x64 reached the band: the first send and three retries.
        assertEquals(4, sent);
    }

    @Test
    public void refusalsMapToResultCodes() {
        // Each pair is a band status and the result code the SDK must report for it.
        int[][] cases = {{0x02, 8}, {0x04, 9}, {0x03, -1}, {0x01, 1}};
        for (final int[] c : cases) {
            // c is captured per loop pass; only the 0x65 answer is replaced, by a frame carrying
            // that status.
            link.tamper = f -> (f[1] & 0xFF) == 0x65 ? StandInBand.frame(0x65, c[0]) : f;
            results.clear();
            client.getBandSettings().setTiltSetting(true, collect);
            link.settle();
            assertEquals("band status " + c[0], c[1], onlyResult());
        }
    }

    @Test
    public void gattError133ReconnectsWithAFreshGatt() {
        android.bluetooth.BluetoothDevice device = link.gatt.getDevice();
        // A second connect opens another GATT for the same device; the last one the shadow
        // recorded is the one this test fails.
        client.bandConnectWithOut133(BandLink.ADDRESS);
        link.settle();
        List<android.bluetooth.BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        android.bluetooth.BluetoothGatt second = gatts.get(gatts.size() - 1);
        int before = gatts.size();
        link.states.clear();

        // Delivers status 133 together with a disconnect on that GATT's callback.
        shadowOf(second).getGattCallback().onConnectionStateChange(second, 133, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
        link.settle();

        assertEquals(Arrays.asList(ConnectionState.CONNECTING), link.states);
        // The failed GATT is closed and one more is opened, and the only state reported is
        // CONNECTING, never DISCONNECTED.
        assertTrue(shadowOf(second).isClosed());
        assertEquals(before + 1, shadowOf(device).getBluetoothGatts().size());
        assertEquals(ConnectionState.CONNECTING, client.getConnectionState());
    }

    @Test
    public void droppedLinkReportsDisconnectedAndRefusesRequests() {
        shadowOf(link.gatt).notifyDisconnection(BandLink.ADDRESS);
        link.settle();

        assertEquals(ConnectionState.DISCONNECTED, link.states.get(link.states.size() - 1));
        assertFalse(client.isBandConnected());
        // No settle here: the refusal with code 6 arrives at once, because the link is down.
        client.getBandSettings().setTiltSetting(true, collect);
        assertEquals(6, onlyResult());
        assertNotNull(link.gatt);
    }

    @Test
    public void kitkatScanEndsOnlyAtTheEndOfItsOwnPeriod() {
        android.bluetooth.BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
        // Built and started directly, with no client around it.
        BluetoothManagerKitkat scanner = new BluetoothManagerKitkat();
        // no scan callback set: the period simply ends
        scanner.init(BandUUID.PWB_250, RuntimeEnvironment.getApplication(), adapter, null,
                new android.os.Handler(android.os.Looper.getMainLooper()));
        scanner.start(3000);
        link.waitFor(3000);
        assertFalse(scanner.isScanning());

        // stopped and started again within the period: only the new period ends the scan
        final List<Integer> codes = new ArrayList<Integer>();
        scanner.setBandScanCallback((code, device, rssi) -> codes.add(code));
        scanner.start(3000);
        link.waitFor(2000);
        // Stopped after 2000 ms and started again, so the first period's end falls 1000 ms into
        // the new one and must not end the scan.
        scanner.stop();
        scanner.start(3000);
        link.waitFor(2000);
        // 4000 ms after the first start the scan still runs and nothing has been reported.
        assertTrue(scanner.isScanning());
        assertTrue(codes.isEmpty());
        link.waitFor(1000);
        // The new period ends 3000 ms after its own start and reports code 5 exactly once.
        assertEquals(Arrays.asList(5), codes);
    }

    @Test
    public void connectOnAPhoneWithoutBluetoothReportsDisconnected() {
        // Turns Bluetooth support off in the shadow adapter before the manager below is built.
        org.robolectric.shadows.ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        PWB_SDKManager none = new PWB_SDKManager(RuntimeEnvironment.getApplication(), new UserProfile(), BandUUID.PWB_250);
        final List<ConnectionState> states = new ArrayList<ConnectionState>();
        none.registerBandConnectStateCallback((code, state) -> states.add(state));
        none.bandConnect(BandLink.ADDRESS);
        none.bandConnectWithOut133(BandLink.ADDRESS);
        // Each of the two connect calls reports DISCONNECTED once.
        link.settle();
        assertEquals(Arrays.asList(ConnectionState.DISCONNECTED, ConnectionState.DISCONNECTED), states);
    }
}
