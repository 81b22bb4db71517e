/*
 * Checks the chart screen reached from the home screen's chart button by writing rows straight
 * into the app's SQLite tables and preferences, then reading back the bubble chart's entries.
 * Readings are stored with measure_dt in seconds. The bubbles helper turns every data set's
 * entries with a positive y into day:value strings, so days without readings drop out. One test
 * covers day placement, per-day averaging, the 90-day cutoff and switching to the after-meal tag;
 * the other covers unit conversion and bubble size against a stored range.
 */
package com.lorvevan.elvasense.main.chart;

import static com.lorvevan.elvasense.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.data.BubbleEntry;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.util.StringUtils;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ElvasenseServer;

/** The 90-day chart opened from the home screen: bubbles and averages drawn from the user's readings, per meal tag. */
@RunWith(RobolectricTestRunner.class)
public class BubbleChartActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        // The server runs while the home screen starts, though these tests seed their data only
        // locally.
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * pairs alternates column and value. Every value goes in as String.valueOf, so numbers land as
     * text, and an odd count throws an index error. insertOrThrow throws on a failed insert
     * instead of returning -1.
     */
    private static void insert(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.insertOrThrow(table, null, values);
    }

    /** The days with readings drawn, as "x:y", of every data set. */
    private static List<String> bubbles(BubbleChart chart) {
        List<String> days = new ArrayList<>();
        for (IBubbleDataSet set : chart.getData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                // Entries with y of zero or less are days without readings and are skipped; x is
                // cast to int, so today prints as 89.
                if (set.getEntryForIndex(i).getY() > 0) days.add((int) set.getEntryForIndex(i).getX() + ":" + set.getEntryForIndex(i).getY());
            }
        }
        return days;
    }

    @Test
    public void chartShowsTheReadingsAndTheAverageOfEachMealTag() throws Exception {
        // measure_dt is in seconds, so the offsets below are whole days of 86400 seconds: 5 days
        // back is x 84, 10 days back is x 79, and 120 days back falls outside the chart.
        long now = System.currentTimeMillis() / 1000;
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        insert(db, "users", "userid", USER, "password", "x", "user_status", "0", "username", "Kim", "country", "ID");
        // Today's two before-meal readings, 100 and 140, average to the single bubble 89:120.0.
        insert(db, "glucose", "userid", USER, "event_cd", "b0", "measure_dt", now - 60, "glucose", 100, "glucose_unit", StringUtils.UNIT_MGDL);
        insert(db, "glucose", "userid", USER, "event_cd", "b0", "measure_dt", now - 30, "glucose", 140, "glucose_unit", StringUtils.UNIT_MGDL);
        insert(db, "glucose", "userid", USER, "event_cd", "b0", "measure_dt", now - 5 * 86400, "glucose", 120, "glucose_unit", StringUtils.UNIT_MGDL);
        insert(db, "glucose", "userid", USER, "event_cd", "a0", "measure_dt", now - 10 * 86400, "glucose", 200, "glucose_unit", StringUtils.UNIT_MGDL);
        insert(db, "glucose", "userid", USER, "event_cd", "b0", "measure_dt", now - 120 * 86400, "glucose", 300, "glucose_unit", StringUtils.UNIT_MGDL);
        db.close();
        // A signed-in session with the mg/dL unit, committed before the home screen starts.
        AppHarness.prefs().edit().putString("userEmail", USER).putString("token", "t1")
                .putString("userUnit", StringUtils.UNIT_MGDL).commit();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tv_chart).performClick();
        Activity chart = AppHarness.followNext(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chart instanceof BubbleChartActivity);
        BubbleChart bubbles = chart.findViewById(R.id.bubbleChart);
        // x 89 is today, one bubble per day with readings (the day's average); older than 90 days left out
        assertEquals(Arrays.asList("84:120.0", "89:120.0", "79:200.0"), bubbles(bubbles));
        // 120 matches the mean of the three before-meal readings in range (100, 140, 120); with
        // the after-meal 200 included it would be 140.
        assertEquals("120", text(chart, R.id.tv_average_value));

        chart.findViewById(R.id.tv_after_eat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With after-meal selected, only the a0 reading from ten days back remains.
        assertEquals(Arrays.asList("79:200.0"), bubbles(bubbles));
    }

    @Test
    public void dayWithinTheStoredRangeKeepsTheBaseBubbleInMmol() throws Exception {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        insert(db, "users", "userid", USER, "password", "x", "user_status", "0", "username", "Kim", "country", "ID");
        insert(db, "range", "userid", USER, "range_event", "b0", "range_min", 80, "range_max", 140, "range_unit", StringUtils.RANGE_UNIT_MGDL);
        // 90 mg/dL is 5.0 mmol/L (90 / 18), the value the bubble shows in the mmol unit.
        insert(db, "glucose", "userid", USER, "event_cd", "b0", "measure_dt", System.currentTimeMillis() / 1000 - 60, "glucose", 90, "glucose_unit", StringUtils.UNIT_MGDL);
        db.close();
        AppHarness.prefs().edit().putString("userEmail", USER).putString("token", "t1")
                .putString("userUnit", StringUtils.UNIT_MMOLL).commit();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tv_chart).performClick();
        Activity chart = AppHarness.followNext(home);
        chart.findViewById(R.id.tv_before_eat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BubbleChart bubbles = chart.findViewById(R.id.bubbleChart);
        assertEquals(Arrays.asList("89:5.0"), bubbles(bubbles));
        // 5.0 mmol/L lies within 80-140 mg/dL (4.4-7.8 mmol/L): the base size, as in mg/dL
        assertEquals(0.2f, ((BubbleEntry) bubbles.getData().getDataSetByIndex(0).getEntryForIndex(89)).getSize(), 0.001f);
    }
}
