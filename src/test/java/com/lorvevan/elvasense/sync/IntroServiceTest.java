/*
 * Stores a login for a user registered on the test server, leaves one glucose row and one
 * blood-pressure row unsynced in the local database, and runs IntroService until it stops itself.
 * The test then checks that both rows reached the server. It also checks that the local rows took
 * the server's seq and the Y flag, and that the service posted exactly one ServiceEvent on the
 * EventBus.
 */
package com.lorvevan.elvasense.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.Intro.IntroService;
import com.lorvevan.elvasense.net.ServerRule;
import com.lorvevan.elvasense.util.ServiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntroServiceTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Filled by onServiceEvent while this test instance is registered on the default EventBus.
     */
    public final List<ServiceEvent> events = new ArrayList<>();

    @Subscribe
    public void onServiceEvent(ServiceEvent event) {
        events.add(event);
    }

    @Test
    public void unsyncedRowsReachTheServerAndComeBackSynced() throws Exception {
        String token = rule.join("kim@example.com", "secret1");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE).edit()
                .putString("userEmail", "kim@example.com").putString("token", token).commit();
        // measure_dt is stored in epoch seconds, so the glucose reading is one hour old and the
        // blood pressure one minute old.
        long now = System.currentTimeMillis() / 1000;
        SQLiteDatabase db = new SmartDBHelper(context).getWritableDatabase();
        ContentValues glucose = new ContentValues();
        glucose.put("userid", "kim@example.com");
        glucose.put("event_cd", "b0");
        glucose.put("measure_dt", now - 3600);
        glucose.put("glucose", 123);
        glucose.put("glucose_unit", "1");
        // insert returns the row id, which the checks below use as the seq key.
        long glucoseSeq = db.insert("glucose", null, glucose);
        ContentValues bp = new ContentValues();
        bp.put("userid", "kim@example.com");
        bp.put("measure_dt", now - 60);
        bp.put("systolic_bp", 128);
        long bpSeq = db.insert("bp", null, bp);
        db.close();

        // Registered before the service is created, so an event posted early is not missed.
        EventBus.getDefault().register(this);
        ServiceController<IntroService> controller = Robolectric.buildService(IntroService.class).create();
        // Waits at most 100 × 100 ms, about 10 s, for stopSelf, idling the main looper so the
        // service's posted work can run.
        for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.destroy();
        EventBus.getDefault().unregister(this);

        // The user's first glucose record on the server; its seq is what the local row must hold
        // as server_seq.
        JsonObject onServer = rule.server.data.get("kim@example.com").get("glucose").get(0);
        // getAsString reads the value whether the server kept it as a number or as text.
        assertEquals("123", onServer.get("glucose").getAsString());
        assertEquals("128", rule.server.data.get("kim@example.com").get("bp").get(0).get("systolic_bp").getAsString());
        db = new SmartDBHelper(context).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT server_seq, syncyn FROM glucose WHERE seq = ?", new String[]{String.valueOf(glucoseSeq)})) {
            c.moveToFirst();
            assertEquals(onServer.get("seq").getAsInt(), c.getInt(0));
            assertEquals("Y", c.getString(1));
        }
        try (Cursor c = db.rawQuery("SELECT syncyn FROM bp WHERE seq = ?", new String[]{String.valueOf(bpSeq)})) {
            c.moveToFirst();
            assertEquals("Y", c.getString(0));
        }
        db.close();
        // Exactly one event is expected, so a second post would fail the test.
        assertEquals(1, events.size());
        assertTrue(events.get(0).isService());
    }
}
