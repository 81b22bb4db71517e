/*
 * Runs the tutorial screen against a local ElvasenseServer. The sign-up path enters a first
 * reading, saves it and waits for the home screen to be started. It then checks the server's
 * single glucose row, and the local row, whose server_seq must equal the server's seq and whose
 * syncyn must be Y. The mmol/L case only checks the range message shown for a value under the
 * limit.
 */
package com.lorvevan.elvasense.main.tutorial;

import static com.lorvevan.elvasense.AppHarness.prefs;
import static com.lorvevan.elvasense.AppHarness.register;
import static com.lorvevan.elvasense.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ElvasenseServer;

/** The tutorial after a sign-up: the first glucose reading is kept locally and reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
    private static final String EMAIL = "lee@example.com";

    private ElvasenseServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstGlucoseReachesTheServerAndHomeOpens() throws Exception {
        String token = register(server, EMAIL, "secret1");
        prefs().edit().putString("userEmail", EMAIL).putString("token", token).commit();
        // The fromJoin extra opens the screen as it is opened right after sign-up.
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class,
                new Intent(app, TutorialActivity.class).putExtra("fromJoin", true)).setup().get();

        ((EditText) activity.findViewById(R.id.et_glc)).setText("123");
        activity.findViewById(R.id.tv_save).performClick();

        // The save is asynchronous, so the test waits for the started activity before reading the
        // server and the database.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // server.data maps the user id to tables by name; the glucose list holds the rows the app
        // sent.
        List<JsonObject> glucose = server.data.get(EMAIL).get("glucose");
        assertEquals(1, glucose.size());
        // Exactly one row with the typed value 123.
        assertEquals("123", glucose.get(0).get("glucose").getAsString());
        try (Cursor cursor = new SmartDBHelper(app).getReadableDatabase().rawQuery(
                "SELECT glucose, server_seq, syncyn FROM glucose WHERE userid = ?", new String[]{EMAIL})) {
            assertTrue(cursor.moveToFirst());
            assertEquals(123, cursor.getInt(0));
            // The local row keeps the seq the server assigned, and syncyn Y marks it as sent.
            assertEquals(glucose.get(0).get("seq").getAsInt(), cursor.getInt(1));
            assertEquals("Y", cursor.getString(2));
        }
    }

    @Test
    public void mmolUserIsToldTheRangeInMmol() {
        // No sign-in here; only the unit preference is set.
        prefs().edit().putString("userUnit", "mmol/L").commit();
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_glc)).setText("0.9");
        activity.findViewById(R.id.tv_save).performClick();

        // 0.9 is below the lower bound, so the toast gives the range in mmol/L. It is read right
        // after the click with no wait, so the message is shown synchronously by the click.
        assertEquals("Enter a value from 1.1 to 33.3 mmol/L.", ShadowToast.getTextOfLatestToast());
    }
}
