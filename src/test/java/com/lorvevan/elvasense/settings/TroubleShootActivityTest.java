/*
 * Each test puts a troubleShoot node into the tree of a server started by AppHarness, then
 * launches TroubleShootActivity and waits for the advice block to appear. The node maps advice
 * kinds to lists of phone models, and the running device's Build.MODEL is placed in one list so
 * the screen finds advice for it. The server is started before every test and stopped after it, so
 * tree changes never carry over from one test to the next.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.settings.troubleShoot.TroubleShootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ElvasenseServer;

/** Troubleshooting: the phone-specific advice listed for this model in the remote database, and the second page. */
@RunWith(RobolectricTestRunner.class)
public class TroubleShootActivityTest {
    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void adviceForThisModelIsShownAndPagesSwitch() throws Exception {
        // The tree is changed before the activity is built, so whatever the screen reads at setup
        // already sees it. Only TubeAmpPro lists this model, next to another, while QuadDacMode
        // lists a different one.
        server.tree.getAsJsonObject().add("troubleShoot", JsonParser.parseString(
                "{\"QuadDacMode\":[\"LM-V000\"],\"TubeAmpPro\":[\"SM-X\",\"" + Build.MODEL + "\"]}"));
        TroubleShootActivity screen = Robolectric.buildActivity(TroubleShootActivity.class).setup().get();
        // Polled rather than checked at once, because the block turns visible only after the node
        // has been read.
        AppHarness.waitFor(() -> screen.findViewById(R.id.linearLayout_ActTroubleShoot_Text05).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_ActTroubleShoot_Text06).getVisibility());

        screen.findViewById(R.id.ll_on).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the bound click listeners take clicks again
        // Index 1 is the second page, because ViewPager counts pages from zero.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void adviceIsShownWhenTheNodeListsOnlyOneKind() throws Exception {
        // Only one kind is present here, yet the same fifth block is expected to show, with the
        // sixth hidden.
        server.tree.getAsJsonObject().add("troubleShoot", JsonParser.parseString(
                "{\"TubeAmpPro\":[\"" + Build.MODEL + "\"]}"));
        TroubleShootActivity screen = Robolectric.buildActivity(TroubleShootActivity.class).setup().get();
        AppHarness.waitFor(() -> screen.findViewById(R.id.linearLayout_ActTroubleShoot_Text05).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_ActTroubleShoot_Text06).getVisibility());
    }
}
