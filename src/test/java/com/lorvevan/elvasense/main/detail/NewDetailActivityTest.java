/*
 * Robolectric tests that reach the glucose detail screen from the home screen through the logbook,
 * then check the local SQLite row and the server's record after each change. setUp registers a
 * user on the test server and stores one reading there. It mirrors that reading into the local
 * users and glucose tables with syncyn 'N', linked by the seq the server returned. The preferences
 * hold the email, token and mg/dL unit. Each test waits for syncyn to turn 'Y' before it reads
 * either copy.
 */
package com.lorvevan.elvasense.main.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.main.MainActivity;
import server.ElvasenseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The glucose detail opened from the home screen's logbook: a stored reading of a logged-in user edited and deleted, locally and on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewDetailActivityTest {

    private static final String USER = "kim@example.com";
    /**
     * Stored in the local row's measure_dt as a number, while the server copy carries measure_dt
     * as formatted text.
     */
    private static final long TIME = 1700000000L;
    private ElvasenseServer server;
    /**
     * The seq the server gave the inserted record, copied into the local row's server_seq so both
     * copies name the same reading.
     */
    private int serverSeq;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Registration returns the token the preferences below hold, so the app calls the server
        // as this user.
        String token = AppHarness.register(server, USER, "pw1234");
        // The server copy of the reading, with the same event code 'nu', glucose 120 and unit code
        // '1' as the local row inserted below.
        JsonObject g = new JsonObject();
        g.addProperty("event_cd", "nu");
        g.addProperty("measure_dt", "2023-11-14 22:13:20");
        g.addProperty("glucose", "120");
        g.addProperty("glucose_unit", "1");
        serverSeq = server.insert(USER, "glucose", g).get("seq").getAsInt();

        Context app = RuntimeEnvironment.getApplication();
        // commit writes the preferences at once, before any activity is built and reads them.
        app.getSharedPreferences("ELVASENSE", Activity.MODE_PRIVATE).edit()
                .putString("userEmail", USER).putString("token", token).putString("userUnit", "mg/dL").commit();
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        db.execSQL("INSERT INTO users (userid, password, user_status, username, country) VALUES (?, 'x', '0', 'Kim', 'ID')", new Object[]{USER});
        // The local copy starts with syncyn 'N'; the tests later wait for it to become 'Y'.
        db.execSQL("INSERT INTO glucose (server_seq, userid, event_cd, measure_dt, glucose, glucose_unit, syncyn) VALUES (?, ?, 'nu', ?, 120, '1', 'N')",
                new Object[]{serverSeq, USER, TIME});
        db.close();
    }

    @After
    public void tearDown() {
        // setUp starts a new server for each test, so each one is stopped here.
        server.stop();
    }

    /** Home, its logbook, then the reading's row there. */
    private NewDetailActivity open() {
        // After each tap the main looper is idled so posted work runs before the next activity is
        // followed; the logbook's first row is the single reading from setUp.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tv_list).performClick();
        ShadowLooper.idleMainLooper();
        Activity logbook = AppHarness.followNext(home);
        ShadowLooper.idleMainLooper();
        RecyclerView rows = logbook.findViewById(R.id.rv_result);
        rows.getChildAt(0).findViewById(R.id.rel_main).performClick();
        ShadowLooper.idleMainLooper();
        return (NewDetailActivity) AppHarness.followNext(logbook);
    }

    /**
     * Returns event_cd, momo, useyn and syncyn of the user's first glucose row, in that order;
     * with one reading per test, this is that reading. The helper is opened and closed on each
     * call, so waitFor can poll it repeatedly.
     */
    private String[] row() {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT event_cd, momo, useyn, syncyn FROM glucose WHERE userid = ?", new String[]{USER})) {
            c.moveToFirst();
            return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
        } finally {
            db.close();
        }
    }

    /**
     * The server's in-memory record for the reading; tests read it, and one test changes it before
     * the screen opens.
     */
    private JsonObject onServer() {
        return server.data.get(USER).get("glucose").get(0);
    }

    @Test
    public void mealTagAndMemoChangedLocallyAndOnTheServer() throws Exception {
        NewDetailActivity a = open();
        // read mode: no edit controls, the memo once and not editable, the bar as wide as the
        // screen, and a tag tap changes nothing until Edit; then edit mode shows no view names
        assertEquals(View.GONE, a.findViewById(R.id.tv_save).getVisibility());
        assertFalse(a.findViewById(R.id.et_memo).isShown());
        assertEquals(a.getWindow().getDecorView().getWidth(), a.findViewById(R.id.linearBar).getWidth());
        a.findViewById(2131296625).performClick(); // before meal
        ShadowLooper.idleMainLooper();
        assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.tv_before_eat)).getCurrentTextColor());
        a.findViewById(R.id.iv_edit).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife's click debounce resets on the main looper
        assertFalse(a.findViewById(R.id.tv_memo).isShown());
        assertTrue(a.findViewById(R.id.et_memo).isShown());
        assertEquals(Collections.emptyList(), AppHarness.viewNames(a));
        a.findViewById(2131296625).performClick(); // before meal
        ShadowLooper.idleMainLooper();
        ((EditText) a.findViewById(R.id.et_memo)).setText("after a walk");
        a.findViewById(R.id.iv_save).performClick();
        // waitFor polls the local row until syncyn is 'Y'; the server copy is read only after
        // that.
        AppHarness.waitFor(() -> "Y".equals(row()[3]));

        String[] row = row();
        // The before-meal tap in edit mode changed event_cd from 'nu' to 'b0', and momo holds the
        // typed memo.
        assertEquals("b0", row[0]);
        assertEquals("after a walk", row[1]);
        assertEquals("Y", row[3]);
        JsonObject onServer = onServer();
        assertEquals("b0", onServer.get("event_cd").getAsString());
        assertEquals("after a walk", onServer.get("memo").getAsString());
    }

    @Test
    public void deleteRemovesTheReadingLocallyAndOnTheServer() throws Exception {
        NewDetailActivity a = open();
        a.findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor(() -> "Y".equals(row()[3]));
        // Deleting marks the reading instead of removing it: glucose_status '0' on the server, and
        // useyn 'N' with syncyn 'Y' locally, so row() still finds the row.
        assertEquals("0", onServer().get("glucose_status").getAsString());

        String[] row = row();
        assertEquals("N", row[2]);
        assertEquals("Y", row[3]);
    }

    @Test
    public void readingShownAsHighKeepsItsValueWhenItsMealTagChanges() throws Exception {
        // Both copies are raised to 650 before the screen opens, and the detail shows that value
        // as the text HIGH.
        onServer().addProperty("glucose", "650");
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("UPDATE glucose SET glucose = 650 WHERE userid = ?", new Object[]{USER});
        db.close();
        NewDetailActivity a = open();
        assertEquals("HIGH", ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
        a.findViewById(R.id.iv_edit).performClick();
        ShadowLooper.idleMainLooper();
        a.findViewById(2131296622).performClick(); // after meal
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.iv_save).performClick();
        AppHarness.waitFor(() -> "Y".equals(row()[3]));

        assertEquals("a0", onServer().get("event_cd").getAsString());
        // The server still holds 650 after the save, so saving a changed tag sent the stored
        // number and not the displayed HIGH text.
        assertEquals(650f, onServer().get("glucose").getAsFloat(), 0);
    }

    @Test
    public void memoEditedInMmolKeepsTheStoredGlucoseValue() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ELVASENSE", Activity.MODE_PRIVATE).edit()
                .putString("userUnit", "mmol/L").commit();
        NewDetailActivity a = open();
        // The stored 120 mg/dL is shown as 6.7 in mmol/L.
        assertEquals("6.7", ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
        a.findViewById(R.id.iv_edit).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) a.findViewById(R.id.et_memo)).setText("after a walk");
        a.findViewById(R.id.iv_save).performClick();
        AppHarness.waitFor(() -> "Y".equals(row()[3]));

        assertEquals("after a walk", onServer().get("memo").getAsString());
        // The server keeps 120, the mg/dL value, and not the 6.7 shown on screen.
        assertEquals(120f, onServer().get("glucose").getAsFloat(), 0);
    }
}
