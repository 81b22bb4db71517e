/*
 * Feeds meter readings into the app through two simulated links. A USB meter goes through
 * UsbMeterShadows and a BLE meter through BleMeterShadowGatt. The tests then check the result
 * screen's value, its spoken text, the SMS it offers, the local and server glucose rows, the strip
 * count and the call-centre alert. Before each test a new server starts and a user is signed in
 * with 10 strips. tearDown resets the static link state in PHCommon, UsbMeterShadows and
 * ConnectCom and destroys any BLE home screen. These statics outlive a test, so without the reset
 * they would carry into the next one.
 */
package com.lorvevan.elvasense.main.result;

import static com.lorvevan.elvasense.AppHarness.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.usb.UsbManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.main.result.data.ResultRepositoryImp;
import com.lorvevan.elvasense.settings.sms.SmsActivity;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.libblecom.BleMeterShadowGatt;
import com.lorvevan.libconnectcom.ConnectCom;
import com.lorvevan.libconnectcom.ConnectService;
import com.lorvevan.libmicrocom.UsbMeterShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import devices.ble.GmateConnectMeter;
import devices.usb.UsbGlucoseMeter;

import server.ElvasenseServer;

/**
 * A meter reading reaching the home screen opens the result screen, which saves it, lowers the strip count and saves
 * the meal tag, offers to send it by SMS and speaks it (USB link; the Gmate Connect behind Robolectric's GATT).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BleMeterShadowGatt.class)
public class ResultNewActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Starting at 10 strips lets the BLE test see one strip used, leaving 9.
        AppHarness.signIn(server, USER, "pw1234", StringUtils.UNIT_MGDL, "username", "Kim", "country", "ID", "strip_cnt", 10, "lancet_cnt", 5);
    }

    @After
    public void tearDown() {
        // Releases the parser library only when a test created one.
        if (PHCommon.libComOnParser != null) PHCommon.libComOnParser.unInitLibComOnParser(RuntimeEnvironment.getApplication());
        UsbMeterShadows.meter = null;
        PHCommon.nMeterKind = 0;
        if (bleHome != null) bleHome.destroy(); // stops the link (scan, service) as the app does
        bleHome = null;
        // Cleared so the next home screen sets up its own adapter and handler.
        ConnectCom.bluetoothAdapter = null;
        ConnectCom.setReceiveDataHandlerBLE(null);
        server.stop();
    }

    /**
     * Returns null until the server holds any data for the user, so wait conditions can check for
     * null first.
     */
    private List<JsonObject> serverGlucose() {
        return server.data.containsKey(USER) ? server.data.get(USER).get("glucose") : null;
    }

    /**
     * The home screen starts the BLE Gmate Connect link when it opens with Bluetooth on; the meter
     * with a reading just taken comes in range, and the reading it notifies once the link is set up
     * opens the result screen.
     */
    private static ActivityController<MainActivity> bleHome;

    /**
     * bleHome is kept in the static field so tearDown can destroy the home screen that owns the
     * link.
     */
    private static Activity bleReadingOnResultScreen() throws Exception {
        ConnectCom.mScanning = false; // a home screen an earlier test left open may hold the scan
        bleHome = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = bleHome.get();
        // Runs the home screen's posted start-up, so the link is scanning before the meter comes
        // into range.
        shadowOf(Looper.getMainLooper()).idle();
        // glucose 142, 23.5 degrees, blood (flag 0), code 15, at its clock's time
        GmateConnectMeter meter = new GmateConnectMeter();
        meter.measure(new GmateConnectMeter.Record(142, 235, 0, 15, 120600));
        // Uses the adapter the home screen stored in ConnectCom.
        BleMeterShadowGatt.inRange(ConnectCom.bluetoothAdapter, meter);
        // Waits for the result screen in particular, since the home screen may start other
        // activities first.
        AppHarness.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null && shadowOf(home).peekNextStartedActivity()
                .getComponent().getClassName().equals(ResultNewActivity.class.getName()));
        AppHarness.waitFor(() -> ConnectService.notificationTimer == null); // the link finishes its set-up (record access)
        // The result screen is built from that started intent and returned.
        return AppHarness.followNext(home);
    }

    /** Opens the home screen and the result screen the USB meter's reading (its AD value) starts from it. */
    private static ResultNewActivity usbReadingOnResultScreen(String ad) throws Exception {
        // A plain home screen with no link controller kept, since the USB path needs no tear-down
        // of its own.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        UsbMeterShadows.meter = new UsbGlucoseMeter(false);
        // The AD value the meter returns as its reading.
        UsbMeterShadows.meter.neo.result = ad;
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // true attaches the device with permission already granted, so the app can open it without
        // a permission prompt.
        shadowOf(usb).addOrUpdateUsbDevice(UsbMeterShadows.device(), true);
        // A one-element array, so the lambda below can record the intent.
        Intent[] opened = new Intent[1];
        AppHarness.waitFor(() -> {
            // Drains every started intent and keeps the last one for the result screen, discarding
            // the others.
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(ResultNewActivity.class.getName())) opened[0] = next;
            }
            return opened[0] != null;
        });
        // Robolectric does not launch started intents, so the result screen is built from the
        // captured one.
        return Robolectric.buildActivity(ResultNewActivity.class, opened[0]).setup().get();
    }

    /** The phone's speech engine reports ready (it has the voice of the phone's language) and the screen speaks. */
    private static String spoken(ResultNewActivity result) {
        // Makes the default locale's language available, so the screen's language check passes.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // Reaches the screen's private speech engine by field name; renaming m_tts breaks this
        // helper.
        TextToSpeech tts = ReflectionHelpers.getField(result, "m_tts");
        // Reports the engine's initialisation by hand; the screen speaks from this callback.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    @Config(shadows = {UsbMeterShadows.Connection.class, UsbMeterShadows.Manager.class})
    public void usbMeterReadingIsSpoken() throws Exception {
        // code 12: (660 - 60) / 5.9 at 25.3 - 1.5 degrees
        ResultNewActivity result = usbReadingOnResultScreen("00660");
        // 600 / 5.9 is about 101.7, and the screen shows 101.
        assertEquals("101", ((TextView) result.findViewById(R.id.textView_Result)).getText().toString());
        assertEquals("Your glucose is 101 milligrams per decilitre.", spoken(result));
    }

    @Test
    @Config(shadows = {UsbMeterShadows.Connection.class, UsbMeterShadows.Manager.class})
    public void readingAboveTheMeterRangeIsShownAndSpokenAsHigh() throws Exception {
        // An AD value this far out is shown as HIGH instead of a number.
        ResultNewActivity result = usbReadingOnResultScreen("04000");
        assertEquals("HIGH", ((TextView) result.findViewById(R.id.textView_Result)).getText().toString());
        assertEquals("Your glucose is high.", spoken(result));
    }

    @Test
    public void smsOptionSendsTheResultToTheNumberSet() throws Exception {
        // the SMS settings screen: automatic sending on, to this number
        SmsActivity settings = Robolectric.buildActivity(SmsActivity.class).setup().get();
        // Ticks the checkbox by click so the screen's own listener runs.
        settings.findViewById(R.id.checkBox_AutomaticSending).performClick();
        ((TextView) settings.findViewById(R.id.editText1)).setText("01012345678");
        settings.findViewById(R.id.ll_save).performClick();
        // Saving starts another activity, which shows that the settings were stored.
        AppHarness.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);

        Activity result = bleReadingOnResultScreen();
        ((TextView) result.findViewById(R.id.textView_Result_Memo)).setText("after lunch");
        result.findViewById(R.id.ll_after_eat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving raises the send prompt, because automatic sending is on.
        result.findViewById(R.id.ImageView_Result_Save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Send the result to 01012345678?", ((TextView) popup.findViewById(R.id.tv_send_title)).getText().toString());
        popup.findViewById(R.id.tv_ok).performClick();
        // The SMS intent is started first, and the home screen after it.
        Intent sms = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:01012345678", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // Checked as prefix and suffix because the date between them depends on the reading's
        // time.
        assertTrue(body, body.startsWith("Name : Kim\nDate : "));
        assertTrue(body, body.endsWith("\nResult : 142 mg/dL\nEvent : After meal\nMemo : after lunch\n"));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void bleReadingIsSavedWithItsMealTagAndUsesAStrip() throws Exception {
        Activity result = bleReadingOnResultScreen();
        assertTrue(result instanceof ResultNewActivity);
        assertEquals(Collections.emptyList(), AppHarness.viewNames(result));
        // The bar fills the window's full width.
        assertEquals(result.getWindow().getDecorView().getWidth(), result.findViewById(R.id.linearBar).getWidth());
        // Waits for all three: the local row marked synced, the reading on the server, and the
        // strip count sent to the server.
        AppHarness.waitFor(() -> "Y".equals(row("SELECT syncyn FROM glucose WHERE userid = ?", USER))
                && serverGlucose() != null && server.members.get(USER).has("cnt_strip"));

        // The glucose, event_cd and serialno columns joined by a space.
        assertEquals("142 nu 777", row("SELECT glucose, event_cd, serialno FROM glucose WHERE userid = ?", USER));
        // The server may hold the value as 142.0, so ".0" is removed before comparing.
        assertEquals("142", serverGlucose().get(0).get("glucose").getAsString().replace(".0", ""));
        // 10 strips at sign-in less the one this reading used.
        assertEquals("9", row("SELECT strip_cnt FROM users WHERE userid = ?", USER));
        assertEquals("9", server.members.get(USER).get("cnt_strip").getAsString());

        // Kept to check that re-saving does not change the reading's time.
        String measured = serverGlucose().get(0).get("measure_dt").getAsString();
        Thread.sleep(1100); // the meal tag is picked a moment after the reading
        result.findViewById(R.id.ll_after_eat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        result.findViewById(R.id.ImageView_Result_Save).performClick();
        // Re-saving with the tag sends the change to the server; the test waits until it arrives.
        AppHarness.waitFor(() -> "a0".equals(serverGlucose().get(0).get("event_cd").getAsString()));

        // The tag change is made locally and synced again.
        assertEquals("a0 Y", row("SELECT event_cd, syncyn FROM glucose WHERE userid = ?", USER));
        // Still one server record with the original time, so the change updated the first upload
        // rather than adding another.
        assertEquals(1, serverGlucose().size());
        assertEquals(measured, serverGlucose().get(0).get("measure_dt").getAsString());
    }

    @Test
    public void readingOutsideTheFamilyRangeReachesTheCallCenter() throws Exception {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // A sharing user with a range of 70 to 180.
        db.execSQL("INSERT INTO mhs (userid, shareid, glucose_min, glucose_max) VALUES (?, 'lee@example.com', 70, 180)", new Object[]{USER});
        db.close();
        // The presenter is used without any screen.
        ResultPresenterImp presenter = new ResultPresenterImp(new ResultRepositoryImp());
        presenter.setSmartDBHelper(new SmartDBHelper(RuntimeEnvironment.getApplication()));
        presenter.setUserId(USER);
        // Every call on this view returns null. A view method with a primitive return type would
        // therefore throw NullPointerException if the presenter called it.
        presenter.setActivityView((ResultContract.ActivityView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ResultContract.ActivityView.class}, (proxy, method, args) -> null));

        // 250 is above the shared range's maximum of 180.
        presenter.sendEmail(250, "Glucose mhs_range range", "Kim", "", "01012345678");
        // The alert reaches the server asynchronously.
        AppHarness.waitFor(() -> !server.alerts.isEmpty());
        assertEquals("250", server.alerts.get(0).get("reading").getAsString());
    }
}
