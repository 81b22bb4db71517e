/*
 * Drives the share screen end to end against a local ElvasenseServer. Before each activity is
 * built, users and glucose readings are written straight into the app's SQLite database. The
 * export tests pick a week, a file type and OK, then follow the chooser intent to the written file
 * and check its contents. The range tests pick dates in the screen's dialogs and read the total
 * count label. The list test unchecks a row and scrolls, to check that rebound rows keep their own
 * memo and that the selection count holds.
 */
package com.lorvevan.elvasense.main.share;

import static com.lorvevan.elvasense.AppHarness.prefs;
import static com.lorvevan.elvasense.AppHarness.register;
import static com.lorvevan.elvasense.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.ElvasenseServer;

/** Export from the share screen: the week's readings sent to the stand-in, the file it returns saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The same id is registered on the server, saved as the signed-in user and used as userid in
     * every inserted row, so the screen's queries find the seeded data.
     */
    private static final String EMAIL = "lee@example.com";

    private ElvasenseServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so no member or token carries over from an earlier test.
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

    /**
     * Signs in and seeds one user plus two readings one and two hours old. On the share screen it
     * then chooses the week, the given file type and OK. It returns once the activity has started
     * another activity, which sharedFile expects to be the chooser.
     */
    private ShareActivity exportWeek(int fileButton) throws Exception {
        String token = register(server, EMAIL, "secret1");
        // commit() rather than apply() writes the values synchronously, so they are stored before
        // the activity reads them.
        prefs().edit().putString("userEmail", EMAIL).putString("token", token).commit();
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        db.execSQL("INSERT INTO users (userid, password, username, user_status, birthday) VALUES (?, '', 'Lee', '0', '1986')", new Object[]{EMAIL});
        // measure_dt is stored in epoch seconds, so now - 3600 and now - 7200 fall inside the
        // current week.
        long now = System.currentTimeMillis() / 1000;
        db.execSQL("INSERT INTO glucose (userid, event_cd, measure_dt, glucose, glucose_unit, momo) VALUES (?, 'b0', ?, 142, 'mg/dL', 'lunch')", new Object[]{EMAIL, now - 3600});
        db.execSQL("INSERT INTO glucose (userid, event_cd, measure_dt, glucose, glucose_unit, momo) VALUES (?, 'a0', ?, 187, 'mg/dL', '')", new Object[]{EMAIL, now - 7200});
        db.close();

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.findViewById(R.id.ll_week).performClick();
        // Runs the posted main-thread work so the range change has landed before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(fileButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_ok).performClick();
        // The export completes asynchronously, so the test polls for a started activity instead of
        // checking right after the click.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    /**
     * Unwraps the chooser to its ACTION_SEND intent. It then maps the stream URI back to a file by
     * its last path segment, under the Elvasense folder of the app's external files directory, and
     * checks the extension.
     */
    private File sharedFile(ShareActivity activity, String extension) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must come from the app's FileProvider authority, which is the package name plus
        // ".provider".
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        File file = new File(new File(PHCommon.getExternalFilesDir(app), "Elvasense"), uri.getLastPathSegment());
        assertTrue(file.getName().endsWith(extension));
        return file;
    }

    @Test
    public void weekExportsAsCsvAndIsShared() throws Exception {
        ShareActivity activity = exportWeek(R.id.ll_csv);

        // CSV rows are checked as substrings: the user id followed by the name, and for each
        // reading its event code, value and memo. The second reading's empty memo leaves a
        // trailing comma.
        String csv = new String(Files.readAllBytes(sharedFile(activity, ".csv").toPath()), "UTF-8");
        assertTrue(csv, csv.contains(EMAIL + ",Lee"));
        assertTrue(csv, csv.contains(",b0,142,lunch"));
        assertTrue(csv, csv.contains(",a0,187,"));
    }

    @Test
    public void weekExportsAsPdfAndIsShared() throws Exception {
        ShareActivity activity = exportWeek(R.id.ll_pdf);

        byte[] pdf = Files.readAllBytes(sharedFile(activity, ".pdf").toPath());
        // A PDF file begins with the bytes "%PDF", so reading the first four as ASCII is enough to
        // tell the output is a PDF.
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
    }

    /** Lee, signed in, with the glucose readings given as {epoch seconds, mg/dL, memo or null}, on the share screen. */
    private ShareActivity shareScreenWith(Object[]... readings) throws Exception {
        // Uses the same sign-in and user row as exportWeek. Here every reading is stored with
        // event code b0 and mg/dL, and the activity is only set up, with no range picked.
        String token = register(server, EMAIL, "secret1");
        prefs().edit().putString("userEmail", EMAIL).putString("token", token).commit();
        SQLiteDatabase db = new SmartDBHelper(app).getWritableDatabase();
        db.execSQL("INSERT INTO users (userid, password, username, user_status, birthday) VALUES (?, '', 'Lee', '0', '1986')", new Object[]{EMAIL});
        for (Object[] r : readings) {
            // A null memo in a reading is bound as SQL NULL, unlike the empty string that
            // reading() gives.
            db.execSQL("INSERT INTO glucose (userid, event_cd, measure_dt, glucose, glucose_unit, momo) VALUES (?, 'b0', ?, ?, 'mg/dL', ?)", new Object[]{EMAIL, r[0], r[1], r[2]});
        }
        db.close();
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    /**
     * A 142 mg/dL reading with an empty memo at the given time, cut to whole seconds.
     */
    private static Object[] reading(Calendar at) {
        return new Object[]{at.getTimeInMillis() / 1000, 142, ""};
    }

    /** Picks the day in the date dialog the from or to label opens. */
    private static void pick(ShareActivity activity, int label, Calendar day) {
        activity.findViewById(label).performClick();
        // Takes the dialog the label click just opened, sets its picker, then presses the dialog's
        // own OK.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.tv_ok).performClick();
        // Lets the screen reload for the new date before the caller reads any label.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The local calendar the given number of days back, at the given hour and minute, with seconds
     * zeroed; milliseconds stay as they were.
     */
    private static Calendar daysAgo(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    private static String text(ShareActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void weekAfterAPickedStartKeepsItsSevenDays() throws Exception {
        // one reading late on the day before the week, one early on its first day
        ShareActivity activity = shareScreenWith(reading(daysAgo(7, 23, 59)), reading(daysAgo(6, 0, 30)));
        // With the start picked 6 days ago, a week of 7 days runs from that day through today.
        pick(activity, R.id.tv_from, daysAgo(6, 12, 0)); // the week then runs to today
        activity.findViewById(R.id.ll_week).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The from label still shows the picked day as yyyy/MM/dd; the week button does not move
        // it back.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(daysAgo(6, 0, 0).getTime()), text(activity, R.id.tv_from));
        // Only the 00:30 reading on the first day counts. The 23:59 reading a day earlier falls
        // just outside, so the week starts at midnight of the picked day.
        assertEquals("1", text(activity, R.id.tv_total_cnt));
    }

    @Test
    public void monthEndingAYearAgoLoadsNothingBeforeTheShownStart() throws Exception {
        // end lies 10 days after the date one year ago; before lies 5 days before that date.
        Calendar end = daysAgo(0, 12, 0);
        end.add(Calendar.YEAR, -1);
        end.add(Calendar.DAY_OF_MONTH, 10);
        Calendar before = daysAgo(5, 12, 0);
        before.add(Calendar.YEAR, -1);
        ShareActivity activity = shareScreenWith(reading(before), reading(end));
        activity.findViewById(R.id.ll_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A month back from end reaches about 20 days before the one-year date, so before lies
        // inside that month but ahead of the allowed start.
        pick(activity, R.id.tv_to, end); // a month back reaches past one year ago, the earliest start

        // The count of 1 is the end reading alone; the reading inside the month but beyond the
        // one-year limit is not loaded.
        assertEquals("1", text(activity, R.id.tv_total_cnt));
    }

    @Test
    public void scrolledRowsShowTheirOwnMemoAndLeaveAnUncheckedReadingOut() throws Exception {
        Object[][] readings = new Object[12][];
        // Reading i is 600 * (i + 1) seconds old with value 100 + i, so 100 is the newest. Values
        // 100 to 105 carry "note 100" to "note 105", and 106 to 111 have a null memo.
        for (int i = 0; i < readings.length; i++) { // the six newest have a memo
            readings[i] = new Object[]{System.currentTimeMillis() / 1000 - 600 * (i + 1), 100 + i, i < 6 ? "note " + (100 + i) : null};
        }
        ShareActivity activity = shareScreenWith(readings);
        RecyclerView list = activity.findViewById(R.id.rv_share);
        // Child 0 is the newest row, value 100. Unchecking it drops the selected count from 12 to
        // 11, so every reading starts checked.
        list.getChildAt(0).findViewById(R.id.cb_event).performClick(); // the newest reading is left out
        assertEquals("11", text(activity, R.id.tv_selected_cnt));

        // Scrolls far past the end so the rows are rebound from recycled views.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();

        // The count survives the rebinding.
        assertEquals("11", text(activity, R.id.tv_selected_cnt));
        for (int i = 0; i < list.getChildCount(); i++) {
            String glucose = ((TextView) list.getChildAt(i).findViewById(R.id.tv_result)).getText().toString();
            String memo = ((TextView) list.getChildAt(i).findViewById(R.id.tv_memo)).getText().toString();
            // Rows below 106 must show "note " plus their own value. Rows from 106 up must not
            // carry a note left over from an earlier bound row.
            if (Integer.parseInt(glucose) < 106) assertEquals("note " + glucose, memo);
            else assertFalse(glucose + ": " + memo, memo.startsWith("note"));
        }
    }
}
