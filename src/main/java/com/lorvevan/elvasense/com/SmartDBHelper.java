/*
 * Creates and migrates the app's local SQLite database through the callbacks of Android's
 * SQLiteOpenHelper. A new database gets every table from onCreate through updateDB. Each statement
 * there uses CREATE TABLE IF NOT EXISTS, so running it again only adds tables that are absent. An
 * older database goes through onUpgrade, which picks a chain of versioned steps by its stored
 * version and runs them inside one transaction. Those steps rely on addColumn to let a column that
 * already exists pass, and the version 2 step reads counts from shared preferences through the
 * stored context.
 */
package com.lorvevan.elvasense.com;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The parent class compares DB_VERSION with the version stored in the database file and calls
 * onCreate for a new file, or onUpgrade when the stored version is lower.
 */
public class SmartDBHelper extends SQLiteOpenHelper {

    /**
     * Changing this name makes the helper open a fresh, empty database file instead of migrating
     * the existing one.
     */
    public final static String DB_NAME = "GMATESMARTDB.db";
    /**
     * Raising this makes the helper call onUpgrade with the stored version as oldVersion. A
     * matching step must then be added to the switch there, which handles only stored versions 2,
     * 3 and 4 and sends any other version to updateDB.
     */
    public final static int DB_VERSION = 5;
    /**
     * Used only by updateVersion2 to read carried-over counts from shared preferences. If it is
     * null, both counts fall back to 25.
     */
    private Context context;

    //Create table sql
    private final String USER_INFO_CREATE_SQL = "CREATE TABLE IF NOT EXISTS users ( " +
            "userid TEXT PRIMARY KEY NOT NULL," +
            "password TEXT NOT NULL, " +
            "user_status TEXT NOT NULL, " +
            "sort_mhs TEXT DEFAULT 'N', " +
            "username TEXT DEFAULT NULL, " +
            "gender TEXT DEFAULT NULL, " +
            "birthday TEXT DEFAULT NULL, " +
            "mobileno TEXT DEFAULT NULL, " +
            "email TEXT DEFAULT NULL, " +
            "receivers TEXT DEFAULT NULL, " +
            "tall REAL DEFAULT NULL, " +
            "weight REAL DEFAULT NULL, " +
            "unit_weight TEXT DEFAULT NULL, " +
            "unit_height TEXT DEFAULT NULL, " +
            "unit_glucose TEXT DEFAULT NULL, " +
            "country TEXT DEFAULT NULL, " +
            "province TEXT DEFAULT NULL, " +
            "districts TEXT DEFAULT NULL, " +
            "addr1 TEXT DEFAULT NULL, " +
            "addr2 TEXT DEFAULT NULL, " +
            "zipcode TEXT DEFAULT NULL, " +
            "sms_yn TEXT DEFAULT 'N', " +
            "sms_no TEXT DEFAULT NULL, " +
            "strip_cnt Integer DEFAULT 25, " +
            "lancet_cnt Integer DEFAULT 25, " +
            "syncyn TEXT DEFAULT 'N', " +
            "syncdate datetime DEFAULT null, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            "regidate DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP" +
            ");";

/**
 * Regidate is part of the unique key and defaults to CURRENT_TIMESTAMP, which has one-second
 * resolution. Two defaulted inserts for the same userid and shareid within one second therefore
 * conflict.
 */
private final String USER_MHS_CREATE_SQL = "CREATE TABLE IF NOT EXISTS mhs ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "shareid TEXT NOT NULL, " +
            "share_type TEXT DEFAULT 'D', " +
            "glucose_min REAL NOT NULL, " +
            "glucose_max REAL NOT NULL, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, shareid, regidate)" +
            ");";

    /**
     * SQLite treats NULLs as distinct in a UNIQUE constraint, so readings whose serialno is NULL
     * never conflict with each other, even at the same time and event code.
     */
    private final String GLUCOSE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS glucose ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "serialno TEXT DEFAULT NULL, " +
            "event_cd TEXT NOT NULL, " +
            "measure_dt INTEGER NOT NULL, " +
            "glucose REAL NOT NULL, " +
            "glucose_unit TEXT NOT NULL, " +
            "momo TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, measure_dt, event_cd, serialno)" +
            ");";

