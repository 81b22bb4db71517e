/*
 * Drives the login screen under Robolectric against a local ElvasenseServer. Each test registers
 * or seeds a user on that server, fills in the e-mail and password fields and clicks confirm. It
 * then checks which screen starts next, the toasts, the shared preferences and the rows written to
 * the local SQLite database. setUp starts a new server and binds the sync service on demand before
 * every test, and tearDown stops that server after every test.
 */
package com.lorvevan.elvasense.main.login;

import static com.lorvevan.elvasense.AppHarness.call;
import static com.lorvevan.elvasense.AppHarness.prefs;
import static com.lorvevan.elvasense.AppHarness.register;
import static com.lorvevan.elvasense.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.Intro.IntroService;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.main.tutorial.TutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import server.ElvasenseServer;

/**
 * The login screen against the server stand-in: online login with the download sync, the refused
 * password and e-mail, the offline login of a known user and the anonymous "immediate
 * measurement".
 */
@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {
    private static final String EMAIL = "kim@example.com";
    private static final String PASSWORD = "secret1";

    /**
     * Reassigned in setUp, so no test sees another test's registered users or posted records.
     */
    private ElvasenseServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.bindSyncServiceOnDemand();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * fields are filled. The helper only clicks confirm and returns at once. Callers must wait for
     * the outcome with nextScreen or waitFor, because the login reply arrives asynchronously.
     */
    private LogInActivity logIn(String email, String password) {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_confirm).performClick();
        return activity;
    }

    private String nextScreen(LogInActivity activity) throws InterruptedException {
        // Polls with peek, which leaves the intent in place while waiting. The get on the next
        // line then removes it, so a second call waits for the screen started after this one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginReachesHomeWithTheUsersRecordsSynced() throws Exception {
        // The token that register returns authorises the posts below, which store records on the
        // server under this user before the app ever logs in.
        String token = register(server, EMAIL, PASSWORD);
        // Today's date at a fixed 08:00, so the posted records fall on the current day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 08:00:00";
        call(server, "POST", "users/person/glucose", token, "{\"userid\":\"" + EMAIL + "\",\"glucose\":[{\"event_cd\":\"b0\","
                + "\"measure_dt\":\"" + today + "\",\"glucose\":\"150\",\"glucose_unit\":\"1\",\"memo\":\"\"}]}");
        // a weight without body fat, BMI or muscle
        call(server, "POST", "users/person/body", token, "{\"userid\":\"" + EMAIL + "\",\"body\":[{\"body_cd\":\"1\","
                + "\"measure_dt\":\"" + today + "\",\"body_val\":\"70.5\",\"body_unit\":\"1\"}]}");

        // The records above exist only on the server, so any that turn up locally below must come
        // from the download sync that follows login.
        LogInActivity activity = logIn(EMAIL, PASSWORD);

        assertEquals(MainActivity.class.getName(), nextScreen(activity));
        // Login saves the e-mail and a token that is not empty.
        assertEquals(EMAIL, prefs().getString("userEmail", null));
        assertFalse(prefs().getString("token", "").isEmpty());
        // A new helper over the same database file, opened to read what the sync wrote.
        SQLiteDatabase db = new SmartDBHelper(app).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT glucose, event_cd FROM glucose WHERE userid = ?", new String[]{EMAIL});
        assertTrue(cursor.moveToFirst());
        assertEquals(150, cursor.getInt(0));
        assertEquals("b0", cursor.getString(1));
        cursor.close();
        // AppHarness.row returns the selected columns joined by a space: body_val 70.5, then
        // rate_fat 0, since the posted body record carried no body fat.
        assertEquals("70.5 0", AppHarness.row("SELECT body_val, rate_fat FROM body WHERE userid = ?", EMAIL));
        // Besides the next activity, login starts IntroService; this reads the first service
        // started on the application.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(IntroService.class.getName(), upload.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheMappedErrorAndStays() throws Exception {
        register(server, EMAIL, PASSWORD);

        LogInActivity activity = logIn(EMAIL, "wrong12");

        // The refusal is shown as a toast once the server's reply comes back, so the test waits
        // for it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.login_nomatch_alert), ShadowToast.getTextOfLatestToast());
        // No next screen and no finishing: the user stays on the login form.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyRequest() {
        LogInActivity activity = logIn("", PASSWORD);
        // No request is expected, so running the main looper's posted work is enough here instead
        // of waitFor.
        shadowOf(Looper.getMainLooper()).idle();

        EditText email = activity.findViewById(R.id.et_email);
        // An empty e-mail is refused through the e-mail field's hint, not with a toast, so the
        // field is checked directly.
        assertEquals(app.getString(R.string.alert_reg_email), email.getHint().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aUserWhoLoggedInBeforeGetsInOfflineWithTheRightPasswordOnly() throws Exception {
        register(server, EMAIL, PASSWORD);
        // The first login is online; the user and password it stores locally are what the offline
        // logins below check against.
        assertEquals(MainActivity.class.getName(), nextScreen(logIn(EMAIL, PASSWORD)));
        // With the server stopped, every later login in this test has to be decided from local
        // data.
        server.stop();

        // Offline, a wrong password gets the same message as online and no next screen.
        LogInActivity wrong = logIn(EMAIL, "wrong12");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.login_nomatch_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // The right password gets in without the server and sets userEmail again.
        assertEquals(MainActivity.class.getName(), nextScreen(logIn(EMAIL, PASSWORD)));
        assertEquals(EMAIL, prefs().getString("userEmail", null));
    }

    @Test
    public void immediateMeasurementEntersAsTheAnonymousUser() {
        // Built without logIn: no fields are filled and confirm is never clicked.
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        assertEquals(Collections.emptyList(), AppHarness.viewNames(activity));

        // The immediate measurement path needs no server and no credentials.
        activity.findViewById(R.id.tv_immediate_measurement).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // It leads to the tutorial rather than the home screen, and the login screen finishes.
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SQLiteDatabase db = new SmartDBHelper(app).getReadableDatabase();
        Cursor users = db.rawQuery("SELECT userid FROM users WHERE userid = 'anonymous'", null);
        // Exactly one user row named anonymous is created.
        assertEquals(1, users.getCount());
        users.close();
        Cursor ranges = db.rawQuery("SELECT range_event FROM range WHERE userid = 'anonymous'", null);
        // Five range rows are created for the anonymous user.
        assertEquals(5, ranges.getCount());
        ranges.close();
        // The anonymous user is remembered as recentUser, not as userEmail.
        assertEquals("anonymous", prefs().getString("recentUser", null));
    }
}
