/*
 * Checks that JoinService, started with a country extra, uploads the user's default range and
 * alarm rows and writes back each server seq. The test seeds five range rows and eight alarm rows
 * locally, then polls the unsynced helper until both tables are done.
 */
package com.lorvevan.elvasense.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.main.JoinService;
import com.lorvevan.elvasense.net.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JoinServiceTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Counts rows not yet synced: those with no server_seq, or with a syncyn other than Y. A NULL
     * syncyn is counted only through a NULL server_seq, because comparing NULL with <> is never
     * true. The table name is joined into the SQL, so callers pass fixed names.
     */
    private static int unsynced(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT count(*) FROM " + table + " WHERE server_seq IS NULL OR syncyn <> 'Y'", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void defaultRangesAndAlarmsReachTheServerAndGetTheirServerSeq() throws Exception {
        String token = rule.join("kim@example.com", "secret1");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE).edit()
                .putString("userEmail", "kim@example.com").putString("token", token).commit();
        SQLiteDatabase db = new SmartDBHelper(context).getWritableDatabase();
        for (String event : new String[]{"00", "b0", "a0", "b4", "90"})
            db.execSQL("INSERT INTO range (userid, range_event, range_min, range_max) VALUES (?, ?, 80, 100)", new Object[]{"kim@example.com", event});
        // Alarm events run from 2 to 9 inclusive, giving eight rows, each at 7:00 with ampm 0.
        for (int event = 2; event <= 9; event++)
            db.execSQL("INSERT INTO alarm (userid, alarm_event, alarm_hour, alarm_minute, alarm_ampm) VALUES (?, ?, 7, 0, 0)", new Object[]{"kim@example.com", event});

        // Calls create and then startCommand with flags 0 and start id 1, the way the system would
        // start the service.
        JoinService service = Robolectric.buildService(JoinService.class, new Intent().putExtra("country", "SG")).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
        // Polls on the same db handle until both counts reach zero or about 10 s pass.
        for (int i = 0; i < 100 && unsynced(db, "range") + unsynced(db, "alarm") > 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, unsynced(db, "range"));
        assertEquals(0, unsynced(db, "alarm"));
        List<JsonObject> ranges = rule.server.data.get("kim@example.com").get("range");
        assertEquals(5, ranges.size());
        // The server holds 108 rather than the 100 inserted, so the service changes the first
        // range's maximum before it uploads it.
        assertEquals("108", ranges.get(0).get("range_max").getAsString());
        assertEquals(8, rule.server.data.get("kim@example.com").get("alarm").size());
        db.close();
    }
}
