/*
 * Opens the logbook the way a user would and checks its list. Each test seeds users and record
 * tables in the local database, marks the user as logged in, opens the home screen, clicks its
 * list button and follows the started intent into the logbook. The RecyclerView's item view types,
 * the visible texts and the laid-out views are then checked. The filter test also changes the
 * filter dialog and checks that the list and the stored preference follow.
 */
package com.lorvevan.elvasense.main.manageNote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ElvasenseServer;

/** The logbook opened from the home screen: the user's records of every kind, then filtered by kind. */
@RunWith(RobolectricTestRunner.class)
public class ManageNoteActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes the arguments as alternating column names and values, each stored as String.valueOf.
     * An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static void insert(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, values);
    }

    /**
     * Reads the adapter's view type for each position in order, so list order and record kinds are
     * compared as plain integers. It throws NullPointerException if the list has no adapter yet.
     */
    private static List<Integer> rowTypes(Activity logbook) {
        RecyclerView.Adapter<?> rows = ((RecyclerView) logbook.findViewById(R.id.rv_result)).getAdapter();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) types.add(rows.getItemViewType(i));
        return types;
    }

    /**
     * Clicks, then lets the main looper run 100 ms of posted work, so the list reflects the click
     * before anything is read.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // past the next frame: the list laid out anew
    }

    /** Closes the database of the user's rows and opens the logbook from that user's home screen. */
    private static Activity logbookOf(SQLiteDatabase db) {
        // Closed first, so the rows are written before the screens open their own connections.
        db.close();
        // commit() writes synchronously, so the home screen sees the logged-in user as soon as it
        // is built.
        AppHarness.prefs().edit().putString("userEmail", USER).putString("token", "t1")
                .putString("userUnit", StringUtils.UNIT_MGDL).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tv_list);
        // Builds the activity from the intent the home screen started after the click.
        Activity logbook = AppHarness.followNext(home);
        // Gives the new logbook 100 ms of looper time to load and lay out its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return logbook;
    }

    @Test
    public void logbookListsEveryKindAndFiltersByKind() throws Exception {
        // A fixed instant rather than the current time, so which rows share a day does not depend
        // on when the test runs.
        long now = 1765195200L; // a noon: the rows below fall on one day
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        insert(db, "users", "userid", USER, "password", "x", "user_status", "0", "username", "Kim", "country", "ID");
        insert(db, "glucose", "userid", USER, "event_cd", "b0", "measure_dt", now - 60, "glucose", 137, "glucose_unit", StringUtils.UNIT_MGDL);
        insert(db, "bp", "userid", USER, "measure_dt", now - 120, "systolic_bp", 128, "minimal_bp", 83, "pulse", 71);
        // The newest row of all belongs to another user, so its absence below shows the list is
        // filtered by user.
        insert(db, "glucose", "userid", "lee@example.com", "event_cd", "b0", "measure_dt", now - 30, "glucose", 251, "glucose_unit", StringUtils.UNIT_MGDL);
        Activity logbook = logbookOf(db);
        // the day's rows, newest first: the reading (view type 0) and the blood pressure (4); not the other user's
        assertEquals(Arrays.asList(0, 4), rowTypes(logbook));
        // The reading's value is among the texts shown.
        assertTrue(AppHarness.visibleTexts(logbook).contains("137"));
        // the reading's meal tag is its own image (the background), with no picture over it
        ImageView when = logbook.findViewById(R.id.rv_result).findViewById(R.id.iv_when);
        assertNull(when.getDrawable());
        assertNotNull(when.getBackground());

        // Opens the filter.
        click(logbook, R.id.iv_filter);
        assertEquals(Collections.emptyList(), AppHarness.viewNames(logbook));
        ((CheckBox) logbook.findViewById(R.id.cb_glc)).setChecked(false);
        click(logbook, R.id.tv_filter_ok);
        assertEquals(Arrays.asList(4), rowTypes(logbook));
        // The choice is saved to preferences. The default of true in the lookup means false can
        // only come from the app writing it.
        assertFalse(AppHarness.prefs().getBoolean(StringUtils.SHARED_FILTER_GLC, true));
    }

    @Test
    public void recordsWithoutAMemoShowNoMemo() throws Exception {
        long now = 1765195200L; // a noon: the rows below fall on one day
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        insert(db, "users", "userid", USER, "password", "x", "user_status", "0", "username", "Kim", "country", "ID");
        // Only this record carries a memo text.
        insert(db, "bp", "userid", USER, "measure_dt", now - 60, "systolic_bp", 128, "minimal_bp", 83, "pulse", 71, "momo", "after a walk");
        insert(db, "bp", "userid", USER, "measure_dt", now - 120, "systolic_bp", 121, "minimal_bp", 79, "pulse", 68);
        insert(db, "chole", "userid", USER, "measure_dt", now - 180, "ldl_amt", 110, "hdl_amt", 50, "total_amt", 190);
        insert(db, "ketone", "userid", USER, "measure_dt", now - 240, "ketone_val", 0.6, "ketone_unit", "mmol/L");
        insert(db, "glucose", "userid", USER, "event_cd", "b0", "measure_dt", now - 300, "glucose", 137, "glucose_unit", StringUtils.UNIT_MGDL);
        Activity logbook = logbookOf(db);
        List<String> texts = AppHarness.visibleTexts(logbook);
        // The memo shows exactly once, so it is not repeated on the other rows.
        assertEquals(1, Collections.frequency(texts, "after a walk"));
        // Records without a memo show no "memo" placeholder text.
        assertFalse(texts.contains("memo"));
    }

    /** The views of that id the screen has laid out with a height. */
    private static int laidOut(View v, int id) {
        // Counts this view only if it has the id and a height above zero, so views that exist but
        // were never laid out are not counted.
        int n = v.getId() == id && v.getHeight() > 0 ? 1 : 0;
        // The loop condition stops at once for a view that is not a ViewGroup, which ends the
        // recursion at the leaves.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += laidOut(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    @Test
    public void logbookOfElevenDaysLaysOutEveryRowWithItsLabels() throws Exception {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        insert(db, "users", "userid", USER, "password", "x", "user_status", "0", "username", "Kim", "country", "ID");
        for (int day = 0; day < 11; day++) { // noons from 20 December 2025 back to the 10th: one month
            // Values 100 to 110, one per day, keep every row distinct.
            insert(db, "glucose", "userid", USER, "event_cd", "b0", "measure_dt", 1766232000L - day * 86400L, "glucose", 100 + day, "glucose_unit", StringUtils.UNIT_MGDL);
        }
        Activity logbook = logbookOf(db);
        View screen = logbook.getWindow().getDecorView();
        // The eleven days get one month header, and each day gets its own date label and row, all
        // laid out with a height.
        assertEquals(1, laidOut(screen, R.id.tv_month));
        assertEquals(11, laidOut(screen, R.id.tv_date));
        assertEquals(11, laidOut(screen, R.id.rel_main));
    }
}
