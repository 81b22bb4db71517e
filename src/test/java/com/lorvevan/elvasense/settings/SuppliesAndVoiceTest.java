/*
 * Checks two settings screens with no server running. The supplies test writes a users row
 * straight into the app's SQLite database. It expects the supplies screen to show the strip and
 * lancet counts from that row, and the lancet item to open the counter screen set to lancets. The
 * voice test expects the on/off box to start checked, save its new state to preferences and show
 * that state when the screen opens again.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.stripSetting.StripSettingActivity;
import com.lorvevan.elvasense.settings.manageSupplies.ManageSuppliesActivity;
import com.lorvevan.elvasense.settings.ttsUse.TTSUseActivity;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Supplies: the stored strip and lancet counts, each opening its counter. Voice: the on/off choice kept. */
@RunWith(RobolectricTestRunner.class)
public class SuppliesAndVoiceTest {
    private static final String USER = "kim@example.com";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void suppliesShowTheStoredCountsAndOpenTheirCounter() {
        // A users row with the needed columns is inserted directly, because no sign-in is done;
        // the counts come from this row.
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", USER);
        values.put("password", "x");
        values.put("user_status", "0");
        values.put("country", "ID");
        values.put("strip_cnt", 42);
        values.put("lancet_cnt", 7);
        db.insertOrThrow("users", null, values);
        db.close();
        // The screen picks the user row by the saved email, so it has to match the inserted
        // userid.
        AppHarness.prefs().edit().putString("userEmail", USER).commit();

        ManageSuppliesActivity screen = Robolectric.buildActivity(ManageSuppliesActivity.class).setup().get();
        assertEquals("42", ((TextView) screen.findViewById(R.id.textView_ManageSupplies_ItemCnt01)).getText().toString());
        assertEquals("7", ((TextView) screen.findViewById(R.id.textView_ManageSupplies_ItemCnt02)).getText().toString());
        // Clicking the second item, the lancet one, must start the counter screen.
        screen.findViewById(R.id.linearLayout_ManageSupplies_Item02).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the bound click listeners take clicks again
        Intent counter = shadowOf(screen).getNextStartedActivity();
        assertEquals(StripSettingActivity.class.getName(), counter.getComponent().getClassName());
        // The counter learns which supply it counts from this extra. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(StringUtils.TYPE_LANCET, counter.getIntExtra(StringUtils.SUPPLY, -1));
    }

    @Test
    public void voiceChoiceIsKept() {
        TTSUseActivity screen = Robolectric.buildActivity(TTSUseActivity.class).setup().get();
        CheckBox box = screen.findViewById(R.id.checkBox_TTSUse);
        // Voice output starts switched on when nothing has been saved yet.
        assertTrue(box.isChecked());
        box.performClick();
        // The default of true means this only passes if false was actually written.
        assertFalse(AppHarness.prefs().getBoolean("tts_onoff", true));
        screen = Robolectric.buildActivity(TTSUseActivity.class).setup().get();
        assertFalse(((CheckBox) screen.findViewById(R.id.checkBox_TTSUse)).isChecked());
    }
}
