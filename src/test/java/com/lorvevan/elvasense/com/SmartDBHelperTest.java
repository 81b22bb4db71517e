/*
 * Exercises SmartDBHelper's create and upgrade paths under Robolectric. The first test opens a
 * fresh database and checks its version and that fourteen named tables exist. The other two write
 * an older database file by hand at the helper's own path, stamp it with version 2 or 3 and close
 * it, so that the helper's next open runs SQLiteOpenHelper's upgrade on it. The rows and new
 * columns are then read back to show that old values survive and added columns get their defaults.
 */
package com.lorvevan.elvasense.com;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartDBHelperTest {

    @Test
    public void freshInstallHoldsTheCurrentSchema() {
        SmartDBHelper helper = new SmartDBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // getWritableDatabase creates the missing file and sets its user version to the version
        // the helper was built with, which must equal DB_VERSION.
        assertEquals(SmartDBHelper.DB_VERSION, db.getVersion());
        // Only the listed names are counted, so an extra table does not fail the test, but a
        // missing or renamed one drops the count below 14.
        try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN"
                + " ('users','mhs','glucose','food','exercise','bp','medicine','chole','body','ketone','spo','alarm','range','drug')", null)) {
            c.moveToFirst();
            assertEquals(14, c.getInt(0));
        }
        helper.close();
    }

    @Test
    public void versionTwoDatabaseIsUpgradedWithItsRowsKept() {
        Context context = RuntimeEnvironment.getApplication();
        // Written before the upgrade because the test expects the upgrade to carry this value, 40,
        // into the new strip_cnt column.
        context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE).edit().putInt("stripCnt", 40).apply();
        // The file is made directly at getDatabasePath(DB_NAME), so the helper later finds an
        // existing file and upgrades it instead of creating it.
        SQLiteDatabase v2 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(SmartDBHelper.DB_NAME), null);
        v2.execSQL("CREATE TABLE users (userid TEXT PRIMARY KEY NOT NULL, password TEXT NOT NULL, user_status TEXT NOT NULL)");
        v2.execSQL("CREATE TABLE body (seq INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT NOT NULL, body_cd TEXT NOT NULL,"
                + " measure_dt INTEGER NOT NULL, body_val REAL NOT NULL, body_unit TEXT NOT NULL)");
        v2.execSQL("INSERT INTO users VALUES ('kim@example.com', 'pw', '0')");
        v2.execSQL("INSERT INTO body (userid, body_cd, measure_dt, body_val, body_unit) VALUES ('kim@example.com', '1', 1700000000, 70.5, 'kg')");
        // setVersion writes SQLite's user_version, which SQLiteOpenHelper compares with DB_VERSION
        // to decide that an upgrade from 2 is needed.
        v2.setVersion(2);
        v2.close();

        SmartDBHelper helper = new SmartDBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(SmartDBHelper.DB_VERSION, db.getVersion());
        try (Cursor c = db.rawQuery("SELECT strip_cnt, lancet_cnt, receivers FROM users WHERE userid = ?", new String[]{"kim@example.com"})) {
            c.moveToFirst();
            assertEquals(40, c.getInt(0));
            // The version 2 row never held a lancet count, so 25 here is the value the upgraded
            // column is expected to give old rows; receivers must stay NULL.
            assertEquals(25, c.getInt(1));
            assertEquals(true, c.isNull(2));
        }
        try (Cursor c = db.rawQuery("SELECT body_val, bmi, rate_fat, rate_muscle FROM body", null)) {
            c.moveToFirst();
            assertEquals(70.5, c.getDouble(0), 0);
            // The three added columns are checked together: each is expected to be 0 for the old
            // row, so their sum must be 0.
            assertEquals(0, c.getDouble(1) + c.getDouble(2) + c.getDouble(3), 0);
        }
        // Reading spo would throw if the upgrade had not created the table; it must also be empty.
        try (Cursor c = db.rawQuery("SELECT count(*) FROM spo", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        helper.close();
    }

    @Test
    public void upgradeGoesOnWhenATableAlreadyHasAnAddedColumn() {
        Context context = RuntimeEnvironment.getApplication();
        // This version 3 file already holds strip_cnt, lancet_cnt and bmi, so an upgrade that
        // tries to add them again meets columns that exist; the test expects it to go on and add
        // the rest.
        SQLiteDatabase v3 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(SmartDBHelper.DB_NAME), null);
        v3.execSQL("CREATE TABLE users (userid TEXT PRIMARY KEY NOT NULL, password TEXT NOT NULL, user_status TEXT NOT NULL,"
                + " strip_cnt Integer DEFAULT 25, lancet_cnt Integer DEFAULT 25)");
        v3.execSQL("CREATE TABLE body (seq INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT NOT NULL, body_cd TEXT NOT NULL,"
                + " measure_dt INTEGER NOT NULL, body_val REAL NOT NULL, body_unit TEXT NOT NULL, bmi REAL NOT NULL DEFAULT 0)");
        v3.execSQL("INSERT INTO users (userid, password, user_status) VALUES ('kim@example.com', 'pw', '0')");
        v3.execSQL("INSERT INTO body (userid, body_cd, measure_dt, body_val, body_unit, bmi) VALUES ('kim@example.com', '1', 1700000000, 70.5, 'kg', 23.1)");
        v3.setVersion(3);
        v3.close();

        SmartDBHelper helper = new SmartDBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(SmartDBHelper.DB_VERSION, db.getVersion());
        try (Cursor c = db.rawQuery("SELECT body_val, bmi, rate_fat, rate_muscle FROM body", null)) {
            c.moveToFirst();
            assertEquals(70.5, c.getDouble(0), 0);
            // The bmi written before the upgrade, 23.1, must come through unchanged, while the
            // columns still missing are added as 0.
            assertEquals(23.1, c.getDouble(1), 0);
            assertEquals(0, c.getDouble(2) + c.getDouble(3), 0);
        }
        try (Cursor c = db.rawQuery("SELECT receivers FROM users WHERE userid = ?", new String[]{"kim@example.com"})) {
            c.moveToFirst();
            assertEquals(true, c.isNull(0));
        }
        try (Cursor c = db.rawQuery("SELECT count(*) FROM spo", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        helper.close();
    }
}
