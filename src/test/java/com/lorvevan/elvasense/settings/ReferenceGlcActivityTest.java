/*
 * Checks the reference glucose range screen against the local range table and the server. Opening
 * the screen registers five default ranges, both locally and on the server, and marks them as
 * synced. Ranges are then edited through the screen's dialog, first in mg/dL and then in mmol/L.
 * Either way, the values are stored in mg/dL and shown in the unit currently chosen.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.referenceGlcValue.ReferenceGlcActivity;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ElvasenseServer;

/**
 * Reference glucose ranges from their settings screen: the defaults registered on the server,
 * then a range edited in mg/dL and one in mmol/L, each kept in mg/dL locally and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferenceGlcActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;
    /**
     * The application context used to open the app's own SQLite helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.signIn(server, USER, "secret1", StringUtils.UNIT_MGDL, "country", "SG");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** range_min, range_max, syncyn of the local row. */
    private String[] local(String event) {
        // Reads the first row for the user and event code; the returned strings are ordered min,
        // max, sync flag.
        SQLiteDatabase db = new SmartDBHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT range_min, range_max, syncyn FROM range WHERE userid = ? AND range_event = ?",
                new String[]{USER, event})) {
            c.moveToFirst();
            return new String[]{c.getString(0), c.getString(1), c.getString(2)};
        }
    }

    /**
     * Formats a server range as "min-max" with no spaces, unlike the screen's "min - max". It
     * returns null if the event is missing.
     */
    private String onServer(String event) {
        for (JsonObject row : server.data.get(USER).get("range"))
            if (row.get("range_event").getAsString().equals(event))
                return row.get("range_min").getAsString() + "-" + row.get("range_max").getAsString();
        return null;
    }

    /**
     * Clicking a range row opens the edit dialog; its two fields are filled in and OK is pressed
     * on the latest dialog.
     */
    private void edit(ReferenceGlcActivity screen, int row, String low, String high) {
        screen.findViewById(row).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_low_value)).setText(low);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_high_value)).setText(high);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void rangesAreRegisteredThenEditedInEitherUnit() throws Exception {
        ReferenceGlcActivity screen = Robolectric.buildActivity(ReferenceGlcActivity.class).setup().get();
        // Waits until all five ranges exist on the server and the local default row is marked "Y",
        // meaning the registration reply has been applied.
        AppHarness.waitFor(() -> server.data.containsKey(USER) && server.data.get(USER).containsKey("range")
                && server.data.get(USER).get("range").size() == 5 && "Y".equals(local("00")[2]));
        assertEquals("80-108", onServer("00"));
        assertEquals("80 - 108", ((TextView) screen.findViewById(R.id.tv_not_eat)).getText().toString());

        edit(screen, R.id.ll_before_eat, "90", "130");
        assertEquals("90 - 130", ((TextView) screen.findViewById(R.id.tv_before_eat)).getText().toString());
        // The screen text changes at once, but the server upload is asynchronous, so the test
        // waits for it.
        AppHarness.waitFor(() -> "90-130".equals(onServer("b0")));
        assertEquals("90", local("b0")[0]);
        assertEquals("130", local("b0")[1]);

        // a range out of bounds is refused: nothing changes
        edit(screen, R.id.ll_before_eat, "90", "700");
        // The max stays at 130 from the previous edit, so the refused edit wrote nothing locally.
        assertEquals("130", local("b0")[1]);

        // The unit is read when the screen is built, so a new activity is created after the
        // preference changes.
        AppHarness.prefs().edit().putString("userUnit", StringUtils.UNIT_MMOLL).commit();
        screen = Robolectric.buildActivity(ReferenceGlcActivity.class).setup().get();
        // The stored mg/dL values are divided by 18 for display: 90 becomes 5.0 and 130 becomes
        // 7.22, shown as 7.2.
        assertEquals("5.0 - 7.2", ((TextView) screen.findViewById(R.id.tv_before_eat)).getText().toString());
        assertEquals(StringUtils.UNIT_MMOLL, ((TextView) screen.findViewById(R.id.tv_after_eat_unit)).getText().toString());
        edit(screen, R.id.ll_after_eat, "6.0", "9.0");
        // mmol/L input is multiplied by 18 before storing: 6.0 becomes 108 and 9.0 becomes 162,
        // both locally and on the server.
        AppHarness.waitFor(() -> "108-162".equals(onServer("a0")));
        assertEquals("108", local("a0")[0]);
        assertEquals("162", local("a0")[1]);
        assertEquals("6.0 - 9.0", ((TextView) screen.findViewById(R.id.tv_after_eat)).getText().toString());
    }
}
