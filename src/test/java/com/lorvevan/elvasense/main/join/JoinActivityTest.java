/*
 * Robolectric tests for JoinActivity, the multi-step account form, each run against a new test
 * server. They cover a full sign-up that ends in the tutorial, refusal of an email that is already
 * registered, refusal of an empty name, and the terms page with the result it sends back. They
 * also cover single steps opened from the user info screen by a user who is already logged in.
 * Checks read the server's members and tokens maps, the shared preferences through
 * AppHarness.prefs, and the local users table.
 */
package com.lorvevan.elvasense.main.join;

import static com.lorvevan.elvasense.AppHarness.click;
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
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.webview.WebCommonActivity;
import com.lorvevan.elvasense.main.join.main.JoinActivity;
import com.lorvevan.elvasense.main.join.main.JoinService;
import com.lorvevan.elvasense.main.tutorial.TutorialActivity;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ElvasenseServer;

/** Sign-up through JoinActivity's steps against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest {
    private static final String EMAIL = "lee@example.com";

    private ElvasenseServer server;
    /**
     * The Robolectric application, used for intents, string lookups and the database helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps members and tokens from carrying over between tests.
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A fresh sign-up: the intent carries only the country 'SG', which the full sign-up test later
     * finds in the member record on the server.
     */
    private JoinActivity openJoin() {
        Intent intent = new Intent(app, JoinActivity.class);
        intent.putExtra(StringUtils.USER_COUNTRY, "SG");
        return Robolectric.buildActivity(JoinActivity.class, intent).setup().get();
    }

    private static void type(JoinActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap; ButterKnife takes one click per frame, so the frame is run after it. */
    private static void enterEmailStep(JoinActivity activity, String email) {
        // Fills the first step with matching passwords and ticks all three consent boxes, then
        // taps next. The server checks the email, so callers then wait for the name step or a
        // toast.
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_pw, "secret1");
        type(activity, R.id.et_pw_check, "secret1");
        ((CheckBox) activity.findViewById(R.id.cb_terms)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_privacy)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_privacy_collect)).setChecked(true);
        click(activity, R.id.tv_email_next);
    }

    @Test
    public void signUpCreatesTheAccountAndOpensTheTutorial() throws Exception {
        JoinActivity activity = openJoin();
        enterEmailStep(activity, EMAIL);
        // The name step appears after the server's email check answers, so the test waits for it.
        waitFor(() -> activity.findViewById(R.id.rel_name).getVisibility() == View.VISIBLE);
        type(activity, R.id.et_name, "Lee");
        click(activity, R.id.tv_name_next);
        ((Spinner) activity.findViewById(R.id.sp_gender)).setSelection(2);
        click(activity, R.id.tv_gender_next);
        // The age step is passed with its preset value.
        click(activity, R.id.tv_age_next);
        type(activity, R.id.et_height, "165");
        click(activity, R.id.tv_height_next);
        type(activity, R.id.et_weight, "55");
        click(activity, R.id.tv_weight_next);
        // Declining the alert service ends the form; the tutorial and the JoinService start after
        // this tap.
        click(activity, R.id.tv_mhs_no);

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromJoin", false));
        assertEquals(JoinService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        assertTrue(server.members.containsKey(EMAIL));
        assertEquals("Lee", server.members.get(EMAIL).get("username").getAsString());
        assertEquals("SG", server.members.get(EMAIL).get("country").getAsString());
        assertEquals(EMAIL, prefs().getString("userEmail", null));
        // The token in the preferences must be the one the server issued for this email, found by
        // scanning the token-to-email map.
        assertEquals(server.tokens.entrySet().stream().filter(e -> e.getValue().equals(EMAIL)).findFirst().get().getKey(),
                prefs().getString("token", null));
        SQLiteDatabase db = new SmartDBHelper(app).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT username, gender FROM users WHERE userid = ?", new String[]{EMAIL})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Lee", cursor.getString(0));
            assertEquals("2", cursor.getString(1));
        }
    }

    @Test
    public void duplicateEmailIsRefusedAndTheFirstStepStays() throws Exception {
        // Registering first leaves the server with one member under this email before the form is
        // filled.
        register(server, EMAIL, "secret1");
        JoinActivity activity = openJoin();
        enterEmailStep(activity, EMAIL);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.join_email_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_main).getVisibility());
        // The member count is still one, so the refused attempt added nothing.
        assertEquals(1, server.members.size());
    }

    @Test
    public void nameEditedFromUserInfoReachesTheServerAndTheLocalRow() throws Exception {
        // Opens the name step with the pageHint extra as its prefilled text.
        JoinActivity activity = openFromUserInfo("username", "Kim");

        assertEquals("Kim", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        type(activity, R.id.et_name, "Park");
        click(activity, R.id.tv_name_next);

        // When opened from user info, the step saves and finishes instead of moving on; waiting
        // for isFinishing covers the server round trip.
        waitFor(activity::isFinishing);
        assertEquals("Park", server.members.get(EMAIL).get("username").getAsString());
        try (Cursor cursor = new SmartDBHelper(app).getReadableDatabase().rawQuery(
                "SELECT username FROM users WHERE userid = ?", new String[]{EMAIL})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Park", cursor.getString(0));
        }
    }

    @Test
    public void doctorEmailOfAUserWithoutAlertServiceRowLeavesTheStepOpen() throws Exception {
        // Opens the doctor email step with hint '0' for a user who has no local alert-service row.
        JoinActivity activity = openFromUserInfo("mhs_doctor", "0");

        type(activity, R.id.et_doctor_email, "doctor@example.com");
        click(activity, R.id.tv_doctor_email_next);

        // Checked right after the click: the activity is not finishing and the step stays visible.
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_doctor_email).getVisibility());
    }

    @Test
    public void termsPageComesFromTheServerAndItsAgreementChecksTheBox() throws Exception {
        JoinActivity activity = openJoin();
        // The terms link starts WebCommonActivity; Robolectric only records that start, so the
        // test builds the activity itself from the captured intent.
        click(activity, R.id.tv_terms);
        Intent open = shadowOf(activity).getNextStartedActivity();
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, open).setup().get();

        // The page URL is built from the server's base URL.
        assertEquals(server.url() + "/svc/portal/terms/service",
                shadowOf((WebView) web.findViewById(R.id.webView_Common)).getLastLoadedUrl());
        click(web, R.id.tv_yes);
        assertTrue(web.isFinishing());
        // Agreeing finishes the web page with result code 101.
        assertEquals(101, shadowOf(web).getResultCode());
        CheckBox terms = activity.findViewById(R.id.cb_terms);
        // The box stays unticked until the result is delivered by hand, which shows that the tick
        // comes from handling that result.
        assertFalse(terms.isChecked());
        shadowOf(activity).receiveResult(open, shadowOf(web).getResultCode(), null);
        assertTrue(terms.isChecked());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        JoinActivity activity = openJoin();
        enterEmailStep(activity, EMAIL);
        waitFor(() -> activity.findViewById(R.id.rel_name).getVisibility() == View.VISIBLE);
        click(activity, R.id.tv_name_next);

        // The empty name is refused with a toast, the name step stays, no member is created and no
        // activity is started.
        assertEquals(app.getString(R.string.join_input_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_name).getVisibility());
        assertFalse(server.members.containsKey(EMAIL));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A logged-in user (Kim) opens one step of the form from the user info screen. */
    private JoinActivity openFromUserInfo(String pageType, String pageHint) throws Exception {
        // Registers the user on the server, stores the email and token in the preferences, and
        // adds a local users row before the form opens. fromWhere marks the user info path, and
        // pageType picks the step that opens.
        String token = register(server, EMAIL, "secret1");
        prefs().edit().putString("userEmail", EMAIL).putString("token", token).commit();
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        db.execSQL("INSERT INTO users (userid, password, username, user_status) VALUES (?, '', 'Kim', '0')", new Object[]{EMAIL});
        db.close();
        Intent intent = new Intent(app, JoinActivity.class).putExtra("fromWhere", "userInfoActivity")
                .putExtra("pageType", pageType).putExtra("pageHint", pageHint);
        return Robolectric.buildActivity(JoinActivity.class, intent).setup().get();
    }
}