    /**
     * Rows conflict only when user, time, code and amount all match, so a different amount at the
     * same time is stored as a separate row.
     */
    private final String FOOD_CREATE_SQL = "CREATE TABLE IF NOT EXISTS food ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "food_cd TEXT NOT NULL, " +
            "food_dt INTEGER NOT NULL, " +
            "food_amt REAL NOT NULL, " +
            "food_unit TEXT NOT NULL, " +
            "momo TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, food_dt, food_cd, food_amt)" +
            ");";

    /**
     * A row counts as a duplicate only when all five of user, time, type, degree and length match.
     */
    private final String EX_CREATE_SQL = "CREATE TABLE IF NOT EXISTS exercise ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "exercise_type TEXT NOT NULL, " +
            "exercise_dt INTEGER NOT NULL, " +
            "exercise_degree TEXT NOT NULL, " +
            "exercise_len INTEGER NOT NULL, " +
            "momo TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, exercise_dt, exercise_type, exercise_degree, exercise_len)" +
            ");";

    /**
     * The readings default to 0 and are all part of the key, so the same three values entered
     * twice for one user at one time conflict.
     */
    private final String BP_CREATE_SQL = "CREATE TABLE IF NOT EXISTS bp ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "measure_dt INTEGER NOT NULL, " +
            "systolic_bp INTEGER NOT NULL DEFAULT 0, " +
            "minimal_bp INTEGER NOT NULL DEFAULT 0, " +
            "pulse INTEGER NOT NULL DEFAULT 0, " +
            "momo TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, measure_dt, systolic_bp, minimal_bp, pulse)" +
            ");";

    /**
     * Amount and unit are not in the key, so the same medicine code and name at the same time
     * conflicts even when the amount differs.
     */
    private final String MD_CREATE_SQL = "CREATE TABLE IF NOT EXISTS medicine ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "medicine_code TEXT NOT NULL, " +
            "medicine_dt INTEGER NOT NULL, " +
            "medicine_name TEXT NOT NULL, " +
            "medicine_amt REAL NOT NULL, " +
            "unit TEXT NOT NULL, " +
            "momo TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, medicine_dt, medicine_code, medicine_name)" +
            ");";

    private final String CHOLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS chole ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "measure_dt INTEGER NOT NULL, " +
            "ldl_amt REAL NOT NULL DEFAULT 0, " +
            "hdl_amt REAL NOT NULL DEFAULT 0, " +
            "total_amt REAL NOT NULL DEFAULT 0, " +
            "momo TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, measure_dt, ldl_amt, hdl_amt, total_amt)" +
            ");";

    /**
     * The bmi, rate_fat and rate_muscle definitions match the ones updateVersion3 adds, so created
     * and upgraded databases end up with the same body columns.
     */
    private final String BODY_CREATE_SQL = "CREATE TABLE IF NOT EXISTS body ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "body_cd TEXT NOT NULL, " +
            "measure_dt INTEGER NOT NULL, " +
            "body_val REAL NOT NULL, " +
            "bmi REAL NOT NULL DEFAULT 0, " +
            "rate_fat REAL NOT NULL DEFAULT 0, " +
            "rate_muscle REAL NOT NULL DEFAULT 0, " +
            "body_unit TEXT NOT NULL, " +
            "momo TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, measure_dt, body_cd, body_val)" +
            ");";

    /**
     * A user can hold only one ketone reading per measure_dt, whatever its value.
     */
    private final String KETONE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS ketone ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "measure_dt INTEGER NOT NULL, " +
            "ketone_val REAL NOT NULL, " +
            "ketone_unit TEXT NOT NULL, " +
            "momo TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, measure_dt)" +
            ");";

    /**
     * Also run by updateVersion3 to give older databases this table; IF NOT EXISTS makes the
     * repeat a no-op.
     */
    private final String SPO_CREATE_SQL = "CREATE TABLE IF NOT EXISTS spo ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "measure_dt INTEGER NOT NULL, " +
            "spo_val REAL NOT NULL, " +
            "momo TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, measure_dt)" +
            ");";

