/*
 * Drives a glucose reading end to end with a simulated meter, either on the audio jack through
 * JackShadowAudioTrack and ShadowAudioRecord or on USB through UsbMeterShadows. The home screen
 * reacts to the plug-in and starts screens; follow drains the queued Intents and builds each new
 * screen until a polled condition holds, here that the local glucose row is marked synced and the
 * server holds a glucose list. screenKinds then checks the order of the screens, and the result
 * text, the local row and the server copy are compared. tearDown clears the static meter hooks and
 * library state the tests set.
 */
package com.lorvevan.elvasense.main;

import static com.lorvevan.elvasense.AppHarness.text;
import static com.lorvevan.elvasense.AppHarness.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.main.result.ResultNewActivity;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.libblecom.BLEComTest;
import com.lorvevan.libmicrocom.UsbMeterShadows;
import com.lorvevan.libsmartcom.JackShadowAudioTrack;
import com.lorvevan.libsmartcom.LibComSmart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import devices.jack.EfmJackMeter;
import devices.usb.UsbGlucoseMeter;
import server.ElvasenseServer;

/**
 * A glucose meter plugged into the phone while the home screen shows: its screens follow the
 * meter (waiting for a strip, strip in with its code, blood applied) and its reading reaches the
 * result screen, which saves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JackShadowAudioTrack.class, UsbMeterShadows.Connection.class, UsbMeterShadows.Manager.class})
public class MeterReadingToResultTest {
    // Account used for sign-in, the SQL lookups and the server data map.
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;
    // Screens built by follow in the order they were started; screenKinds and the index checks
    // read it.
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Signs in with mg/dL units and 10 strips, so results are compared as whole mg/dL numbers.
        AppHarness.signIn(server, USER, "pw1234", StringUtils.UNIT_MGDL, "username", "Kim", "country", "ID", "strip_cnt", 10);
        AppHarness.prefs().edit().putBoolean(StringUtils.SHARED_INTRO_CHECK, true).commit();
    }

    @After
    public void tearDown() {
        // Stops the jack library and clears every static hook and parser, since a meter or parser
        // left over would reach the next test.
        LibComSmart.stopSmartCom();
        JackShadowAudioTrack.meter = null;
        ShadowAudioRecord.clearSource();
        if (PHCommon.libComOnParser != null) PHCommon.libComOnParser.unInitLibComOnParser(RuntimeEnvironment.getApplication());
        UsbMeterShadows.meter = null;
        server.stop();
    }

    private List<JsonObject> serverGlucose() {
        // Null until the server has any data for the account, which keeps follow's condition false
        // until the upload arrives.
        return server.data.containsKey(USER) ? server.data.get(USER).get("glucose") : null;
    }

    /**
     * Opens each screen the home screen starts, in the order started (Robolectric hands them back
     * last first); a screen started again in a row (blood 401..405) is opened once. The meter's
     * library runs on real time.
     */
    private void follow(MainActivity home, BooleanSupplier until, long ms) throws InterruptedException {
        // The lambda is polled through BLEComTest.waitFor with the ms limit; the test fails if
        // that reports false.
        assertTrue(BLEComTest.waitFor(() -> {
            List<Intent> started = new ArrayList<>();
            // getNextStartedActivity hands back the newest Intent first, so each one is inserted
            // at the front: started A then B pops B, then A, giving A, B.
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) started.add(0, next);
            for (Intent next : started) {
                // The key joins the short class name and the blood extra, -1 when absent, e.g. one
                // ending in "BloodInActivity1" or "DeviceInActivity-1".
                String kind = next.getComponent().getShortClassName() + next.getIntExtra("blood", -1);
                // A key equal to the previous one is skipped, so the same screen started again
                // with the same blood value is opened once.
                if (kind.equals(last)) continue;
                last = kind;
                // Screens other than these three are left unopened.
                if (kind.endsWith("DeviceInActivity-1")) {
                    screens.add(Robolectric.buildActivity(DeviceInActivity.class, next).setup().get());
                } else if (kind.contains("BloodInActivity")) {
                    screens.add(Robolectric.buildActivity(BloodInActivity.class, next).setup().get());
                } else if (kind.endsWith("ResultNewActivity-1")) {
                    screens.add(Robolectric.buildActivity(ResultNewActivity.class, next).setup().get());
                }
            }
            return until.getAsBoolean();
        }, ms));
    }

    // Kept across polls, so a repeat that arrives in a later poll is skipped too.
    private String last = "";

    /** The screens opened, blood-in ones with their "blood" extra (0 strip in, 1 blood applied). */
    private String screenKinds() {
        StringBuilder kinds = new StringBuilder();
        for (Activity a : screens) {
            kinds.append(a.getClass().getSimpleName());
            if (a instanceof BloodInActivity) kinds.append(a.getIntent().getIntExtra("blood", -1));
            kinds.append(' ');
        }
        // For the full flow this gives "DeviceInActivity BloodInActivity0 BloodInActivity1
        // ResultNewActivity".
        return kinds.toString().trim();
    }

    @Test
    public void jackMeterReadingReachesTheResultScreenAndIsSaved() throws Exception {
        EfmJackMeter meter = new EfmJackMeter();
        meter.qc = "3";
        JackShadowAudioTrack.meter = meter;
        // Microphone reads are answered from the simulated meter, so the app's audio decoding
        // hears the meter's replies.
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                return meter.readMic(audioData, offsetInShorts, sizeInShorts);
            }
        });
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A headset-plug broadcast with state 1 reports the jack as plugged in, which the home
        // screen is expected to answer by starting the device-in screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // The limit is long because the meter library runs on real time.
        follow(home, () -> "Y".equals(row("SELECT syncyn FROM glucose WHERE userid = ?", USER)) && serverGlucose() != null, 40000);

        assertEquals("DeviceInActivity BloodInActivity0 BloodInActivity1 ResultNewActivity", screenKinds());
        assertEquals("Apply blood", text(screens.get(1), R.id.tv_blood_in_top));
        // code 12: (660 - 60) / 5.9 at 25.3 degrees
        assertEquals("99", text(screens.get(3), R.id.textView_Result));
        // The local row is expected with the reading, the nu event code and the meter's serial
        // number, joined by spaces.
        assertEquals("99 nu 1051234567", row("SELECT glucose, event_cd, serialno FROM glucose WHERE userid = ?", USER));
        assertEquals(99f, serverGlucose().get(0).get("glucose").getAsFloat(), 0);
    }

    @Test
    public void usbMeterReadingReachesTheResultScreenAndIsSaved() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The meter is set before the device is added, so it is there when the app sees the
        // attach.
        UsbMeterShadows.meter = new UsbGlucoseMeter(false);
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The true argument adds the device with permission already granted.
        shadowOf(usb).addOrUpdateUsbDevice(UsbMeterShadows.device(), true);
        follow(home, () -> "Y".equals(row("SELECT syncyn FROM glucose WHERE userid = ?", USER)) && serverGlucose() != null, 30000);

        assertEquals("DeviceInActivity BloodInActivity0 BloodInActivity1 ResultNewActivity", screenKinds());
        assertEquals("Apply blood", text(screens.get(1), R.id.tv_blood_in_top));
        assertEquals("101", text(screens.get(3), R.id.textView_Result));
        // vender 1121 uses code 12: (660 - 60) / 5.9 at 25.3 - 1.5 degrees
        assertEquals("101 nu 1121234567", row("SELECT glucose, event_cd, serialno FROM glucose WHERE userid = ?", USER));
        assertEquals(101f, serverGlucose().get(0).get("glucose").getAsFloat(), 0);
    }

    @Test
    public void stripInScreenShowsTheCodeTheMeterSent() {
        // Opens the strip-in screen directly, with blood 0 and code 12, without a meter.
        Intent stripIn = new Intent(RuntimeEnvironment.getApplication(), BloodInActivity.class).putExtra("blood", 0).putExtra("code", 12);
        BloodInActivity screen = Robolectric.buildActivity(BloodInActivity.class, stripIn).setup().get();
        // Idling the main looper runs work posted during setup, so the code text is set before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("12", text(screen, R.id.textView_CodeNo));
    }
}
