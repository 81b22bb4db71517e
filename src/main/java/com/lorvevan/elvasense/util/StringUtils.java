/*
 * Holds only constants, used by name across the app, so changing a value changes every request,
 * preference or query that uses it. The preference names "userUnit", "userEmail" and "token" that
 * the activities read are written there as literals and do not come from this class.
 */
package com.lorvevan.elvasense.util;

import android.net.Uri;

/**
 * Constants shared by the whole app: the server root, error codes of the server replies, extra and
 * preference keys, default alarm times, units and the column names of the logbook query.
 */
public class StringUtils {

    // Server
    /** Server root, scheme and host only: API paths are relative, web pages add "/svc/portal/...". */
    public static final String SERVER_URL = "https://mhs.vendor.example";
    /**
     * The notice web page, built on SERVER_URL, so it follows any change of server root.
     */
    public static final String NOTICE_URL = SERVER_URL + "/svc/portal/notice";

    /** Key of the error code in an error body. */
    public static final String ERROR_MSG_CODE = "message_cd";
    /**
     * Codes compared with the value read under ERROR_MSG_CODE; they must match the server's
     * strings exactly.
     */
    public static final String ERROR_DATA_DUPLICATE = "E001";
    public static final String ERROR_DATA_NOT_EXIST = "E002";
    public static final String ERROR_DATA_MISMATCH = "E003";
    public static final String ERROR_DATA_MANDATORY_NOT_EXIST = "E004";
    public static final String ERROR_DATA_INVALID_FORMAT = "E005";
    public static final String ERROR_NO_ID = "E101";
    public static final String ERROR_PW = "E102";
    public static final String ERROR_SYSTEM_INVALID_AUTH = "E901";
    public static final String ERROR_SYSTEM_SERVER = "E999";

    // Assert messages
    public static final String ACTIVITY_VIEW_NULL = "ActivityView is null";
    /**
     * Messages passed as the second argument of Asserts.checkNotNull, as DoctorPresenterImp does
     * with REPOSITORY_NULL.
     */
    public static final String USER_ID_NULL = "UserId is null";
    public static final String TOKEN_NULL = "Token is null";
    public static final String EMAIL_NULL = "Email is null";
    public static final String SMART_DB_HELPER_NULL = "SmartDBHelper is null";
    public static final String REPOSITORY_NULL = "Repository is null";
    public static final String USER_UNIT_NULL = "UserUnit is null";

    // Content providers of the earlier meter apps, read once to import their readings
    public static final Uri SMART_CONTENT_URI = Uri.parse("content://com.lorvevan.gmatesmart.provider/glcTable");
    public static final Uri ON_CONTENT_URI = Uri.parse("content://com.lorvevan.gmateon.provider/glcTable");
    /** Event names of the earlier apps' glcTable. */
    public static final String EVENT_PRE_MEAL = "PREMEAL";
    /**
     * Compared with the event column of the glcTable rows read from those providers.
     */
    public static final String EVENT_POST_MEAL = "POSTMEAL";

    // Intent extras
    public static final String SYNC_TIME = "sync_time";
    public static final String SYNC_FROM = "sync_from";
    public static final String AGREE_TYPE = "agree_type";
    /**
     * TutorialActivity puts this extra as true on MainActivity only when it was not opened from
     * sign-up.
     */
    public static final String TYPE_IMMEDIATE_TEST = "type_immediate_test";
    public static final String IS_FROM_USER_INFO = "is_from_user_info";
    public static final String PHONE_NUM = "phone_num";
    public static final String SUPPLY = "supply";
    /**
     * Integers, unlike the string keys around them; they are values, not extra names.
     */
    public static final int TYPE_STRIP = 0;
    public static final int TYPE_LANCET = 1;
    public static final String USER_COUNTRY = "user_country";
    public static final String USER_PROVINCE = "user_province";
    public static final String USER_DISTRICTS = "user_districts";
    public static final String USER_MOBILE_NUM = "user_mobile_num";
    public static final String USER_ADDRESS_ZIPCODE = "user_address_zipcode";
    public static final String USER_ADDRESS_MAIN = "user_address_main";
    public static final String USER_ADDRESS_SUB = "user_address_sub";
    public static final String USER_ZIPCODE = "user_zipcode";
    public static final String USER_ADDR_1 = "user_addr_1";
    public static final String USER_ADDR_2 = "user_addr_2";

