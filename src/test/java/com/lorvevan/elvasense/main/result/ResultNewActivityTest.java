package com.lorvevan.elvasense.main.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.main.main.voice.VoiceResultData;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ElvasenseServer;

/** A meter reading handed to the home screen opens the result screen, which saves it, lowers the strip count and saves the meal tag. */
@RunWith(RobolectricTestRunner.class)
public class ResultNewActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.signIn(server, USER, "pw1234", StringUtils.UNIT_MGDL, "username", "Kim", "country", "ID", "strip_cnt", 10, "lancet_cnt", 5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String query(String sql) {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, new String[]{USER})) {
            if (!c.moveToFirst()) return null;
            StringBuilder row = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) row.append(' ').append(c.getString(i));
            return row.toString();
        } finally {
            db.close();
        }
    }

    private List<JsonObject> serverGlucose() {
        return server.data.containsKey(USER) ? server.data.get(USER).get("glucose") : null;
    }

    @Test
    public void bleReadingIsSavedWithItsMealTagAndUsesAStrip() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showVoiceMeasureResult(new VoiceResultData("142", "23.5", "0", "15", "0", ""));
        Activity result = AppHarness.followNext(home);
        assertTrue(result instanceof ResultNewActivity);
        AppHarness.waitFor(() -> "Y".equals(query("SELECT syncyn FROM glucose WHERE userid = ?"))
                && serverGlucose() != null && server.members.get(USER).has("cnt_strip"));

        assertEquals("142 nu 777", query("SELECT glucose, event_cd, serialno FROM glucose WHERE userid = ?"));
        assertEquals("142", serverGlucose().get(0).get("glucose").getAsString().replace(".0", ""));
        assertEquals("9", query("SELECT strip_cnt FROM users WHERE userid = ?"));
        assertEquals("9", server.members.get(USER).get("cnt_strip").getAsString());

        String measured = serverGlucose().get(0).get("measure_dt").getAsString();
        Thread.sleep(1100); // the meal tag is picked a moment after the reading
        result.findViewById(R.id.ll_after_eat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        result.findViewById(R.id.ImageView_Result_Save).performClick();
        AppHarness.waitFor(() -> "a0".equals(serverGlucose().get(0).get("event_cd").getAsString()));

        assertEquals("a0 Y", query("SELECT event_cd, syncyn FROM glucose WHERE userid = ?"));
        assertEquals(1, serverGlucose().size());
        assertEquals(measured, serverGlucose().get(0).get("measure_dt").getAsString());
    }
}
