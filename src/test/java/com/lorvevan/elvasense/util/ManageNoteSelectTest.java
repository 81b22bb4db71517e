/*
 * Runs the manage-note query against real tables: the nine per-table selects are joined by
 * MANAGE_NOTE_UNION_ALL and wrapped in an outer select. That outer select keeps one user's glucose
 * and blood-pressure results, newest first. Four rows are seeded and only two should come back.
 */
package com.lorvevan.elvasense.util;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvevan.elvasense.com.SmartDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ManageNoteSelectTest {

    @Test
    public void unionOfTheNineTablesListsTheUsersActiveRecordsNewestFirst() {
        SQLiteDatabase db = new SmartDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO glucose (userid, event_cd, measure_dt, glucose, glucose_unit) VALUES ('kim', 'b0', 100, 110, '1')");
        // Same user but with useyn N. The outer select does not test useyn, so the glucose query
        // itself must drop this row.
        db.execSQL("INSERT INTO glucose (userid, event_cd, measure_dt, glucose, glucose_unit, useyn) VALUES ('kim', 'a0', 150, 180, '1', 'N')");
        db.execSQL("INSERT INTO bp (userid, measure_dt, systolic_bp, minimal_bp, pulse) VALUES ('kim', 200, 125, 82, 70)");
        // Another user's newer row, kept out only by the userid filter.
        db.execSQL("INSERT INTO bp (userid, measure_dt, systolic_bp, minimal_bp, pulse) VALUES ('lee', 300, 140, 90, 80)");

        // UNION ALL requires every part to give the same number of columns.
        String union = ManageNoteSelect.gcQuery + StringUtils.MANAGE_NOTE_UNION_ALL + ManageNoteSelect.fdQuery
                + StringUtils.MANAGE_NOTE_UNION_ALL + ManageNoteSelect.ecQuery + StringUtils.MANAGE_NOTE_UNION_ALL + ManageNoteSelect.mdQuery
                + StringUtils.MANAGE_NOTE_UNION_ALL + ManageNoteSelect.bpQuery + StringUtils.MANAGE_NOTE_UNION_ALL + ManageNoteSelect.chQuery
                + StringUtils.MANAGE_NOTE_UNION_ALL + ManageNoteSelect.bdQuery + StringUtils.MANAGE_NOTE_UNION_ALL + ManageNoteSelect.ketoneQuery
                + StringUtils.MANAGE_NOTE_UNION_ALL + ManageNoteSelect.spoQuery;
        // The user id is bound as a parameter, while the column names and type values come from
        // StringUtils constants joined into the SQL.
        try (Cursor c = db.rawQuery("SELECT * FROM (" + union + ") managenote WHERE userid = ? AND " + StringUtils.MANAGE_NOTE_RESULT_TYPE
                + " IN ('" + StringUtils.MANAGE_NOTE_GC + "','" + StringUtils.MANAGE_NOTE_BP + "') ORDER BY " + StringUtils.MANAGE_NOTE_DATE + " desc",
                new String[]{"kim"})) {
            // Of the four rows, the N glucose row and the other user's row drop out, which leaves
            // 2.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // Columns are found by name, and the newest row comes first: the blood pressure at 200
            // before the glucose at 100.
            assertEquals(StringUtils.MANAGE_NOTE_BP, c.getString(c.getColumnIndex(StringUtils.MANAGE_NOTE_RESULT_TYPE)));
            assertEquals(125, c.getInt(c.getColumnIndex(StringUtils.MANAGE_NOTE_BP_SYS)));
            c.moveToNext();
            assertEquals(StringUtils.MANAGE_NOTE_GC, c.getString(c.getColumnIndex(StringUtils.MANAGE_NOTE_RESULT_TYPE)));
            assertEquals(110, c.getInt(c.getColumnIndex(StringUtils.MANAGE_NOTE_GC_VALUE)));
            assertEquals("b0", c.getString(c.getColumnIndex(StringUtils.MANAGE_NOTE_GC_TYPE)));
        }
        db.close();
    }
}
