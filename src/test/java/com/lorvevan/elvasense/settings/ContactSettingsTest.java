/*
 * Drives the caregiver e-mail screen and the emergency SMS screen through Robolectric against a
 * local test server, then checks both the users row in the app database and the server's member
 * record. Each test starts a fresh server and signs in the same user with country ID, and tearDown
 * stops the server. Local values come from a query on the users table and server values as JSON
 * text, so a string field comes back wrapped in quotes. Saves run in the background, so each test
 * waits for the screen to finish or to start its next activity before checking.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.receiver.ReceiverActivity;
import com.lorvevan.elvasense.settings.settingMain.SettingMainActivity;
import com.lorvevan.elvasense.settings.sms.SmsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ElvasenseServer;

/** The caregiver e-mail and the emergency SMS number from their settings screens, kept locally and on the server. */
@RunWith(RobolectricTestRunner.class)
public class ContactSettingsTest {
    /**
     * Signed-in user id; every helper looks up this row or member.
     */
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.signIn(server, USER, "secret1", null, "country", "ID");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns one column of this user's users row, or null when the column is NULL; the row must
     * already exist, which the signIn in setUp is relied on to provide.
     */
    private String local(String column) {
        SQLiteDatabase db = new SmartDBHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM users WHERE userid = ?", new String[]{USER})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * Gives the member's field as JSON text through toString, so a JSON string keeps its
     * surrounding quotes; gives null when the member has no such field.
     */
    private String onServer(String field) {
        return server.members.get(USER).has(field) ? server.members.get(USER).get(field).toString() : null;
    }

    @Test
    public void caregiverEmailIsSavedAndAMalformedOneRefused() throws Exception {
        ReceiverActivity screen = Robolectric.buildActivity(ReceiverActivity.class).setup().get();
        EditText email = screen.findViewById(R.id.et_caregiver_email);
        email.setText("not-an-email");
        screen.findViewById(R.id.tv_save).performClick();
        // A malformed address is refused with a toast and nothing is written, so receivers stays
        // NULL.
        assertEquals(app.getString(R.string.alert_reg_email), ShadowToast.getTextOfLatestToast());
        assertNull(local("receivers"));
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the save button takes clicks again

        email.setText("care@example.com");
        screen.findViewById(R.id.tv_save).performClick();
        // The save completes off the main thread; the screen finishing marks that it is done.
        AppHarness.waitFor(screen::isFinishing);
        assertEquals("[\"care@example.com\"]", local("receivers"));
        // The server holds receivers as a string that contains the JSON array, so its JSON text is
        // that string in quotes with the inner quotes escaped.
        assertEquals("\"[\\\"care@example.com\\\"]\"", onServer("receivers"));
        // The sync flag turns Y once the server has accepted the save.
        assertEquals("Y", local("syncyn"));

        // A fresh screen reads the stored array and shows the bare address, taken out of the JSON
        // list.
        screen = Robolectric.buildActivity(ReceiverActivity.class).setup().get();
        assertEquals("care@example.com", ((EditText) screen.findViewById(R.id.et_caregiver_email)).getText().toString());
    }

    @Test
    public void caregiverScreenOpensWithAnEmptyStoredList() {
        // Overwrites the signed-in row's receivers with an empty JSON array, so the screen must
        // open with a list that has no first element.
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("receivers", "[]");
        db.update("users", values, "userid = ?", new String[]{USER});
        db.close();

        ReceiverActivity screen = Robolectric.buildActivity(ReceiverActivity.class).setup().get();
        assertEquals("", ((EditText) screen.findViewById(R.id.et_caregiver_email)).getText().toString());
    }

    @Test
    public void emergencySmsNumberIsSavedAndReturnsToTheSettings() throws Exception {
        SmsActivity screen = Robolectric.buildActivity(SmsActivity.class).setup().get();
        CheckBox auto = screen.findViewById(R.id.checkBox_AutomaticSending);
        EditText number = screen.findViewById(R.id.editText1);
        // The number field is expected to be enabled only once automatic sending is checked, so
        // the box is ticked first if it is not already.
        if (!auto.isChecked()) auto.performClick();
        assertTrue(number.isEnabled());
        number.setText("01012345678");
        screen.findViewById(R.id.ll_save).performClick();
        // peek leaves the started intent in place, so the next line can take it with
        // getNextStartedActivity.
        AppHarness.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(SettingMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("01012345678", local("sms_no"));
        assertEquals("\"01012345678\"", onServer("sms_no"));
        // Whatever flag the screen stores locally, the server must hold the same value as a JSON
        // string.
        String smsYn = local("sms_yn");
        assertEquals("\"" + smsYn + "\"", onServer("sms_yn"));

        SmsActivity again = Robolectric.buildActivity(SmsActivity.class).setup().get();
        // A new screen must restore both the ticked box and the number from storage.
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox_AutomaticSending)).isChecked());
        assertEquals("01012345678", ((EditText) again.findViewById(R.id.editText1)).getText().toString());
        assertFalse(smsYn.isEmpty());
    }
}
