/*
 * Opens the supply screen for strips with a registered member whose server record already holds a
 * lancet count. The field starts at 25, and the keys 4, O, 0 are typed before OK. After the save,
 * the new strip count must be in both the local users row and the ElvasenseServer member. The
 * member's lancet count and the local lancet count must keep their earlier values.
 */
package com.lorvevan.elvasense.main.stripSetting;

import static com.lorvevan.elvasense.AppHarness.prefs;
import static com.lorvevan.elvasense.AppHarness.register;
import static com.lorvevan.elvasense.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ElvasenseServer;

/** The strip count set on its screen (as the supplies screen opens it): kept locally and on the stand-in, the lancet count there kept too. */
@RunWith(RobolectricTestRunner.class)
public class StripSettingActivityTest {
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
    public void stripCountIsKeptLocallyAndOnTheServer() throws Exception {
        String token = register(server, EMAIL, "secret1");
        // A lancet count is set on the server beforehand, so the test can see that the strip save
        // does not overwrite it.
        server.members.get(EMAIL).addProperty("cnt_blood_needle", "7");
        prefs().edit().putString("userEmail", EMAIL).putString("token", token).commit();
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        // The local user row is inserted with no strip or lancet count given.
        db.execSQL("INSERT INTO users (userid, password, user_status) VALUES (?, '', '0')", new Object[]{EMAIL});
        db.close();

        StripSettingActivity activity = Robolectric.buildActivity(StripSettingActivity.class,
                new Intent(app, StripSettingActivity.class).putExtra(StringUtils.SUPPLY, StringUtils.TYPE_STRIP)).setup().get();
        assertEquals("25", ((EditText) activity.findViewById(R.id.et_strip_cnt)).getText().toString());
        // typed on a keyboard, "4O0" (a letter O) gives 40
        EditText count = activity.findViewById(R.id.et_strip_cnt);
        // Cleared first, so the keys build the value from scratch instead of appending to 25.
        count.setText("");
        for (int key : new int[]{KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_0}) {
            count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        activity.findViewById(R.id.tv_ok).performClick();

        // The save finishes asynchronously; the activity finishing marks the point where both
        // stores can be read.
        waitFor(activity::isFinishing);
        assertEquals("40", server.members.get(EMAIL).get("cnt_strip").getAsString());
        // Still 7: the strip save leaves the member's lancet count alone.
        assertEquals("7", server.members.get(EMAIL).get("cnt_blood_needle").getAsString());
        try (Cursor cursor = new SmartDBHelper(app).getReadableDatabase().rawQuery(
                "SELECT strip_cnt, lancet_cnt FROM users WHERE userid = ?", new String[]{EMAIL})) {
            assertTrue(cursor.moveToFirst());
            assertEquals(40, cursor.getInt(0));
            // The local lancet count reads 25, not the server's 7, so saving strips does not copy
            // the server's lancet count down.
            assertEquals(25, cursor.getInt(1));
        }
    }
}
