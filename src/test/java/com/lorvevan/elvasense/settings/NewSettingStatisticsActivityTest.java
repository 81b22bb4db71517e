/*
 * Seeds glucose readings straight into the local database and checks the counts and averages the
 * statistics screen shows, first in mg/dL and then, after the unit preference changes, in mmol/L.
 * A reading with useyn N is left out of every figure shown.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.statistics.NewSettingStatisticsActivity;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistics from the local readings: counts and averages over 7 to 90 days, in the user's unit. */
@RunWith(RobolectricTestRunner.class)
public class NewSettingStatisticsActivityTest {
    private static final String USER = "kim@example.com";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Inserts a b0 reading stamped in epoch seconds, daysAgo days back plus one more minute, which
     * keeps it off an exact day boundary.
     */
    private void reading(SQLiteDatabase db, long daysAgo, int glucose, String useyn) {
        ContentValues values = new ContentValues();
        values.put("userid", USER);
        values.put("event_cd", "b0");
        values.put("measure_dt", String.valueOf(System.currentTimeMillis() / 1000 - daysAgo * 86400 - 60));
        values.put("glucose", String.valueOf(glucose));
        values.put("glucose_unit", StringUtils.UNIT_MGDL);
        values.put("useyn", useyn);
        db.insertOrThrow("glucose", null, values);
    }

    private String text(NewSettingStatisticsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void countsAndAveragesPerPeriodInTheUsersUnit() {
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        reading(db, 1, 100, "Y");
        reading(db, 3, 121, "Y");
        reading(db, 10, 160, "Y");
        reading(db, 45, 200, "Y");
        reading(db, 2, 400, "N"); // deleted: not counted
        db.close();
        String times = " " + app.getString(R.string.TIMES);
        AppHarness.prefs().edit().putString("userEmail", USER).putString("userUnit", StringUtils.UNIT_MGDL).commit();

        NewSettingStatisticsActivity screen = Robolectric.buildActivity(NewSettingStatisticsActivity.class).setup().get();
        // Total is 4: the four Y readings, without the N one.
        assertEquals("4" + times, text(screen, R.id.tv_total_measure_cnt));
        assertEquals("2" + times, text(screen, R.id.tv_7days_cnt));
        // Within 7 days are 100 and 121: (100 + 121) / 2 = 110.5, shown as 111.
        assertEquals("111 mg/dL", text(screen, R.id.tv_7days_value));
        assertEquals("3" + times, text(screen, R.id.tv_14days_cnt));
        // Within 14 days 160 is added: (100 + 121 + 160) / 3 = 127.
        assertEquals("127 mg/dL", text(screen, R.id.tv_14days_value));
        // The 45-day reading falls inside 60 days, giving all 4.
        assertEquals("4" + times, text(screen, R.id.tv_60days_cnt));

        AppHarness.prefs().edit().putString("userUnit", StringUtils.UNIT_MMOLL).commit();
        // The screen is rebuilt so it reads the changed unit preference.
        screen = Robolectric.buildActivity(NewSettingStatisticsActivity.class).setup().get();
        // String.format uses the default locale, so the expected text follows that locale's
        // decimal separator.
        assertEquals(String.format("%.1f", 6.2f) + " mmol/L", text(screen, R.id.tv_7days_value));
    }
}
