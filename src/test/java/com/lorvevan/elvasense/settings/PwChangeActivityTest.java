/*
 * Covers password change, the password-reset screen and input checks against the test server.
 * setUp signs in with the password column holding the encrypted form of secret1, so the local and
 * server passwords start equal. fill opens a fresh change screen, types the three fields and
 * presses OK; tests then either wait for the server call to end or, for refused input, check that
 * nothing changed anywhere. Local passwords are compared after decrypting with the key and IV used
 * in setUp, or raw where only "unchanged" is checked.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.CryptLibAES;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.Intro.LoadingActivity;
import com.lorvevan.elvasense.settings.pwChange.PwChangeActivity;
import com.lorvevan.elvasense.settings.pwFind.PwFindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.ElvasenseServer;

/** Password change and reset from their settings screens: sent to the server, kept AES-encrypted locally. */
@RunWith(RobolectricTestRunner.class)
public class PwChangeActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.signIn(server, USER, "secret1", null, "password", new CryptLibAES().encrypt("secret1", "YOUR_AES_KEY", "YOUR_AES_IV"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the screen so callers can inspect its fields after the click.
     */
    private PwChangeActivity fill(String current, String next, String again) {
        PwChangeActivity screen = Robolectric.buildActivity(PwChangeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_ori_pw)).setText(current);
        ((EditText) screen.findViewById(R.id.et_new_pw)).setText(next);
        ((EditText) screen.findViewById(R.id.et_new_pw_check)).setText(again);
        screen.findViewById(R.id.tv_ok).performClick();
        return screen;
    }

    /**
     * The users row's password column as stored, still encrypted.
     */
    private String localPassword() {
        SQLiteDatabase db = new SmartDBHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT password FROM users WHERE userid = ?", new String[]{USER})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void changedPasswordIsSavedOnTheServerAndLocally() throws Exception {
        fill("secret1", "secret22", "secret22");
        // Success is taken as a showing dialog that has an iv_close view, since the save happens
        // in the background.
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null);

        // The server member ends with the new password in plain form while the local column holds
        // it encrypted.
        assertEquals("secret22", server.members.get(USER).get("password").getAsString());
        assertEquals("secret22", new CryptLibAES().decrypt(localPassword(), "YOUR_AES_KEY", "YOUR_AES_IV"));
    }

    @Test
    public void anExpiredSessionLeadsBackToTheLogin() throws Exception {
        // A token the server does not know, so the request is refused.
        AppHarness.prefs().edit().putString("token", "expired").commit();
        PwChangeActivity screen = fill("secret1", "secret22", "secret22");
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The refusal shows err_permission in an alert dialog.
        assertEquals(app.getString(R.string.err_permission), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming it sends the user to the loading screen and clears the stored token.
        assertEquals(LoadingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppHarness.prefs().getString("token", null));
        // The refused request changed nothing on the server.
        assertEquals("secret1", server.members.get(USER).get("password").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetFromThePasswordScreen() throws Exception {
        PwChangeActivity screen = Robolectric.buildActivity(PwChangeActivity.class).setup().get();
        assertEquals(Collections.emptyList(), AppHarness.viewNames(screen));
        // The reset screen is reached from the change screen's link.
        screen.findViewById(R.id.ll_pw_find).performClick();
        PwFindActivity find = (PwFindActivity) AppHarness.followNext(screen);
        assertEquals(Collections.emptyList(), AppHarness.viewNames(find));

        ((EditText) find.findViewById(R.id.et_email)).setText("nobody@example.com");
        find.findViewById(R.id.tv_ok).performClick();
        // An unknown address fails with a toast and the reset screen stays open.
        AppHarness.waitFor(() -> app.getString(R.string.findpw_send_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the button takes clicks again
        ((EditText) find.findViewById(R.id.et_email)).setText(USER);
        find.findViewById(R.id.tv_ok).performClick();
        AppHarness.waitFor(find::isFinishing);
        assertEquals(app.getString(R.string.findpw_send_complete), ShadowToast.getTextOfLatestToast());
        // The server replaces the password with a new value, and the local column must decrypt to
        // that same value.
        String reset = server.members.get(USER).get("password").getAsString();
        assertNotEquals("secret1", reset);
        assertEquals(reset, new CryptLibAES().decrypt(localPassword(), "YOUR_AES_KEY", "YOUR_AES_IV"));
    }

    @Test
    public void invalidOrMismatchedPasswordsAreRefusedBeforeSending() throws Exception {
        // The stored encrypted password before any attempt, compared again at the end.
        String stored = localPassword();
        // abc is refused: the field is cleared and its hint becomes the password rule message.
        PwChangeActivity shortCurrent = fill("abc", "secret22", "secret22");
        EditText current = shortCurrent.findViewById(R.id.et_ori_pw);
        assertEquals("", current.getText().toString());
        assertEquals(app.getString(R.string.alert_reg_password), current.getHint().toString());

        PwChangeActivity mismatch = fill("secret1", "secret22", "secret33");
        EditText check = mismatch.findViewById(R.id.et_new_pw_check);
        // Mismatched new entries put the no-match message into the confirmation field's hint.
        assertEquals(app.getString(R.string.alert_reg_nomatch), check.getHint().toString());

        // Gives any background work started by the clicks time to run before checking that nothing
        // changed.
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("secret1", server.members.get(USER).get("password").getAsString());
        assertEquals(stored, localPassword());
        assertNotNull(stored);
        assertTrue(stored.length() > 0);
    }
}