    /**
     * Hour, minute and am/pm are stored as separate integers, and each user can hold at most one
     * alarm row per alarm_event.
     */
    private final String ALARM_CREATE_SQL = "CREATE TABLE IF NOT EXISTS alarm ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "alarm_event INTEGER NOT NULL, " +
            "alarm_hour INTEGER NOT NULL," +
            "alarm_minute INTEGER NOT NULL," +
            "alarm_ampm INTEGER NOT NULL," +
            "alarm_yn TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, alarm_event)" +
            ");";

    /**
     * Each user can hold one range per range_event, and range_unit may be null.
     */
    private final String RANGE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS range ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_seq INTEGER DEFAULT NULL, " +
            "userid TEXT NOT NULL, " +
            "range_event TEXT NOT NULL, " +
            "range_min REAL NOT NULL," +
            "range_max REAL NOT NULL," +
            "range_unit TEXT, " +
            "useyn TEXT DEFAULT 'Y', " +
            "syncyn TEXT DEFAULT 'N', " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (userid, range_event)" +
            ");";

    /**
     * Unlike the other tables, this list has no userid, and name is unique across all rows while
     * code may be null.
     */
    private final String MEDICINE_LIST_CREATE_SQL = "CREATE TABLE IF NOT EXISTS drug ( " +
            "seq INTEGER PRIMARY KEY AUTOINCREMENT," +
            "code TEXT DEFAULT NULL, " +
            "name TEXT NOT NULL, " +
            "regidate DATETIME not null DEFAULT CURRENT_TIMESTAMP, " +
            "modifydate datetime DEFAULT null, " +
            "description TEXT DEFAULT NULL, " +
            " CONSTRAINT cons UNIQUE (name)" +
            ");";


    /**
     * The parent constructor only records the name and version. The file is opened, created or
     * upgraded on the first getWritableDatabase or getReadableDatabase call.
     */
    public SmartDBHelper(Context context){

        super(context, DB_NAME, null , DB_VERSION);
        this.context = context;
    }


