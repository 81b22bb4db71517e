/*
 * Opens the settings hub for a signed-in user and clicks its list rows one by one. Each click must
 * start the activity matching that row. A second test checks that the unit row shows the
 * automatic-unit label together with the saved unit. The clicks and the unit label go through the
 * list adapter's item views, just as a tap would.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.settings.alarm.AlarmActivity;
import com.lorvevan.elvasense.settings.doctor.DoctorActivity;
import com.lorvevan.elvasense.settings.manageSupplies.ManageSuppliesActivity;
import com.lorvevan.elvasense.settings.receiver.ReceiverActivity;
import com.lorvevan.elvasense.settings.referenceGlcValue.ReferenceGlcActivity;
import com.lorvevan.elvasense.settings.settingMain.SettingMainActivity;
import com.lorvevan.elvasense.settings.settingUnit.SettingUnitActivity;
import com.lorvevan.elvasense.settings.sms.SmsActivity;
import com.lorvevan.elvasense.settings.statistics.NewSettingStatisticsActivity;
import com.lorvevan.elvasense.settings.troubleShoot.TroubleShootActivity;
import com.lorvevan.elvasense.settings.userInfo.NewUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.ElvasenseServer;

/** The settings hub of a logged-in user: each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.signIn(server, USER, "secret1", null, "country", "ID");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachRowOpensItsScreen() {
        SettingMainActivity hub = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        ListView list = hub.findViewById(R.id.listView_ActSetting_List);
        assertEquals(Collections.emptyList(), AppHarness.viewNames(hub));
        // Each pair is an adapter position and the activity it must start. Positions not listed
        // here are not checked by this test.
        Object[][] rows = {{1, NewUserInfoActivity.class}, {2, AlarmActivity.class}, {3, ReferenceGlcActivity.class},
                {4, SettingUnitActivity.class}, {5, ManageSuppliesActivity.class}, {7, NewSettingStatisticsActivity.class},
                {9, SmsActivity.class}, {10, ReceiverActivity.class}, {11, DoctorActivity.class},
                {14, Setting_ProductInfo.class}, {15, TroubleShootActivity.class}};
        for (Object[] row : rows) {
            int position = (Integer) row[0];
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            // getNextStartedActivity removes each started intent as it is read, so each pass of
            // the loop sees only the intent from its own click.
            Intent started = shadowOf(hub).getNextStartedActivity();
            assertEquals("row " + position, ((Class<?>) row[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void unitRowShowsTheAutomaticUnit() {
        // With isAuto set, the row's label must be the AUTO string followed by the saved unit in
        // brackets.
        AppHarness.prefs().edit().putString("userUnit", "mmol/L").putBoolean("isAuto", true).commit();
        SettingMainActivity hub = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        ListView list = hub.findViewById(R.id.listView_ActSetting_List);
        TextView unit = list.getAdapter().getView(4, null, list).findViewById(R.id.settingData);
        // The expected text is built from the app's own string resource, so the check holds in any
        // locale.
        assertEquals(app.getString(R.string.AUTO) + "(mmol/L)", unit.getText().toString());
    }
}
