package com.lorvevan.elvasense;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.lorvevan.elvasense.main.Intro.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ElvasenseServer;

/**
 * Starts the program: the server stand-in on this machine, then the launcher under Robolectric
 * (the Android host here), following the screens it opens; prints the screen reached and its
 * texts. Run by the README's start command (not part of the test suite: its name is no *Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ElvasenseServer server = AppHarness.startServer();
        try {
            System.out.println("Server stand-in: " + server.url());
            Activity launcher = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            Activity screen = AppHarness.followAll(launcher);
            assertNotNull(screen);
            System.out.println("Screen reached: " + screen.getClass().getName());
            for (String text : AppHarness.visibleTexts(screen)) System.out.println("  | " + text);
        } finally {
            server.stop();
        }
    }
}
