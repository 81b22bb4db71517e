/*
 * Checks that the country unit read from the server is saved under UnitSet and applied again from
 * the cached device-setting file once the server is gone. The server tree maps KR to mmol_L, which
 * the preference holds as mmol/L.
 */
package com.lorvevan.elvasense.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.net.ServerRule;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountryUnitTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void unitReadOnlineIsAppliedAgainOfflineFromTheCachedTree() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PHCommon.setCommonContext(context);
        rule.server.tree = JsonParser.parseString("{countryUnit:{KR:{unit:'mmol_L',isAuto:true}},"
                + " event:{main:[{on:true, img_url:'https://img.example/a.png', page_link:'https://page.example/a'}]}}");
        SharedPreferences prefs = context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        File cache = new File(context.getFilesDir(), StringUtils.DEVICE_SETTING_FIREBASE);

        // The lowercase code still has to match the KR key in the tree.
        PHCommon.setCountryUnit("kr");
        // Polls up to 100 times at 50 ms, about 5 s, until the cache file exists and the unit is
        // saved, idling the main looper so posted work runs.
        for (int i = 0; i < 100 && !(cache.exists() && "mmol/L".equals(prefs.getString("UnitSet", null))); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("mmol/L", prefs.getString("UnitSet", null));

        // commit writes at once, so the next call starts from mg/dL and has to change it back.
        prefs.edit().putString("UnitSet", "mg/dL").commit();
        rule.server.stop();
        PHCommon.setCountryUnit("kr");
        // Checked with no wait: with the server stopped the unit can only come from the cache, and
        // it must be set by the time setCountryUnit returns.
        assertEquals("mmol/L", prefs.getString("UnitSet", null));
    }
}
