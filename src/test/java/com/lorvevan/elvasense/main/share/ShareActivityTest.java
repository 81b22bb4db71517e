package com.lorvevan.elvasense.main.share;

import static com.lorvevan.elvasense.AppHarness.prefs;
import static com.lorvevan.elvasense.AppHarness.register;
import static com.lorvevan.elvasense.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;

import server.ElvasenseServer;

/** Export from the share screen: the week's readings sent to the stand-in, the file it returns saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private static final String EMAIL = "lee@example.com";

    private ElvasenseServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // FileProvider keeps the roots it resolved per authority; each test has its own files folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ShareActivity exportWeek(int fileButton) throws Exception {
        String token = register(server, EMAIL, "secret1");
        prefs().edit().putString("userEmail", EMAIL).putString("token", token).commit();
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        db.execSQL("INSERT INTO users (userid, password, username, user_status, birthday) VALUES (?, '', 'Lee', '0', '1986')", new Object[]{EMAIL});
        long now = System.currentTimeMillis() / 1000;
        db.execSQL("INSERT INTO glucose (userid, event_cd, measure_dt, glucose, glucose_unit, momo) VALUES (?, 'b0', ?, 142, 'mg/dL', 'lunch')", new Object[]{EMAIL, now - 3600});
        db.execSQL("INSERT INTO glucose (userid, event_cd, measure_dt, glucose, glucose_unit, momo) VALUES (?, 'a0', ?, 187, 'mg/dL', '')", new Object[]{EMAIL, now - 7200});
        db.close();

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.findViewById(R.id.ll_week).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(fileButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    private File sharedFile(ShareActivity activity, String extension) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        File file = new File(new File(PHCommon.getExternalFilesDir(app), "Elvasense"), uri.getLastPathSegment());
        assertTrue(file.getName().endsWith(extension));
        return file;
    }

    @Test
    public void weekExportsAsCsvAndIsShared() throws Exception {
        ShareActivity activity = exportWeek(R.id.ll_csv);

        String csv = new String(Files.readAllBytes(sharedFile(activity, ".csv").toPath()), "UTF-8");
        assertTrue(csv, csv.contains(EMAIL + ",Lee"));
        assertTrue(csv, csv.contains(",b0,142,lunch"));
        assertTrue(csv, csv.contains(",a0,187,"));
    }

    @Test
    public void weekExportsAsPdfAndIsShared() throws Exception {
        ShareActivity activity = exportWeek(R.id.ll_pdf);

        byte[] pdf = Files.readAllBytes(sharedFile(activity, ".pdf").toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
    }
}
