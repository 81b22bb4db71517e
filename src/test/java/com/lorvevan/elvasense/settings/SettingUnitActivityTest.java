/*
 * Checks the unit settings screen: the glucose, weight and height radio buttons are clicked in
 * turn. Each choice must reach the local users row, and for glucose also the unit preference. Each
 * must then reach the server's member record, and the local row must end up marked as synced.
 * Reopening the screen shows the saved choices.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.settingUnit.SettingUnitActivity;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.ElvasenseServer;

/** Units from their settings screen: glucose, weight and height units kept locally and on the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingUnitActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Sign-in stores every unit as "1", so every click in the test changes a value to "2".
        AppHarness.signIn(server, USER, "secret1", StringUtils.UNIT_MGDL, "country", "ID", "unit_glucose", "1", "unit_height", "1", "unit_weight", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** unit_glucose, unit_weight, unit_height, syncyn of the local user. */
    private String local(String column) {
        // The column name is joined directly into the SQL, so only the fixed column names this
        // test uses are passed in.
        SQLiteDatabase db = new SmartDBHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM users WHERE userid = ?", new String[]{USER})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * Reads a field of the server's member record, or returns null if the record lacks that field.
     */
    private String onServer(String field) {
        JsonObject member = server.members.get(USER);
        return member.has(field) ? member.get(field).getAsString() : null;
    }

    @Test
    public void chosenUnitsAreSavedLocallyAndOnTheServer() throws Exception {
        SettingUnitActivity screen = Robolectric.buildActivity(SettingUnitActivity.class).setup().get();
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_glc_mgdl)).isChecked());
        assertEquals(Collections.emptyList(), AppHarness.viewNames(screen));

        // Choosing mmol/L updates the preference and the local row before the click returns. Only
        // the server update has to be waited for.
        screen.findViewById(R.id.rb_glc_mmol).performClick();
        assertEquals(StringUtils.UNIT_MMOLL, AppHarness.prefs().getString("userUnit", null));
        assertEquals("2", local("unit_glucose"));
        AppHarness.waitFor(() -> "2".equals(onServer("unit_glucose")));

        screen.findViewById(R.id.rb_weight_lb).performClick();
        // For weight and height, the test waits for the server first, then reads the local column.
        AppHarness.waitFor(() -> "2".equals(onServer("unit_weight")));
        assertEquals("2", local("unit_weight"));

        screen.findViewById(R.id.rb_height_feet).performClick();
        AppHarness.waitFor(() -> "2".equals(onServer("unit_height")));
        assertEquals("2", local("unit_height"));
        // After all three uploads, the local row is marked "Y", so no change is waiting to be
        // synced.
        assertEquals("Y", local("syncyn"));

        // the screen opened again shows what was chosen
        screen = Robolectric.buildActivity(SettingUnitActivity.class).setup().get();
        // A newly built screen reads the saved units, so the chosen buttons come up checked.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_glc_mmol)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_weight_lb)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_height_feet)).isChecked());
    }
}
