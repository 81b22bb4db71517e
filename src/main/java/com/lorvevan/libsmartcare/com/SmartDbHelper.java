/*
 * Opens the SQLite database SMARTCAREDB.db and, when it is first created, builds three measurement
 * tables: hr, spo2 and bp. Each table has an autoincrement seq and one row per distinct
 * measure_dt. SQLiteOpenHelper calls onCreate only when the database file does not exist yet; it
 * then runs the three CREATE TABLE IF NOT EXISTS statements in order. onUpgrade does nothing.
 */
package com.lorvevan.libsmartcare.com;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SmartDbHelper extends SQLiteOpenHelper {

	/** 디비 버전 */
	public static final int DB_VERSION = 1;

	/** 데이터베이스명 */
	public static final String DB_NAME = "SMARTCAREDB.db";

	private Context context;

	/**
	 * The UNIQUE constraint on measure_dt makes a second insert with the same timestamp fail
	 * unless the caller picks a conflict strategy.
	 */
	private final String HR_CREATE_SQL = "CREATE TABLE IF NOT EXISTS"
			+ " hr ("
			+ " seq INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "hr_value INTEGER NOT NULL DEFAULT 0, measure_dt INTEGER NOT NULL, "
			+ " CONSTRAINT cons UNIQUE (measure_dt));";
	private final String SPO2_CREATE_SQL = "CREATE TABLE IF NOT EXISTS"
			+ " spo2 ("
			+ " seq INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "spo2_value INTEGER NOT NULL DEFAULT 0, measure_dt INTEGER NOT NULL, "
			+ " CONSTRAINT cons UNIQUE (measure_dt));";
	private final String BP_CREATE_SQL = "CREATE TABLE IF NOT EXISTS"
			+ " bp ("
			+ " seq INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "bp_sys_value INTEGER NOT NULL DEFAULT 0, bp_dia_value INTEGER NOT NULL DEFAULT 0, measure_dt INTEGER NOT NULL, "
			+ " CONSTRAINT cons UNIQUE (measure_dt));";

	public SmartDbHelper(Context context) {
		// Raising DB_VERSION makes SQLiteOpenHelper call onUpgrade, which leaves the schema
		// unchanged.
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		updateDB(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 테이블이 없으면 생성합니다.
	 */
	private void updateDB(SQLiteDatabase db) {
		// IF NOT EXISTS in each statement lets this run again without error on tables that already
		// exist.
		initHrTable(db);
		initSpo2Table(db);
		initBpTable(db);
	}

	private void initHrTable(SQLiteDatabase db) {
		db.execSQL(HR_CREATE_SQL);
	}

	private void initSpo2Table(SQLiteDatabase db) {
		db.execSQL(this.SPO2_CREATE_SQL);
	}

	private void initBpTable(SQLiteDatabase db) {
		db.execSQL(this.BP_CREATE_SQL);

	}

}
