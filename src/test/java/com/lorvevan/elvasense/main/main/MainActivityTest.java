/*
 * Checks the figures the home screen derives from local glucose rows. The test writes a user,
 * three target ranges and five readings straight into SQLite and marks that user as logged in
 * through preferences. It then opens MainActivity and reads back the average, the high, normal and
 * low percentages, and the stacked bar chart. The expected numbers follow from the seeded values,
 * which are worked through at each assertion. setUp starts a server and tearDown stops it around
 * each test.
 */
package com.lorvevan.elvasense.main.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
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

import java.util.Collections;

import server.ElvasenseServer;

/**
 * The home screen's figures from the local records: the seven days' average and the shares above,
 * within and below each reading's target range, and one stacked bar per day.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String USER = "kim@example.com";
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

    /**
     * Takes the arguments as alternating column names and values, for example "glucose", 150. Each
     * value is stored as String.valueOf, so numbers go in as text. An odd count throws
     * ArrayIndexOutOfBoundsException, and insertOrThrow throws SQLException when a row is refused.
     */
    private void insert(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, values);
    }

    @Test
    public void homeShowsTheWeeksAverageTargetSharesAndDailyBars() {
        // measure_dt is written in epoch seconds, so the offsets below are seconds: 86400 is one
        // day.
        long now = System.currentTimeMillis() / 1000;
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        // strip_cnt 20 is what keeps the strips banner hidden below.
        insert(db, "users", "userid", USER, "password", "x", "user_status", "0", "username", "Kim", "country", "ID", "strip_cnt", 20);
        // Ranges are per event code: b0 is 80 to 100, a0 is 100 to 140, and 00 is 80 to 100.
        insert(db, "range", "userid", USER, "range_event", "b0", "range_min", 80, "range_max", 100, "range_unit", "1");
        insert(db, "range", "userid", USER, "range_event", "a0", "range_min", 100, "range_max", 140, "range_unit", "1");
        insert(db, "range", "userid", USER, "range_event", "00", "range_min", 80, "range_max", 100, "range_unit", "1");
        // today: one high, two within range; yesterday: one low; ten days ago: outside the week
        insert(db, "glucose", "userid", USER, "event_cd", "b0", "measure_dt", now - 60, "glucose", 150, "glucose_unit", StringUtils.UNIT_MGDL);
        insert(db, "glucose", "userid", USER, "event_cd", "b0", "measure_dt", now - 120, "glucose", 90, "glucose_unit", StringUtils.UNIT_MGDL);
        insert(db, "glucose", "userid", USER, "event_cd", "a0", "measure_dt", now - 180, "glucose", 120, "glucose_unit", StringUtils.UNIT_MGDL);
        insert(db, "glucose", "userid", USER, "event_cd", "00", "measure_dt", now - 86400, "glucose", 60, "glucose_unit", StringUtils.UNIT_MGDL);
        insert(db, "glucose", "userid", USER, "event_cd", "00", "measure_dt", now - 10 * 86400, "glucose", 300, "glucose_unit", StringUtils.UNIT_MGDL);
        // Closed so the screen reads the inserted rows through its own helper.
        db.close();
        // commit() writes synchronously, so the user and unit are in place before the activity is
        // created.
        AppHarness.prefs().edit().putString("userEmail", USER).putString("token", "t1")
                .putString("userUnit", StringUtils.UNIT_MGDL).commit();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 20 strips left: no strips banner, and no view names
        assertFalse(home.findViewById(R.id.tv_strip_cnt).isShown());
        assertEquals(Collections.emptyList(), AppHarness.viewNames(home));

        // Only the four readings inside the seven days count: (150 + 90 + 120 + 60) / 4 = 105. The
        // reading of 300 from ten days ago would change this if it were included.
        assertEquals("105", ((TextView) home.findViewById(R.id.tv_average)).getText().toString());
        // 150 is above b0's 80 to 100, so it is high: one of four readings, 25%.
        assertEquals("25%", ((TextView) home.findViewById(R.id.tv_target_high_value)).getText().toString());
        // 90 within b0 and 120 within a0 make two of four, 50%.
        assertEquals("50%", ((TextView) home.findViewById(R.id.tv_target_normal_value)).getText().toString());
        // 60 is below 00's 80 to 100: one of four, 25%.
        assertEquals("25%", ((TextView) home.findViewById(R.id.tv_target_low_value)).getText().toString());

        IBarDataSet bars = ((BarChart) home.findViewById(R.id.barChart)).getData().getDataSetByIndex(0);
        // One entry per day of the week, including the days with no readings.
        assertEquals(7, bars.getEntryCount());
        float[] today = ((BarEntry) bars.getEntryForIndex(0)).getYVals();
        // Today is entry index 0, plotted at x 7.
        assertEquals(7f, bars.getEntryForIndex(0).getX(), 0);
        // Today's stack sums to the day's average, (150 + 90 + 120) / 3 = 120. Its first segment
        // is the high share of that average, 120 x 1/3 = 40, and the other 80 falls in the
        // remaining segments.
        assertEquals(120f, today[0] + today[1] + today[2], 0.5f);
        assertEquals(40f, today[0], 0.5f);
        float[] yesterday = ((BarEntry) bars.getEntryForIndex(1)).getYVals();
        // Yesterday's only reading, 60, is low, so the whole average sits in the third segment.
        assertEquals(60f, yesterday[2], 0.01f);
        assertEquals(0f, yesterday[0] + yesterday[1], 0.01f);
        float[] emptyDay = ((BarEntry) bars.getEntryForIndex(6)).getYVals();
        // The day at index 6 has no readings, so all its segments are zero.
        assertEquals(0f, emptyDay[0] + emptyDay[1] + emptyDay[2], 0);
    }
}