    // Preferences
    public static final String SHARED_INTRO_CHECK = "intro_check";
    public static final String SHARED_NOTICE_CHECK = "notice_check";
    public static final String SHARED_TUTORIAL_CHECK = "tutorial_check";
    /**
     * Each unit key stores one of the short values that follow it: kg or lb for weight, and cm, ft
     * or pie for height.
     */
    public static final String SHARED_WEIGHT_UNIT = "weight_unit";
    public static final String SHARED_WEIGHT_KG = "kg";
    public static final String SHARED_WEIGHT_LB = "lb";
    public static final String SHARED_HEIGHT_UNIT = "height_unit";
    public static final String SHARED_HEIGHT_CM = "cm";
    public static final String SHARED_HEIGHT_FEET = "ft";
    public static final String SHARED_HEIGHT_PIE = "pie";
    /**
     * One filter key for each logbook record type listed under MANAGE_NOTE further down.
     */
    public static final String SHARED_FILTER_GLC = "filter_glc";
    public static final String SHARED_FILTER_FOOD = "filter_food";
    public static final String SHARED_FILTER_EX = "filter_ex";
    public static final String SHARED_FILTER_MD = "filter_md";
    public static final String SHARED_FILTER_BP = "filter_bp";
    public static final String SHARED_FILTER_CHO = "filter_cho";
    public static final String SHARED_FILTER_BD = "filter_bd";
    public static final String SHARED_FILTER_KETONE = "filter_ketone";
    public static final String SHARED_FILTER_SPO = "filter_spo";
    public static final String MD_UPDATE_TIME = "md_update_time";
    /** File the device settings read from the remote database are cached in. */
    public static final String DEVICE_SETTING_FIREBASE = "device_setting_firebase.json";

    // Remote database keys
    public static final String FIREBASE_EVENT_MAIN_KEY = "event";
    public static final String FIREBASE_EVENT_ON = "on";
    public static final String FIREBASE_EVENT_IMG_URL = "img_url";
    public static final String FIREBASE_EVENT_PAGE_LINK = "page_link";
    public static final String FIREBASE_SMS_STEP_MAIN_KEY = "smsStep";
    public static final String FIREBASE_SMS_STEP_ON_KEY = "on";

    // Units and record codes
    public static final String UNIT_MGDL = "mg/dL";
    public static final String UNIT_MMOLL = "mmol/L";
    public static final String RANGE_UNIT_MGDL = "1";
    public static final String FOOD_PORTION = "1";
    public static final String INSULIN = "insulin";
    /**
     * The two medicine codes are six-character strings, distinct from each other.
     */
    public static final String MD_INSULIN_CODE = "999999";
    public static final String MD_MANUAL_INPUT_CODE = "000000";

    // Default alarm times (hour, minute) and alarm codes of the server
    public static final int BEFORE_BREAKFAST_HOUR = 7;
    public static final int BEFORE_BREAKFAST_MIN = 0;
    public static final int AFTER_BREAKFAST_HOUR = 9;
    public static final int AFTER_BREAKFAST_MIN = 0;
    public static final int BEFORE_LUNCH_HOUR = 12;
    public static final int BEFORE_LUNCH_MIN = 0;
    public static final int AFTER_LUNCH_HOUR = 14;
    public static final int AFTER_LUNCH_MIN = 0;
    public static final int BEFORE_DINNER_HOUR = 18;
    public static final int BEFORE_DINNER_MIN = 0;
    public static final int AFTER_DINNER_HOUR = 20;
    public static final int AFTER_DINNER_MIN = 0;
    public static final int BEFORE_SLEEP_HOUR = 22;
    public static final int BEFORE_SLEEP_MIN = 0;
    public static final int ETC_HOUR = 15;
    public static final int ETC_MIN = 0;
    /**
     * Codes sent for the alarms, in the same order as the default times above.
     */
    public static final String ALARM_BEFORE_BREAKFAST = "b0_1";
    public static final String ALARM_AFTER_BREAKFAST = "a0_1";
    public static final String ALARM_BEFORE_LUNCH = "b0_2";
    public static final String ALARM_AFTER_LUNCH = "a0_2";
    public static final String ALARM_BEFORE_DINNER = "b0_3";
    public static final String ALARM_AFTER_DINNER = "a0_3";
    public static final String ALARM_BEFORE_SLEEP = "b4";
    public static final String ALARM_ETC = "90";

