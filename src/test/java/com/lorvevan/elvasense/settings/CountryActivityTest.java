/*
 * Picks countries in the country list screen and checks where the choice lands: the users row
 * locally and the member on the test server. setUp signs in with country ID and unit_height 2, so
 * picking Mexico has a height unit to reset to 1. A row is found by sorting all ISO country
 * display names case-insensitively, scrolling the list to that index, laying it out at a fixed
 * size and matching the row's name text. The local write is checked right after the click, while
 * the server write is polled for.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.country.CountryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.ElvasenseServer;

/** Country from its settings screen: kept locally and on the server; Mexico also resets a feet height unit to cm. */
@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Starts the user at country ID with unit_height 2, the values the tests expect to change
        // or keep.
        AppHarness.signIn(server, USER, "secret1", null, "country", "ID", "unit_height", "2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads one column of the user's users row; the row must exist.
     */
    private String local(String column) {
        SQLiteDatabase db = new SmartDBHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM users WHERE userid = ?", new String[]{USER})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void chosenCountryIsSavedLocallyAndOnTheServer() throws Exception {
        CountryActivity screen = Robolectric.buildActivity(CountryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_country);
        // Uses the default-locale display name, the same text the row label is matched against
        // below.
        String mexico = new Locale("", "MX").getDisplayCountry();
        List<String> names = new ArrayList<>();
        for (String code : Locale.getISOCountries()) names.add(new Locale("", code).getDisplayCountry());
        // Rebuilds the order the list is expected to use, so the name's index here is its adapter
        // position; a different order in the adapter would scroll to the wrong place.
        names.sort(String::compareToIgnoreCase);
        // Runs posted work so the adapter is filled before scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(names.indexOf(mexico));
        // Robolectric runs no layout pass by itself; measuring and laying out at 1080 by 2000
        // makes the list bind the rows around the scrolled position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View row = null;
        // Child indices are not adapter positions, so the visible children are searched by their
        // name text; row stays null if Mexico was not laid out, and the click then throws.
        for (int i = 0; i < list.getChildCount(); i++)
            if (mexico.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_country)).getText().toString()))
                row = list.getChildAt(i);
        row.findViewById(R.id.rb_country).performClick();

        // Checked at once, so the local write must happen during the click itself; unit_height
        // goes from 2 to 1.
        assertEquals("MX", local("country"));
        assertEquals("1", local("unit_height"));
        // The server update is asynchronous and is polled until the country reads MX.
        AppHarness.waitFor(() -> server.members.get(USER).has("country")
                && "MX".equals(server.members.get(USER).get("country").getAsString()));
        assertEquals("1", server.members.get(USER).get("unit_height").getAsString());
    }

    /** The shown row of the country with this code, scrolled into view. */
    private View rowOf(RecyclerView list, String code) {
        String name = new Locale("", code).getDisplayCountry();
        List<String> names = new ArrayList<>();
        for (String iso : Locale.getISOCountries()) names.add(new Locale("", iso).getDisplayCountry());
        names.sort(String::compareToIgnoreCase);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(names.indexOf(name));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_country)).getText().toString()))
                return list.getChildAt(i);
        // No laid-out child shows the name.
        return null;
    }

    @Test
    public void tappingTheCheckedCountryKeepsItChecked() throws Exception {
        CountryActivity screen = Robolectric.buildActivity(CountryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_country);
        // ID is already the stored country, so this taps the checked row.
        rowOf(list, "ID").findViewById(R.id.rb_country).performClick();
        // Waits until the server holds a country and the local sync flag is Y, so the save round
        // trip has ended.
        AppHarness.waitFor(() -> server.members.get(USER).has("country") && "Y".equals(local("syncyn")));

        assertEquals("ID", local("country"));
        // The row is looked up again because binding after the save may reuse or replace the
        // earlier view.
        assertTrue(((RadioButton) rowOf(list, "ID").findViewById(R.id.rb_country)).isChecked());
    }
}
