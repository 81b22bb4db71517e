/*
 * Builds LoadingActivity against a fresh local server and reads which screen or service it queued,
 * without opening them. With no stored login it must start LogInActivity, finish itself and write
 * isPermissionFirst as true. With a stored email, token and intro flag it must start MainActivity
 * and IntroService.
 */
package com.lorvevan.elvasense.main.Intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.main.login.LogInActivity;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ElvasenseServer;

/**
 * The launcher: a first start goes to login, a start with a kept login goes home and starts the
 * upload of unsent records.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    private ElvasenseServer server;
    /**
     * The Robolectric application, whose shadow records the services started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFirstStartWithNoLoginReachesTheLoginScreen() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        assertEquals(LogInActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // The default false makes this fail if the key was never written.
        assertTrue(AppHarness.prefs().getBoolean("isPermissionFirst", false));
    }

    @Test
    public void aSecondStartWithAStoredLoginGoesStraightHome() {
        // commit writes synchronously, so the login is stored before the activity is built.
        AppHarness.prefs().edit().putString("userEmail", "kim@example.com").putString("token", "t1")
                .putBoolean(StringUtils.SHARED_INTRO_CHECK, true).commit();

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // Started services are read from the application's shadow, not the activity's.
        assertEquals(IntroService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
