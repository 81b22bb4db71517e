/*
 * Tests the add and edit forms of each record kind against a local ElvasenseServer, after a
 * sign-in with mg/dL units. A form is opened by clicking a home button or the logbook's first row
 * and building the queued Intent with AppHarness.followNext; values are typed, ok, update or
 * delete is clicked, and AppHarness.waitFor polls until both the local SQLite row and the server's
 * stored JSON show the result. A saved row counts as synced when useyn and syncyn are Y and
 * server_seq equals the server's seq; a delete keeps the row with useyn N and sets the kind's
 * status field to 0 on the server. Kind maps each form to its table and columns so one set of
 * helpers serves every kind.
 */
package com.lorvevan.elvasense.main.addEvent;

import static com.lorvevan.elvasense.AppHarness.click;
import static com.lorvevan.elvasense.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

import server.ElvasenseServer;

/** Adding a record from the home screen's write menu: saved locally, sent to the server stand-in, marked synced. */
@RunWith(RobolectricTestRunner.class)
public class AddEventActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // The pairs after the unit are profile fields stored for the account.
        AppHarness.signIn(server, USER, "pw1234", StringUtils.UNIT_MGDL, "username", "Kim", "country", "ID");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openGlucoseForm() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The glucose button queues the add form, which followNext builds.
        home.findViewById(R.id.fab_glc).performClick();
        Activity add = AppHarness.followNext(home);
        // Runs work the form posted while starting, so its views are ready.
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    private static String[] glucoseRow() {
        // A new helper opens the app's own database file; it is closed in finally because waitFor
        // calls this repeatedly. Returns null while no row exists.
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
        // Saving and sending finish after the click returns, so the test polls for syncyn Y
        // instead of checking at once.
        AppHarness.waitFor(() -> {
            String[] row = glucoseRow();
            return row != null && "Y".equals(row[2]);
        });

        String[] row = glucoseRow();
        assertEquals(135f, Float.parseFloat(row[0]), 0);
        // The before-eat choice must be stored and sent as event code b0.
        assertEquals("b0", row[1]);
        List<JsonObject> onServer = server.data.get(USER).get("glucose");
        assertEquals(1, onServer.size());
        // server_seq links the local row to the server record with the same seq.
        assertEquals(onServer.get(0).get("seq").getAsString(), row[3]);
        assertEquals("b0", onServer.get(0).get("event_cd").getAsString());
        assertEquals(135f, onServer.get(0).get("glucose").getAsFloat(), 0);
        assertTrue(add.isFinishing());
    }

    @Test
    public void emptyGlucoseIsRefused() throws Exception {
        Activity add = openGlucoseForm();
        click(add, R.id.tv_ok);
        // The sleep and idle give any work the click started a chance to run, so the missing row
        // is not checked too early.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, glucoseRow());
        assertFalse(add.isFinishing());
        // The server may have no map for the user or no glucose list yet, so each level is checked
        // for null or empty.
        assertTrue(server.data.get(USER) == null || server.data.get(USER).get("glucose") == null
                || server.data.get(USER).get("glucose").isEmpty());
    }

    private JsonObject serverBp(long now) throws Exception {
        JsonObject bp = new JsonObject();
        // The server gets times as "yyyy-MM-dd HH:mm:ss" text in the default zone, while the local
        // table takes epoch seconds; now * 1000 turns seconds into milliseconds.
        bp.addProperty("measure_dt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now * 1000));
        bp.addProperty("systolic_bp", "128");
        bp.addProperty("minimal_bp", "83");
        bp.addProperty("pulse", "71");
        // server.insert returns the stored object with its new seq, which the caller writes into
        // the local row.
        return server.insert(USER, "bp", bp);
    }

    private static String bpRow() {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT systolic_bp, useyn, syncyn FROM bp WHERE userid = ?", new String[]{USER})) {
            // e.g. "131 Y Y" after the update and "131 N Y" after the delete.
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
        // Ten minutes before now, in epoch seconds.
        long time = System.currentTimeMillis() / 1000 - 600;
        int serverSeq = serverBp(time).get("seq").getAsInt();
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The row starts with syncyn N, so a later Y shows the update was sent.
        db.execSQL("INSERT INTO bp (server_seq, userid, measure_dt, systolic_bp, minimal_bp, pulse, syncyn) VALUES (?, ?, ?, 128, 83, 71, 'N')",
                new Object[]{serverSeq, USER, time});
        db.close();
        Activity edit = openBpFromLogbook();
        assertEquals("128", ((EditText) edit.findViewById(R.id.et_bp_sys)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_bp_sys)).setText("131");
        click(edit, R.id.tv_update);
        // The server list holds this one record, so entry 0 is the one edited.
        AppHarness.waitFor(() -> "131".equals(server.data.get(USER).get("bp").get(0).get("systolic_bp").getAsString()));
        AppHarness.waitFor(() -> "131 Y Y".equals(bpRow()));

        edit = openBpFromLogbook();
        click(edit, R.id.tv_delete);
        // The delete must set bp_status to "0" on the server while the local row stays with useyn
        // N.
        AppHarness.waitFor(() -> "0".equals(server.data.get(USER).get("bp").get(0).get("bp_status").getAsString()));
        AppHarness.waitFor(() -> "131 N Y".equals(bpRow()));
    }

    /** A record kind as the form and the tables name it: its fab, table, time column and the value column checked (also its server key). */
    private static final class Kind {
        /**
         * Id of the home button that opens this kind's add form.
         */
        final int fab;
        /**
         * addType is the extra the edit form carries; column is also the server key compared
         * against the local value.
         */
        final String addType, table, time, column;

        Kind(int fab, String addType, String table, String time, String column) {
            this.fab = fab;
            this.addType = addType;
            this.table = table;
            this.time = time;
            this.column = column;
        }
    }

    /**
     * Eight kinds; each test picks the subset it runs through.
     */
    private static final Kind FOOD = new Kind(R.id.fab_food, "Food_Add", "food", "food_dt", "food_cd");
    private static final Kind EXERCISE = new Kind(R.id.fab_exercise, "Exercise_Add", "exercise", "exercise_dt", "exercise_len");
    private static final Kind BP = new Kind(R.id.fab_blood_pressure, "Blood_Pressure_Add", "bp", "measure_dt", "systolic_bp");
    private static final Kind CHOLE = new Kind(R.id.fab_col, "Cholesterol_Add", "chole", "measure_dt", "total_amt");
    private static final Kind KETONE = new Kind(R.id.fab_ketone, "Ketone_Add", "ketone", "measure_dt", "ketone_val");
    private static final Kind SPO = new Kind(R.id.fab_spo, "Spo_Add", "spo", "measure_dt", "spo_val");
    private static final Kind WEIGHT = new Kind(R.id.fab_weight, "Weight_Add", "body", "measure_dt", "body_val");
    private static final Kind MEDICINE = new Kind(R.id.fab_medicine, "Medicine_Add", "medicine", "medicine_dt", "medicine_amt");

    /** The kind's value, use and sync flags and server seq of the user's row (one row per kind in these tests). */
    private static String row(Kind kind) {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Table and column names come only from the Kind constants; only the user id is bound.
        // Returns null while no row exists.
        try (Cursor c = db.rawQuery("SELECT " + kind.column + ", useyn, syncyn, server_seq FROM " + kind.table + " WHERE userid = ?", new String[]{USER})) {
            return c.moveToFirst() ? c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) : null;
        } finally {
            db.close();
        }
    }

    private JsonObject onServer(Kind kind) {
        java.util.Map<String, List<JsonObject>> kinds = server.data.get(USER);
        List<JsonObject> rows = kinds == null ? null : kinds.get(kind.table);
        // The newest server entry of the kind, or null while none exists.
        return rows == null || rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static float number(String text) {
        // The first space-separated field of a row() string, i.e. the kind's value column.
        return Float.parseFloat(text.split(" ")[0]);
    }

    private Activity openForm(MainActivity home, Kind kind) {
        click(home, kind.fab);
        Activity add = AppHarness.followNext(home);
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    /** Adds a record of the kind from home and returns its local row once the stand-in's seq has marked it synced. */
    private String addFromHome(MainActivity home, Kind kind) throws Exception {
        Activity add = openForm(home, kind);
        // Each kind gets only the fields it needs; food needs just a meal choice and medicine none
        // here.
        if (kind == FOOD) {
            click(add, R.id.tv_snack);
        } else if (kind == EXERCISE) {
            type(add, R.id.et_time, "30");
        } else if (kind == BP) {
            type(add, R.id.et_bp_sys, "121");
            type(add, R.id.et_bp_dia, "79");
        } else if (kind == CHOLE) {
            type(add, R.id.et_ldl, "100");
            type(add, R.id.et_total, "180");
        } else if (kind == KETONE) {
            type(add, R.id.et_ketone, "0.6");
        } else if (kind == SPO) {
            type(add, R.id.et_spo, "97");
        } else if (kind == WEIGHT) {
            type(add, R.id.et_weight, "70.5");
        }
        // A memo per kind, checked on the server record after the save.
        type(add, R.id.et_memo, "note " + kind.table);
        click(add, R.id.tv_ok);
        // Until the server holds a record onServerSeq gives "-", so the row cannot match before
        // the seq has been written back.
        AppHarness.waitFor(() -> row(kind) != null && row(kind).endsWith(" Y Y " + onServerSeq(kind)));
        assertTrue(add.isFinishing());
        assertEquals("note " + kind.table, onServer(kind).get("memo").getAsString());
        return row(kind);
    }

    private String onServerSeq(Kind kind) {
        JsonObject r = onServer(kind);
        return r == null ? "-" : r.get("seq").getAsString();
    }

    @Test
    public void recordsOfEachKindAddedFromHomeAreSavedSentAndMarkedSynced() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Kind kind : new Kind[]{FOOD, EXERCISE, BP, CHOLE, KETONE, SPO}) {
            String row = addFromHome(home, kind);
            // The local value must equal the server field within 0.001, which allows for values
            // such as 0.6 read back as float.
            assertEquals(kind.table, number(row), Float.parseFloat(onServer(kind).get(kind.column).getAsString()), 0.001);
        }
        // The snack choice is expected to be sent as food_cd 2.
        assertEquals("2", onServer(FOOD).get("food_cd").getAsString());
        assertEquals(30f, number(row(EXERCISE)), 0);
        assertEquals("79", onServer(BP).get("minimal_bp").getAsString());
        assertEquals("0", onServer(BP).get("pulse").getAsString()); // a field left out is sent as 0
        assertEquals(180f, number(row(CHOLE)), 0);
        assertEquals("0", onServer(CHOLE).get("hdl_amt").getAsString());
        assertEquals(0.6f, number(row(KETONE)), 0.001);
        assertEquals(97f, number(row(SPO)), 0);
    }

    private static int count(String sql, String... args) {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            db.close();
        }
    }

    @Test
    public void medicinePickedFromTheDrugListIsSavedSentAndMarkedSynced() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity add = openForm(home, MEDICINE);
        click(add, R.id.ll_oral_medicine);
        click(add, R.id.iv_down);
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView drugs = ShadowDialog.getLatestDialog().findViewById(R.id.rv_drug_list);
        // The dialog's list is not laid out by a window here, so measure and layout are called by
        // hand before its children exist.
        drugs.measure(0, 0);
        drugs.layout(0, 0, 1000, 2000);
        // Child 1 is the list's second entry.
        assertEquals("Glimepiride", ((TextView) drugs.getChildAt(1).findViewById(R.id.tv_drug)).getText().toString());
        drugs.getChildAt(1).findViewById(R.id.rel_main).performClick();
        assertEquals("Glimepiride", ((EditText) add.findViewById(R.id.et_drug)).getText().toString());
        type(add, R.id.et_medicine_qty, "2");
        click(add, R.id.tv_ok);
        AppHarness.waitFor(() -> row(MEDICINE) != null && row(MEDICINE).endsWith(" Y Y " + onServerSeq(MEDICINE)));

        assertEquals(2f, number(row(MEDICINE)), 0);
        JsonObject sent = onServer(MEDICINE);
        assertEquals("100002", sent.get("medicine_code").getAsString());
        assertEquals("Glimepiride", sent.get("medicine_name").getAsString());
        assertEquals(1, count("SELECT count(*) FROM medicine WHERE medicine_code = '100002' AND medicine_name = 'Glimepiride'"));
        // the list is kept for a day in the drug table
        assertEquals(5, count("SELECT count(*) FROM drug"));
        // A non-zero time shows the downloaded list was recorded.
        assertTrue(AppHarness.prefs().getLong(StringUtils.MD_UPDATE_TIME, 0) > 0);
    }

    @Test
    public void medicineWithoutTheServerUsesTheBuiltInDrugListAndStaysUnsynced() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity add = openForm(home, MEDICINE);
        // The server stops after the form opens but before the drug list is asked for, so the list
        // must come from the 77 built-in entries.
        server.stop();
        click(add, R.id.ll_oral_medicine);
        click(add, R.id.iv_down);
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView drugs = ShadowDialog.getLatestDialog().findViewById(R.id.rv_drug_list);
        assertEquals(77, drugs.getAdapter().getItemCount());
        drugs.measure(0, 0);
        drugs.layout(0, 0, 1000, 2000);
        drugs.getChildAt(0).findViewById(R.id.rel_main).performClick();
        type(add, R.id.et_medicine_qty, "1");
        click(add, R.id.tv_ok);
        // Only finishing is awaited, since nothing can sync with the server down.
        AppHarness.waitFor(add::isFinishing);

        assertEquals(1, count("SELECT count(*) FROM medicine WHERE medicine_code = '100101' AND medicine_name = 'Actos 15mg' AND syncyn = 'N'"));
        // The time stays 0, so no downloaded list is recorded.
        assertEquals(0L, AppHarness.prefs().getLong(StringUtils.MD_UPDATE_TIME, 0));
    }

    @Test
    public void weightAddedFromHomeAlsoBecomesTheUsersWeight() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String row = addFromHome(home, WEIGHT);
        assertEquals(70.5f, number(row), 0.001);
        assertEquals("70.5", onServer(WEIGHT).get("body_val").getAsString());
        // The profile weight reaches the server after the record itself, so it is awaited
        // separately.
        AppHarness.waitFor(() -> server.members.get(USER).has("weight"));
        assertEquals(70.5f, server.members.get(USER).get("weight").getAsFloat(), 0.001);
        assertEquals(1, count("SELECT count(*) FROM users WHERE userid = ? AND weight = 70.5 AND syncyn = 'Y'", USER));
    }

    @Test
    public void emptyValuesOfEachKindAreRefused() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Glucose and food are left out; each of these kinds must refuse an empty form.
        for (Kind kind : new Kind[]{EXERCISE, MEDICINE, BP, CHOLE, WEIGHT, KETONE, SPO}) {
            Activity add = openForm(home, kind);
            click(add, R.id.tv_ok);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // The kind's table name labels each assertion, so a failure names the kind.
            assertEquals(kind.table, null, row(kind));
            assertFalse(kind.table, add.isFinishing());
            assertEquals(kind.table, null, onServer(kind));
        }
    }

    /** Stores a record of the kind on the stand-in and locally (with its server seq, not yet marked synced), ten minutes ago. */
    private void storeRecord(Kind kind, long time) throws Exception {
        // Each row holds a table name and then field and value pairs; only the row matching the
        // kind's table is used.
        String[][] fields = {
                {"food", "food_cd", "1", "food_amt", "0.5", "food_unit", StringUtils.FOOD_PORTION},
                {"exercise", "exercise_type", "1", "exercise_degree", "2", "exercise_len", "30"},
                {"medicine", "medicine_code", StringUtils.MD_INSULIN_CODE, "medicine_name", StringUtils.INSULIN, "medicine_amt", "4", "unit", "unit"},
                {"chole", "ldl_amt", "100", "hdl_amt", "50", "total_amt", "180"},
                {"body", "body_cd", "1", "body_val", "70.5", "body_unit", "1"},
                {"ketone", "ketone_val", "0.6", "ketone_unit", "2"},
                {"spo", "spo_val", "97"}};
        for (String[] f : fields) {
            if (!f[0].equals(kind.table)) continue;
            JsonObject item = new JsonObject();
            // The server gets the time as text and the local row gets epoch seconds, as in
            // serverBp.
            item.addProperty(kind.time, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time * 1000));
            ContentValues values = new ContentValues();
            values.put("userid", USER);
            values.put(kind.time, time);
            values.put("syncyn", "N");
            // j steps by 2 from 1: f[1] with f[2], f[3] with f[4]; the spo row yields spo_val =
            // 97.
            for (int j = 1; j < f.length; j += 2) {
                item.addProperty(f[j], f[j + 1]);
                values.put(f[j], f[j + 1]);
            }
            // The seq the server assigns becomes the local server_seq.
            values.put("server_seq", server.insert(USER, kind.table, item).get("seq").getAsInt());
            SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
            db.insertOrThrow(kind.table, null, values);
            db.close();
        }
    }

    private Activity openFromLogbook(MainActivity home) {
        click(home, R.id.tv_list);
        Activity logbook = AppHarness.followNext(home);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) logbook.findViewById(R.id.rv_result)).getChildAt(0).findViewById(R.id.rel_main).performClick();
        Activity edit = AppHarness.followNext(logbook);
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /** Moves the record's time back an hour in the form's date dialog. */
    private static void changeTime(Activity edit) {
        click(edit, R.id.tv_glc_date);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker timePicker = dialog.findViewById(R.id.timePicker);
        // (hour + 23) % 24 is one hour back wrapped into 0 to 23, e.g. 0 becomes 23 and 10 becomes
        // 9.
        timePicker.setHour((timePicker.getHour() + 23) % 24);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void recordsOfEachKindEditedAndDeletedFromTheLogbook() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        long time = System.currentTimeMillis() / 1000 - 600;
        // Blood pressure is left out; bloodPressureEditedAndDeletedFromTheLogbook covers it.
        for (Kind kind : new Kind[]{FOOD, EXERCISE, MEDICINE, CHOLE, WEIGHT, KETONE, SPO}) {
            storeRecord(kind, time);
            Activity edit = openFromLogbook(home);
            // The logbook must open the form for the stored kind.
            assertEquals(kind.addType, edit.getIntent().getStringExtra("addType"));
            String edited;
            if (kind == FOOD) {
                click(edit, R.id.tv_etc);
                // The etc choice is expected to change food_cd to 9.
                edited = "9";
            } else if (kind == EXERCISE) {
                type(edit, R.id.et_time, edited = "45");
            } else if (kind == MEDICINE) {
                // The stored amount "4" is expected to show as "4.0".
                assertEquals("4.0", ((EditText) edit.findViewById(R.id.et_medicine_qty)).getText().toString());
                type(edit, R.id.et_medicine_qty, edited = "6");
            } else if (kind == CHOLE) {
                type(edit, R.id.et_total, edited = "190");
            } else if (kind == WEIGHT) {
                type(edit, R.id.et_weight, edited = "71.5");
            } else if (kind == KETONE) {
                type(edit, R.id.et_ketone, edited = "1.2");
            } else {
                type(edit, R.id.et_spo, edited = "95");
            }
            click(edit, R.id.tv_update);
            float value = Float.parseFloat(edited);
            AppHarness.waitFor(() -> Float.parseFloat(onServer(kind).get(kind.column).getAsString()) == value);
            // The row must hold a value, Y, Y and a seq, and its value must equal the edited one.
            AppHarness.waitFor(() -> row(kind).matches("[0-9.]+ Y Y [0-9]+") && number(row(kind)) == value);
            assertTrue(edit.isFinishing());

            edit = openFromLogbook(home);
            changeTime(edit); // the delete still finds the record by the time it was stored with
            click(edit, R.id.tv_delete);
            AppHarness.waitFor(() -> "0".equals(onServer(kind).get(kind.table + "_status").getAsString()));
            AppHarness.waitFor(() -> row(kind).endsWith(" N Y " + onServerSeq(kind)));
        }
        // The weight edit, 71.5, must also reach the users table.
        assertEquals(1, count("SELECT count(*) FROM users WHERE userid = ? AND weight = 71.5", USER));
    }

    @Test
    public void recordsOpenedForEditingInADecimalCommaLocaleShowTheirValues() throws Exception {
        Locale locale = Locale.getDefault();
        // This locale writes decimals with a comma, yet the forms must still show "4.0" and
        // "70.5".
        Locale.setDefault(new Locale("in", "ID"));
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Each next record is stored with a later time, 600, 300 and then 120 seconds ago,
            // before the logbook is opened again.
            storeRecord(MEDICINE, System.currentTimeMillis() / 1000 - 600);
            Activity edit = openFromLogbook(home);
            assertEquals("4.0", ((EditText) edit.findViewById(R.id.et_medicine_qty)).getText().toString());
            storeRecord(WEIGHT, System.currentTimeMillis() / 1000 - 300);
            edit = openFromLogbook(home);
            assertEquals("70.5", ((EditText) edit.findViewById(R.id.et_weight)).getText().toString());
            storeRecord(SPO, System.currentTimeMillis() / 1000 - 120);
            edit = openFromLogbook(home);
            // Saving a stored spo record unchanged in this locale must still finish the form.
            click(edit, R.id.tv_ok);
            AppHarness.waitFor(edit::isFinishing);
        } finally {
            // The default locale is shared by the whole JVM, so it is restored even when an
            // assertion fails.
            Locale.setDefault(locale);
        }
    }
}
