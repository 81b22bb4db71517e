/*
 * Exercises the doctor list screen against the test server, whose data map holds each user's
 * doctor records. setUp registers the user, writes the e-mail and token straight into preferences
 * and seeds one doctor, so the screen must load it from the server. Adding and deleting through
 * the UI are checked both in the server list and in the adapter count, with waits because both go
 * through background calls.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.settings.doctor.DoctorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ElvasenseServer;

/** Doctors from their settings screen: listed, added and deleted through the server. */
@RunWith(RobolectricTestRunner.class)
public class DoctorActivityTest {
    private static final String USER = "kim@example.com";
    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        String token = AppHarness.register(server, USER, "secret1");
        // commit rather than apply, so the values are written before the screen reads them.
        AppHarness.prefs().edit().putString("userEmail", USER).putString("token", token).commit();
        JsonObject first = new JsonObject();
        first.addProperty("manager_id", "lee@clinic.example");
        first.addProperty("full_name", "Dr. Lee");
        server.insert(USER, "doctor", first);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The server's live list of this user's doctor records, in insertion order.
     */
    private List<JsonObject> doctors() {
        return server.data.get(USER).get("doctor");
    }

    /**
     * Runs pending main-thread work, then measures and lays out the list at 1080 by 3000 so rows
     * are bound; it is called inside each poll to see the newest adapter state.
     */
    private RecyclerView list(DoctorActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_doctor);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    @Test
    public void doctorsAreListedAddedAndDeleted() throws Exception {
        DoctorActivity screen = Robolectric.buildActivity(DoctorActivity.class).setup().get();
        AppHarness.waitFor(() -> list(screen).getAdapter().getItemCount() == 1);
        // findViewHolderForAdapterPosition only finds rows after a layout, which list has just
        // done.
        View row = list(screen).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("lee@clinic.example", ((TextView) row.findViewById(R.id.tv_doctor_email)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_doctor_email)).setText("park@clinic.example");
        screen.findViewById(R.id.tv_add).performClick();
        AppHarness.waitFor(() -> doctors().size() == 2 && list(screen).getAdapter().getItemCount() == 2);
        // The new doctor is appended after the seeded one, at index 1.
        assertEquals("park@clinic.example", doctors().get(1).get("manager_id").getAsString());
        assertEquals(screen.getString(R.string.doctor_count, 2), ((TextView) screen.findViewById(R.id.tv_doctor_cnt)).getText().toString());

        // Deletes position 0, the seeded doctor.
        list(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_delete_data).performClick();
        // Lets the confirm dialog show before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_confirm_btn).performClick();
        AppHarness.waitFor(() -> doctors().size() == 1 && list(screen).getAdapter().getItemCount() == 1);
        // Only the added doctor is left, now at index 0.
        assertEquals("park@clinic.example", doctors().get(0).get("manager_id").getAsString());
    }
}