    // Logbook query (util/ManageNoteSelect): type values, SQL literals and column aliases
    public static final String MANAGE_NOTE_GC = "gc";
    public static final String MANAGE_NOTE_FD = "fd";
    public static final String MANAGE_NOTE_EC = "ec";
    public static final String MANAGE_NOTE_MD = "md";
    public static final String MANAGE_NOTE_BP = "bp";
    public static final String MANAGE_NOTE_CH = "ch";
    public static final String MANAGE_NOTE_BD = "bd";
    public static final String MANAGE_NOTE_KETONE = "ketone";
    public static final String MANAGE_NOTE_SPO = "spo";
    /**
     * The surrounding spaces let SELECT strings be joined directly: "SELECT a FROM t" + this +
     * "SELECT b FROM u" is valid SQL.
     */
    public static final String MANAGE_NOTE_UNION_ALL = " UNION ALL ";
    /**
     * SQLite requires every SELECT joined by UNION ALL to return the same number of columns; these
     * literals can fill a column that a record type lacks.
     */
    public static final String MANAGE_NOTE_0 = "0";
    public static final String MANAGE_NOTE_NULL = "NULL";
    /**
     * Column aliases of the query result; the code reading the rows looks columns up by these
     * names, so renaming one changes both sides.
     */
    public static final String MANAGE_NOTE_RESULT_TYPE = "resultType";
    public static final String MANAGE_NOTE_DATE = "date";
    public static final String MANAGE_NOTE_GC_TYPE = "gcType";
    public static final String MANAGE_NOTE_GC_VALUE = "gcValue";
    public static final String MANAGE_NOTE_FD_TYPE = "fdType";
    public static final String MANAGE_NOTE_FD_PORTION = "fdPortion";
    public static final String MANAGE_NOTE_FD_KCAL = "fdKcal";
    public static final String MANAGE_NOTE_BD_TYPE = "bdType";
    public static final String MANAGE_NOTE_BD_VALUE = "bdValue";
    public static final String MANAGE_NOTE_BD_BMI = "bdBmi";
    public static final String MANAGE_NOTE_BD_FAT = "bdFat";
    public static final String MANAGE_NOTE_BD_MUSCLE = "bdMuscle";
    public static final String MANAGE_NOTE_BD_UNIT = "bdUnit";
    public static final String MANAGE_NOTE_EC_TYPE = "ecType";
    public static final String MANAGE_NOTE_EC_INTENSITY = "ecIntensity";
    public static final String MANAGE_NOTE_EC_TIME = "ecTime";
    public static final String MANAGE_NOTE_MD_CODE = "mdCode";
    public static final String MANAGE_NOTE_MD_NAME = "mdName";
    public static final String MANAGE_NOTE_MD_UNIT = "mdUnit";
    public static final String MANAGE_NOTE_MD_AMOUNT = "mdAmount";
    public static final String MANAGE_NOTE_BP_SYS = "bpSys";
    public static final String MANAGE_NOTE_BP_MIN = "bpMin";
    public static final String MANAGE_NOTE_BP_PULSE = "bpPulse";
    public static final String MANAGE_NOTE_CH_LDL = "chLdl";
    public static final String MANAGE_NOTE_CH_HDL = "chHdl";
    public static final String MANAGE_NOTE_CH_TOTAL = "chTotal";
    public static final String MANAGE_NOTE_KETONE_VALUE = "ketoneValue";
    public static final String MANAGE_NOTE_KETONE_UNIT = "ketoneUnit";
    public static final String MANAGE_NOTE_SPO_VALUE = "spoValue";
}
