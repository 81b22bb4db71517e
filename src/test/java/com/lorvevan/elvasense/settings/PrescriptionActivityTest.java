/*
 * Opens the prescription screen from its row in the settings hub, feeds it a camera result and
 * sends it to the test server. The photo comes back as a small bitmap in the capture result; the
 * screen writes it to prescription.jpg in its cache directory, and the server's upload record must
 * name that file and carry its exact size.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.settings.prescription.PrescriptionActivity;
import com.lorvevan.elvasense.settings.settingMain.SettingMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import server.ElvasenseServer;

/** A prescription photo from the settings hub's row: taken with the camera and uploaded as a file. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionActivityTest {
    private static final String USER = "kim@example.com";
    /**
     * Adapter position of the prescription entry in the hub list; it must follow the hub's row
     * order.
     */
    private static final int PRESCRIPTION_ROW = 16;
    private ElvasenseServer server;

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
    public void photoFromTheCameraIsUploadedAsAFile() throws Exception {
        SettingMainActivity hub = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        ListView list = hub.findViewById(R.id.listView_ActSetting_List);
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(PRESCRIPTION_ROW, null, list), PRESCRIPTION_ROW, PRESCRIPTION_ROW);
        // The cast fails if the row opens any other screen.
        PrescriptionActivity screen = (PrescriptionActivity) AppHarness.followNext(hub);

        screen.findViewById(R.id.tv_camera).performClick();
        // Takes the intent the camera button started for a result.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // A 64 by 48 white bitmap goes back in the data extra, where ACTION_IMAGE_CAPTURE returns
        // its thumbnail when no output file is given.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        screen.findViewById(R.id.tv_send).performClick();
        AppHarness.waitFor(screen::isFinishing);
        // The toast is shown from posted work, so the looper is run before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.prescription_sent), ShadowToast.getTextOfLatestToast());
        List<JsonObject> uploads = server.data.get(USER).get("upload");
        assertEquals(1, uploads.size());
        File file = new File(screen.getCacheDir(), "prescription.jpg");
        assertTrue(file.length() > 0);
        assertEquals(USER, uploads.get(0).get("userid").getAsString());
        assertEquals("prescription.jpg", uploads.get(0).get("filename").getAsString());
        // The size the server recorded must equal the cached file's length, so the whole file was
        // sent.
        assertEquals(file.length(), uploads.get(0).get("size").getAsLong());
    }
}
