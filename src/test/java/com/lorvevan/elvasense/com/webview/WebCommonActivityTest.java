/*
 * Opens WebCommonActivity with a local ElvasenseServer running and checks which page of that
 * server its WebView loads for the given title extra. The second test starts from JoinActivity:
 * its privacy link's Intent opens the page, refusing the terms shows a dialog that closes without
 * finishing the page, and only the back press finishes it with RESULT_CANCELED, after which the
 * sign-up checkbox must stay clear. A new server is started before each test and stopped after it,
 * so expected URLs are built from server.url().
 */
package com.lorvevan.elvasense.com.webview;

import static com.lorvevan.elvasense.AppHarness.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.main.join.main.JoinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import server.ElvasenseServer;

/** The web pages of WebCommonActivity from the server stand-in, and a refused agreement. */
@RunWith(RobolectricTestRunner.class)
public class WebCommonActivityTest {
    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Nothing in the app opens the notice page yet; it is opened as its title extra names it. */
    @Test
    public void noticePageComesFromTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebCommonActivity.class).putExtra("title", "notice");
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();

        assertEquals(web.getString(R.string.setting_notice), ((TextView) web.findViewById(R.id.textView_Toolbar_Title)).getText().toString());
        // Robolectric's WebView shadow records the URL passed to it, so this checks the address
        // built from the server base and the title extra.
        assertEquals(server.url() + "/svc/portal/notice", shadowOf((WebView) web.findViewById(R.id.webView_Common)).getLastLoadedUrl());
    }

    @Test
    public void privacyDisagreedFromSignUpLeavesItsBoxUnchecked() {
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        click(join, R.id.tv_privacy);
        // The tap only queues an Intent; the page is built from that same Intent so it sees
        // exactly the extras JoinActivity sent.
        Intent open = shadowOf(join).getNextStartedActivity();
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, open).setup().get();
        WebView page = web.findViewById(R.id.webView_Common);
        assertEquals(server.url() + "/svc/portal/terms/privacy", shadowOf(page).getLastLoadedUrl());
        // The page request is expected to carry the device's language as its Accept-Language
        // header.
        assertEquals(Locale.getDefault().getLanguage(), shadowOf(page).getLastAdditionalHttpHeaders().get("Accept-Language"));

        click(web, R.id.tv_no);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tv_ok).performClick();
        // Closing the notice must leave the page open; only the back press below finishes it.
        assertFalse(notice.isShowing());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        // Robolectric does not hand results back by itself, so the code and data the page set are
        // passed to JoinActivity by hand, which runs its onActivityResult.
        shadowOf(join).receiveResult(open, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
        assertFalse(((CheckBox) join.findViewById(R.id.cb_privacy)).isChecked());
    }
}
