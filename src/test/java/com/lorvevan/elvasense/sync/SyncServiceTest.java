/*
 * Fills the test server with records for a registered user, stores that login and a users row
 * locally, and runs SyncService's server-to-app sync, waiting for its reply. One test checks that
 * glucose, blood-pressure and user data arrive in the local tables, keyed by the server's seq. The
 * other seeds two local mhs rows that already carry server seqs and checks that each one is
 * updated with its own server record's values.
 */
package com.lorvevan.elvasense.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.SyncService;
import com.lorvevan.elvasense.net.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncServiceTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Parses lenient JSON, such as single-quoted keys and values, into an object; getAsJsonObject
     * throws if the text is not an object.
     */
    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    @Test
    public void serverRecordsArriveInTheLocalTables() throws Exception {
        String token = rule.join("kim@example.com", "secret1");
        // The server answers an insert with the stored record, whose seq is used to find the local
        // copy.
        int glucoseSeq = rule.server.insert("kim@example.com", "glucose",
                json("{event_cd:'a0', measure_dt:'2026-12-18 09:30:00', glucose:'156', glucose_unit:'1', memo:'lunch'}")).get("seq").getAsInt();
        int bpSeq = rule.server.insert("kim@example.com", "bp",
                json("{measure_dt:'2026-12-18 10:00:00', systolic_bp:'131', minimal_bp:'85', pulse:'72', memo:''}")).get("seq").getAsInt();
        Context context = RuntimeEnvironment.getApplication();
        // Only the setup that loggedIn performs is needed, so the handle is closed at once.
        SQLiteDatabase local = loggedIn(context, token);
        local.close();

        syncServerToApp();

        SQLiteDatabase db = new SmartDBHelper(context).getReadableDatabase();
        // The memo arrives in the local column named momo; rows are found by user and server_seq.
        try (Cursor c = db.rawQuery("SELECT event_cd, glucose, momo, syncyn FROM glucose WHERE userid = ? AND server_seq = ?",
                new String[]{"kim@example.com", String.valueOf(glucoseSeq)})) {
            c.moveToFirst();
            assertEquals("a0", c.getString(0));
            // The server sent the value as text, and getInt reads it as the number 156.
            assertEquals(156, c.getInt(1));
            assertEquals("lunch", c.getString(2));
            // Y marks the row as already in step with the server.
            assertEquals("Y", c.getString(3));
        }
        try (Cursor c = db.rawQuery("SELECT systolic_bp, minimal_bp FROM bp WHERE server_seq = ?", new String[]{String.valueOf(bpSeq)})) {
            c.moveToFirst();
            assertEquals(131, c.getInt(0));
            assertEquals(85, c.getInt(1));
        }
        try (Cursor c = db.rawQuery("SELECT username FROM users WHERE userid = ?", new String[]{"kim@example.com"})) {
            c.moveToFirst();
            // The users row inserted by loggedIn now carries the username the server holds.
            assertEquals("Kim", c.getString(0));
        }
        db.close();
    }

    @Test
    public void familyUpdatesReachOnlyTheirOwnRows() throws Exception {
        String token = rule.join("kim@example.com", "secret1");
        int first = rule.server.insert("kim@example.com", "mhs",
                json("{share_id:'doc1@example.com', share_type:'D', glucose_min:70, glucose_max:140}")).get("seq").getAsInt();
        int second = rule.server.insert("kim@example.com", "mhs",
                json("{share_id:'doc2@example.com', share_type:'D', glucose_min:80, glucose_max:180}")).get("seq").getAsInt();
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase local = loggedIn(context, token);
        // Both local rows start at 60 to 120 and share the server seqs, so only the sync can give
        // them different ranges.
        local.execSQL("INSERT INTO mhs (server_seq, userid, shareid, glucose_min, glucose_max, regidate) VALUES (?, ?, 'doc1@example.com', 60, 120, '2026-01-01 09:00:00')",
                new Object[]{first, "kim@example.com"});
        local.execSQL("INSERT INTO mhs (server_seq, userid, shareid, glucose_min, glucose_max, regidate) VALUES (?, ?, 'doc2@example.com', 60, 120, '2026-01-02 09:00:00')",
                new Object[]{second, "kim@example.com"});
        local.close();

        syncServerToApp();

        SQLiteDatabase db = new SmartDBHelper(context).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT server_seq, shareid, glucose_min, glucose_max FROM mhs WHERE userid = ? ORDER BY server_seq",
                new String[]{"kim@example.com"})) {
            c.moveToFirst();
            // Each row is joined into one string, so a mismatch shows all four fields at once. The
            // row with the first seq must hold 70 and 140 and the second 80 and 180, which shows
            // that neither took the other's values.
            assertEquals(first + " doc1@example.com 70 140", c.getInt(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getInt(3));
            c.moveToNext();
            assertEquals(second + " doc2@example.com 80 180", c.getInt(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getInt(3));
        }
        db.close();
    }

    /** Stores the login the service syncs for and opens the local database with the user's row. */
    private static SQLiteDatabase loggedIn(Context context, String token) {
        context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE).edit()
                .putString("userEmail", "kim@example.com").putString("token", token).commit();
        SQLiteDatabase local = new SmartDBHelper(context).getWritableDatabase();
        // Gives the sync a users row for the logged-in user; the first test later reads its
        // username from this row.
        local.execSQL("INSERT INTO users (userid, password, user_status) VALUES (?, ?, '0')", new Object[]{"kim@example.com", "x"});
        return local;
    }

    /** Runs the service's server-to-app sync and waits for its success reply (1). */
    private static void syncServerToApp() throws InterruptedException {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        List<Integer> replies = new ArrayList<>();
        // Handler.Callback returns a boolean, and replies.add returns true, so each message counts
        // as handled once its arg1 is recorded.
        service.setHandler(new Handler(Looper.getMainLooper(), msg -> replies.add(msg.arg1)));
        service.syncServerToApp();
        // Polls at most 100 × 100 ms, about 10 s, idling the main looper so the reply is
        // delivered.
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no reply came, get(0) throws and the test fails; otherwise the first reply must be 1.
        assertEquals(1, (int) replies.get(0));
    }
}
