/*
 * Runs the alarm settings screen against a local ElvasenseServer, with Robolectric's AlarmManager
 * and NotificationManager. local() and onServer() read one alarm's state from the app's SQLite
 * table and from the server. After each change the main test waits until both stores agree, then
 * checks the scheduled system alarm. It switches a default alarm on, edits its time, cancels every
 * system alarm and replays a boot broadcast, fires the restored alarm and switches it off. The
 * second test opens the screen once with an unreachable server and again with the real one, to
 * check the defaults are registered on the retry.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.Intro.LoadingActivity;
import com.lorvevan.elvasense.settings.alarm.AlarmActivity;
import com.lorvevan.elvasense.settings.alarm.AlarmBroadCastReceiver;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ElvasenseServer;

/**
 * Alarms from their settings screen: the defaults registered on the server, one switched on,
 * its time edited and switched off, each kept locally and on the server; the system alarm set,
 * restored after a reboot, and firing a notification that opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test starts with a fresh server and a registered, signed-in member.
        server = AppHarness.startServer();
        String token = AppHarness.register(server, USER, "secret1");
        AppHarness.prefs().edit().putString("userEmail", USER).putString("token", token).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** alarm_yn, syncyn, alarm_hour, alarm_minute, server_seq of the local row. */
    private String[] local(int event) {
        SQLiteDatabase db = new SmartDBHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT alarm_yn, syncyn, alarm_hour, alarm_minute, server_seq FROM alarm WHERE userid = ? AND alarm_event = ?",
                new String[]{USER, String.valueOf(event)})) {
            // The result of moveToFirst is ignored. With no row the getString calls throw, so
            // callers need the row to exist.
            c.moveToFirst();
            return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)};
        }
    }

    /**
     * Returns the server alarm row with the given alarm_cd, or null if none matches. It expects
     * the user to already have an alarm table on the server.
     */
    private JsonObject onServer(String code) {
        for (JsonObject row : server.data.get(USER).get("alarm"))
            if (row.get("alarm_cd").getAsString().equals(code)) return row;
        return null;
    }

    /**
     * Robolectric's view of the system AlarmManager, used to read what the app scheduled.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Idles the looper, then measures and lays out the list at 1080 by 5000 pixels so the rows get
     * bound. Without a layout pass, findViewHolderForAdapterPosition returns null.
     */
    private RecyclerView.ViewHolder rowAt(RecyclerView list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void alarmIsSwitchedOnEditedRestoredAfterBootFiredAndSwitchedOff() throws Exception {
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // Opening the screen registers the defaults. The wait ends once the server has an alarm
        // table and local event 3 holds a server_seq that is neither null nor "0".
        AppHarness.waitFor(() -> server.data.containsKey(USER) && server.data.get(USER).containsKey("alarm")
                && local(3)[4] != null && !local(3)[4].equals("0"));
        // All eight default alarms reach the server, and after breakfast starts at "090000".
        assertEquals(8, server.data.get(USER).get("alarm").size());
        assertEquals("090000", onServer(StringUtils.ALARM_AFTER_BREAKFAST).get("alarm_t").getAsString());

        // switch on "after breakfast" (the row after the header and "before breakfast")
        RecyclerView list = screen.findViewById(R.id.rv_alarm);
        RecyclerView.ViewHolder row = rowAt(list, 2);
        row.itemView.findViewById(R.id.cb_alarm).performClick();
        // The local switch changes at once; the wait then covers syncyn and the server catching
        // up.
        assertEquals("Y", local(3)[0]);
        AppHarness.waitFor(() -> "Y".equals(local(3)[1]) && "Y".equals(onServer(StringUtils.ALARM_AFTER_BREAKFAST).get("alarm_yn").getAsString()));
        // Switching the alarm on schedules a system alarm.
        assertNotNull(alarms().getNextScheduledAlarm());

        // edit its time to 09:05
        row.itemView.findViewById(R.id.rel_main).performClick();
        // Clicking the row opens a time dialog.
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.tp_alarm);
        picker.setHour(9);
        picker.setMinute(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // On the server the time becomes "090500": two digits each for hour and minute, then 00.
        AppHarness.waitFor(() -> "Y".equals(local(3)[1]) && "090500".equals(onServer(StringUtils.ALARM_AFTER_BREAKFAST).get("alarm_t").getAsString()));
        // Locally the hour and the minute are kept in separate columns.
        assertEquals("9", local(3)[2]);
        assertEquals("5", local(3)[3]);
        // The scheduled PendingIntent carries the new minute as an extra.
        assertEquals(5, shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("alarm_minute", -1));

        // a reboot loses the system alarms; the boot broadcast sets the active one again
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        // After cancelling, nothing is left scheduled.
        assertNull(alarms().getNextScheduledAlarm());
        // The boot broadcast is delivered straight to the receiver.
        new AlarmBroadCastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<ShadowAlarmManager.ScheduledAlarm> restored = alarms().getScheduledAlarms();
        // Exactly one alarm comes back, the only one switched on, and it keeps the edited 9:05.
        assertEquals(1, restored.size());
        Intent fire = shadowOf(restored.get(0).operation).getSavedIntent();
        assertEquals(9, fire.getIntExtra("alarm_hour", -1));
        assertEquals(5, fire.getIntExtra("alarm_minute", -1));

        // the alarm fires: a notification that opens the launcher screen
        new AlarmBroadCastReceiver().onReceive(app, fire);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertNotNull(shown.get(0).getSmallIcon()); // the app's icon
        // The notification's content intent opens LoadingActivity.
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // switch it off
        row = rowAt(list, 2);
        row.itemView.findViewById(R.id.cb_alarm).performClick();
        assertEquals("N", local(3)[0]);
        AppHarness.waitFor(() -> "Y".equals(local(3)[1]) && "N".equals(onServer(StringUtils.ALARM_AFTER_BREAKFAST).get("alarm_yn").getAsString()));
        // Switching the alarm off also cancels the system alarm.
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void defaultAlarmsAreRegisteredOnTheNextOpenWhenTheFirstRegisterFails() throws Exception {
        // Port 1 on the loopback address refuses connections, so the first registration fails.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, "http://127.0.0.1:1"); // the network is down on the first open
        Robolectric.buildActivity(AlarmActivity.class).setup();
        // The real address is restored before the next open.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.url());
        // The local row exists but has no server_seq after the failed registration.
        assertNull(local(3)[4]);

        // The second open retries the registration.
        Robolectric.buildActivity(AlarmActivity.class).setup();
        AppHarness.waitFor(() -> local(3)[4] != null && !local(3)[4].equals("0"));
        // On the retry all eight defaults reach the server.
        assertEquals(8, server.data.get(USER).get("alarm").size());
    }
}