    /**
     * For example, stored version 3 enters case 3 and runs updateVersion3 then updateVersion4,
     * which adds the spo table, three body columns and users.receivers. Stored version 2 first
     * runs updateVersion2 as well. Stored version 1 falls to default, which adds missing tables
     * but alters no existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // apply every schema step from oldVersion up to the current version
        if(newVersion > oldVersion) {
            Log.i("dbTest", "onUpgrade");
            try {
                // All steps share one transaction, so a failure in any of them rolls back every
                // column and table the earlier steps added.
                db.beginTransaction();
                switch (oldVersion){
                    case 2:
                        updateVersion2(db);
                        updateVersion3(db);
                        updateVersion4(db);
                        break;
                    case 3:
                        updateVersion3(db);
                        updateVersion4(db);
                        break;
                    case 4:
                        updateVersion4(db);
                        break;
                        default:
                            updateDB(db);
                            break;
                }
                // This is reached only when every step returned normally. Without it,
                // endTransaction in the finally block rolls the changes back.
                db.setTransactionSuccessful();
            }catch (Exception e){
                // The version is then left as it was, so the upgrade runs again on the next open.
                Log.e("dbTest", "onUpgrade failed", e);
            }finally {
                // Runs in finally so the transaction is always closed, committing only when it was
                // marked successful.
                db.endTransaction();
            }
        }
    }

    private void updateVersion4(SQLiteDatabase db) {
        // The new column is nullable with no value, so existing user rows read NULL.
        addColumn(db, "ALTER TABLE users ADD COLUMN receivers TEXT DEFAULT NULL");
    }

    /**
     * A column the table already has is left as it is, so the other upgrade steps still apply.
     */
    private void addColumn(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            // A SQLiteException with any other message, or with no message at all, is rethrown so
            // that onUpgrade's catch rolls back the whole upgrade. For example, adding receivers
            // to a users table that already has it raises "duplicate column name: receivers",
            // which is ignored.
            if (e.getMessage() == null || !e.getMessage().contains("duplicate column name")) throw e;
        }
    }

    private void updateVersion3(SQLiteDatabase db) {
        // Executed directly rather than through addColumn, because IF NOT EXISTS already makes a
        // repeat run do nothing.
        db.execSQL(SPO_CREATE_SQL);
        // SQLite allows ALTER TABLE to add a NOT NULL column only when it has a non-null default,
        // and every existing body row then reads 0.
        addColumn(db, "ALTER TABLE body ADD COLUMN bmi REAL NOT NULL DEFAULT 0");
        addColumn(db, "ALTER TABLE body ADD COLUMN rate_fat REAL NOT NULL DEFAULT 0");
        addColumn(db, "ALTER TABLE body ADD COLUMN rate_muscle REAL NOT NULL DEFAULT 0");
    }

    /**
     * For example, a stored stripCnt of 40 builds "ALTER TABLE users ADD COLUMN strip_cnt Integer
     * DEFAULT 40". Existing user rows then read 40, as do later inserts that omit strip_cnt, while
     * a freshly created database defaults to 25.
     */
    private void updateVersion2(SQLiteDatabase db) {
        // carry over the counts previously kept in shared preferences as column defaults
        int strip_cnt = 25;
        int lancet_cnt = 25;
        // When there is no context, both counts stay at 25.
        if(context != null){
            SharedPreferences pref = context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
            strip_cnt = pref.getInt("stripCnt", 25);
            lancet_cnt = pref.getInt("lancetCnt", 25);
        }
        // The counts are ints joined straight into the statement, so the SQL stays valid for any
        // value, including negatives, which SQLite accepts as signed defaults.
        addColumn(db, "ALTER TABLE users ADD COLUMN strip_cnt Integer DEFAULT "+strip_cnt);
        addColumn(db, "ALTER TABLE users ADD COLUMN lancet_cnt Integer DEFAULT "+lancet_cnt);
    }

    /**
     * Called only for a database with no stored version. The helper then records DB_VERSION, so
     * onUpgrade does not also run for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("dbTest", "onCreate");
        updateDB(db);
    }

    /**
     * Shared by onCreate and the default branch of onUpgrade. Because each statement uses IF NOT
     * EXISTS, tables that are already present keep their existing columns untouched.
     */
    private void updateDB(SQLiteDatabase db) {
        // None of these statements references another table, so the order of the calls does not
        // affect the result.
        initUserInfo(db);
        initMHS(db);
        initGlc(db);
        initFood(db);
        initExercise(db);
        initBloodPressure(db);
        initMd(db);
        initCholesterol(db);
        initBody(db);
        initKetone(db);
        initSpo(db);
        initAlarmTable(db);
        initRange(db);
        initMdList(db);
    }

    private void initUserInfo(SQLiteDatabase db){
        db.execSQL(USER_INFO_CREATE_SQL);
    }

    private void initMHS(SQLiteDatabase db){
        db.execSQL(USER_MHS_CREATE_SQL);
    }

    private void initGlc(SQLiteDatabase db){
        db.execSQL(GLUCOSE_CREATE_SQL);
    }

    private void initFood(SQLiteDatabase db){
        db.execSQL(FOOD_CREATE_SQL);
    }

    private void initExercise(SQLiteDatabase db){
        db.execSQL(EX_CREATE_SQL);
    }

    private void initBloodPressure(SQLiteDatabase db){
        db.execSQL(BP_CREATE_SQL);
    }

    private void initMd(SQLiteDatabase db){
        db.execSQL(MD_CREATE_SQL);
    }

    private void initCholesterol(SQLiteDatabase db){
        db.execSQL(CHOLE_CREATE_SQL);
    }

    private void initBody(SQLiteDatabase db){
        db.execSQL(BODY_CREATE_SQL);
    }

    private void initKetone(SQLiteDatabase db){
        db.execSQL(KETONE_CREATE_SQL);
    }

    private void initSpo(SQLiteDatabase db){
        db.execSQL(SPO_CREATE_SQL);
    }

    private void initAlarmTable(SQLiteDatabase db){
        db.execSQL(ALARM_CREATE_SQL);
    }

    private void initRange(SQLiteDatabase db){
        db.execSQL(RANGE_CREATE_SQL);
    }

    /**
     * The drug list is created last. Nothing here drops or empties any table, so its entries, like
     * all stored rows, survive upgrades.
     */
    private void initMdList(SQLiteDatabase db){
        db.execSQL(MEDICINE_LIST_CREATE_SQL);
    }

}
