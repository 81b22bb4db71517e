package com.lorvevan.elvasense.com;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
        assertEquals(SmartDBHelper.DB_VERSION, db.getVersion());
        try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN"
                + " ('users','mhs','glucose','food','exercise','bp','medicine','chole','body','ketone','spo','alarm','range','drug')", null)) {
            c.moveToFirst();
            assertEquals(14, c.getInt(0));
        }
        helper.close();
    }
}
