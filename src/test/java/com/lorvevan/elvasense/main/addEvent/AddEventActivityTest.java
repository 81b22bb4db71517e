package com.lorvevan.elvasense.main.addEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.main.MainActivity;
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

/** Adding a record from the home screen's write menu: saved locally, sent to the server stand-in, marked synced. */
@RunWith(RobolectricTestRunner.class)
public class AddEventActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.signIn(server, USER, "pw1234", StringUtils.UNIT_MGDL, "username", "Kim", "country", "ID");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openGlucoseForm() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.fab_glc).performClick();
        Activity add = AppHarness.followNext(home);
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce resets on the main looper
    }

    private static String[] glucoseRow() {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT glucose, event_cd, syncyn, server_seq FROM glucose WHERE userid = ?", new String[]{USER})) {
            if (!c.moveToFirst()) return null;
            return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)};
        } finally {
            db.close();
        }
    }

    @Test
    public void glucoseAddedFromHomeIsSavedSentAndMarkedSynced() throws Exception {
        Activity add = openGlucoseForm();
        assertTrue(add instanceof AddEventActivity);
        ((EditText) add.findViewById(R.id.et_glc)).setText("135");
        click(add, R.id.tv_before_eat);
        click(add, R.id.tv_ok);
        AppHarness.waitFor(() -> {
            String[] row = glucoseRow();
            return row != null && "Y".equals(row[2]);
        });

        String[] row = glucoseRow();
        assertEquals(135f, Float.parseFloat(row[0]), 0);
        assertEquals("b0", row[1]);
        List<JsonObject> onServer = server.data.get(USER).get("glucose");
        assertEquals(1, onServer.size());
        assertEquals(onServer.get(0).get("seq").getAsString(), row[3]);
        assertEquals("b0", onServer.get(0).get("event_cd").getAsString());
        assertEquals(135f, onServer.get(0).get("glucose").getAsFloat(), 0);
        assertTrue(add.isFinishing());
    }

    @Test
    public void emptyGlucoseIsRefused() throws Exception {
        Activity add = openGlucoseForm();
        click(add, R.id.tv_ok);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, glucoseRow());
        assertFalse(add.isFinishing());
        assertTrue(server.data.get(USER) == null || server.data.get(USER).get("glucose") == null
                || server.data.get(USER).get("glucose").isEmpty());
    }

    private JsonObject serverBp(long now) throws Exception {
        JsonObject bp = new JsonObject();
        bp.addProperty("measure_dt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now * 1000));
        bp.addProperty("systolic_bp", "128");
        bp.addProperty("minimal_bp", "83");
        bp.addProperty("pulse", "71");
        return server.insert(USER, "bp", bp);
    }

    private static String bpRow() {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT systolic_bp, useyn, syncyn FROM bp WHERE userid = ?", new String[]{USER})) {
            return c.moveToFirst() ? c.getString(0) + " " + c.getString(1) + " " + c.getString(2) : null;
        } finally {
            db.close();
        }
    }

    /** The logbook's row of a stored blood pressure opens the form in edit mode. */
    private Activity openBpFromLogbook() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tv_list);
        Activity logbook = AppHarness.followNext(home);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) logbook.findViewById(R.id.rv_result)).getChildAt(0).findViewById(R.id.rel_main).performClick();
        Activity edit = AppHarness.followNext(logbook);
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    @Test
    public void bloodPressureEditedAndDeletedFromTheLogbook() throws Exception {
        long time = System.currentTimeMillis() / 1000 - 600;
        int serverSeq = serverBp(time).get("seq").getAsInt();
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO bp (server_seq, userid, measure_dt, systolic_bp, minimal_bp, pulse, syncyn) VALUES (?, ?, ?, 128, 83, 71, 'N')",
                new Object[]{serverSeq, USER, time});
        db.close();
        Activity edit = openBpFromLogbook();
        assertEquals("128", ((EditText) edit.findViewById(R.id.et_bp_sys)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_bp_sys)).setText("131");
        click(edit, R.id.tv_update);
        AppHarness.waitFor(() -> "131".equals(server.data.get(USER).get("bp").get(0).get("systolic_bp").getAsString()));
        AppHarness.waitFor(() -> "131 Y Y".equals(bpRow()));

        edit = openBpFromLogbook();
        click(edit, R.id.tv_delete);
        AppHarness.waitFor(() -> "0".equals(server.data.get(USER).get("bp").get(0).get("bp_status").getAsString()));
        AppHarness.waitFor(() -> "131 N Y".equals(bpRow()));
    }
}
