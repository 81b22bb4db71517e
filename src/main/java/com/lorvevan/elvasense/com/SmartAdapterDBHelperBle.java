/*
 * Opens a local SQLite database holding one table, tblBLE, whose rows carry a date, a time, a
 * result text, a numeric datetime and a type code. When the stored version is older than
 * DB_VERSION, the table is dropped and recreated, which discards its rows.
 */
package com.lorvevan.elvasense.com;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB 설정 클래스
 */
public class SmartAdapterDBHelperBle extends SQLiteOpenHelper {
    private static final String DB_NAME = "GMATESMARTDBBLE.db";
    public static final int DB_VERSION = 1;

    public SmartAdapterDBHelperBle(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tblBLE ( _id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, time TEXT, result TEXT, datetime REAL, type INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tblBLE");
        onCreate(db);
    }
}
