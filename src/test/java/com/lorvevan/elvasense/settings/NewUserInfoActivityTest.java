/*
 * Checks the profile screen against a user seeded directly into the local users and alarm tables,
 * with a token registered on the test server and an alarm scheduled through AlarmTime. Logout is
 * expected to end the server session and the local token, clear the scheduled alarm, keep the
 * e-mail as the recent user and open the login screen. Withdrawal, confirmed in a dialog, is
 * expected to remove the server member, empty both local tables and clear the stored e-mail.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.login.LogInActivity;
import com.lorvevan.elvasense.settings.alarm.AlarmTime;
import com.lorvevan.elvasense.settings.userInfo.NewUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.ElvasenseServer;

/** The profile screen: shows the stored user; logout ends the session, withdrawal the account. */
@RunWith(RobolectricTestRunner.class)
public class NewUserInfoActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;
    private String token;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // The returned token is kept so the logout test can watch it disappear from the server.
        token = AppHarness.register(server, USER, "secret1");
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", USER);
        values.put("password", "x");
        values.put("user_status", "0");
        values.put("country", "ID");
        values.put("username", "Kim");
        // Gender 2 is expected to show as the female label.
        values.put("gender", "2");
        values.put("birthday", "19800101");
        db.insertOrThrow("users", null, values);
        values = new ContentValues();
        values.put("userid", USER);
        // This row matches the registerTime call below (9:00, event 3), so the table and the
        // AlarmManager describe the same alarm.
        values.put("alarm_event", 3);
        values.put("alarm_yn", "Y");
        values.put("alarm_hour", 9);
        values.put("alarm_minute", 0);
        values.put("alarm_ampm", 0);
        db.insertOrThrow("alarm", null, values);
        db.close();
        AppHarness.prefs().edit().putString("userEmail", USER).putString("token", token).commit();
        // Schedules a real alarm so logout has one to cancel.
        new AlarmTime(app).registerTime(9, 0, 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts every row of a table, whatever the user.
     */
    private int rows(String table) {
        SQLiteDatabase db = new SmartDBHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT * FROM " + table, null)) {
            return c.getCount();
        }
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void profileIsShownAndLogoutEndsTheSession() throws Exception {
        NewUserInfoActivity screen = Robolectric.buildActivity(NewUserInfoActivity.class).setup().get();
        assertEquals("Kim", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(USER, ((TextView) screen.findViewById(R.id.tv_email)).getText().toString());
        assertEquals(app.getString(R.string.cm_female), ((TextView) screen.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals(Collections.emptyList(), AppHarness.viewNames(screen));

        screen.findViewById(R.id.tv_log_out).performClick();
        // Finishing is checked at once, while the server logout is awaited next.
        assertTrue(screen.isFinishing());
        AppHarness.waitFor(() -> !server.tokens.containsKey(token));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        assertNull(AppHarness.prefs().getString("token", null));
        // The e-mail stays as recentUser even though the token is gone.
        assertEquals(USER, AppHarness.prefs().getString("recentUser", null));
        // No alarm remains scheduled after logout.
        assertNull(shadowOf(alarmManager()).getNextScheduledAlarm());
    }

    @Test
    public void withdrawalRemovesTheAccountEverywhere() throws Exception {
        NewUserInfoActivity screen = Robolectric.buildActivity(NewUserInfoActivity.class).setup().get();
        screen.findViewById(R.id.tv_withdraw).performClick();
        // Confirms the withdrawal dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppHarness.waitFor(screen::isFinishing);
        assertEquals(LogInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.members.containsKey(USER));
        // Both local tables end empty.
        assertEquals(0, rows("users"));
        assertEquals(0, rows("alarm"));
        assertNull(AppHarness.prefs().getString("userEmail", null));
    }
}
