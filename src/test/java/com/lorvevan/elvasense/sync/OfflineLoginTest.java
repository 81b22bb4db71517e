/*
 * Logs a registered user in through LoginPresenterImp while the server is up, and checks that the
 * password column does not hold the plain password. It then stops the server and logs in twice
 * more. With no server, the right password must lead to the main view and a wrong one to the
 * no-match alert, so the check runs against the locally stored value.
 */
package com.lorvevan.elvasense.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.login.LoginContract;
import com.lorvevan.elvasense.main.login.LoginPresenterImp;
import com.lorvevan.elvasense.main.login.data.LoginParams;
import com.lorvevan.elvasense.main.login.data.LoginRepositoryImp;
import com.lorvevan.elvasense.main.login.data.LoginResponseData;
import com.lorvevan.elvasense.net.ServerRule;
import com.lorvevan.elvasense.settings.alarm.AlarmTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineLoginTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Logs in through the login presenter and returns what it shows: "sync", "main" or the failure text. */
    private String login(LoginPresenterImp presenter, String password) throws Exception {
        // A fresh future is made for each call; complete keeps only the first value, so if several
        // views are shown the first one wins.
        CompletableFuture<String> shown = new CompletableFuture<>();
        // Only showSync, showMainView and showFailView complete the future; the other callbacks do
        // nothing here.
        presenter.setActivityView(new LoginContract.ActivityView() {
            public void showSync(long timeStamp, AlarmTime alarmTime, boolean isOn) { shown.complete("sync"); }
            public void showSyncSuccessView() { }
            public void showMeasureWithoutRegisterView() { }
            public void saveToken(LoginResponseData responseData) { }
            public void unregisterAlarmAll() { }
            public void saveUserid(String userid) { }
            public void showMainView() { shown.complete("main"); }
            public void showFailView(String errorMsg) { shown.complete(errorMsg); }
        });
        Context context = RuntimeEnvironment.getApplication();
        presenter.login(new LoginParams("kim@example.com", "rsa", password), 0, new AlarmTime(context), "kim@example.com");
        return ServerRule.await(shown);
    }

    @Test
    public void storedPasswordLetsTheUserInOfflineAndAnotherIsRefused() throws Exception {
        rule.join("kim@example.com", "secret1");
        Context context = RuntimeEnvironment.getApplication();
        LoginPresenterImp presenter = new LoginPresenterImp(new LoginRepositoryImp());
        presenter.setSmartDBHelper(new SmartDBHelper(context));

        // With the server up, a successful login shows the sync step.
        assertEquals("sync", login(presenter, "secret1"));
        SQLiteDatabase db = new SmartDBHelper(context).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT password FROM users WHERE userid = ?", new String[]{"kim@example.com"})) {
            c.moveToFirst();
            // The test checks only that the stored value differs from the plain text.
            assertNotEquals("secret1", c.getString(0));
        }
        db.close();

        rule.server.stop();
        // Same presenter, now offline: the matching password goes straight to the main view
        // instead of to sync.
        assertEquals("main", login(presenter, "secret1"));
        // A wrong password yields the login_nomatch_alert string as the failure text.
        assertEquals(context.getString(R.string.login_nomatch_alert), login(presenter, "secret2"));
    }
}
