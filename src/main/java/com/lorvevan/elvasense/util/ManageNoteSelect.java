/*
 * Builds nine SQL SELECT strings, one per record table (glucose, food, exercise, medicine, bp,
 * ketone, spo, chole, body), and all nine return the same 34 columns in the same order under
 * aliases taken from StringUtils. Each query passes seq, server_seq, userid, momo and description
 * through unchanged. It tags each row with a kind constant in the result-type column and maps its
 * own date column onto one shared date alias. It fills only its own measurement columns and pads
 * the rest with the MANAGE_NOTE_NULL or MANAGE_NOTE_0 placeholders. This shared shape is what lets
 * the strings be combined with UNION into one list that is read back by alias.
 */
package com.lorvevan.elvasense.util;

import static com.lorvevan.elvasense.util.StringUtils.*;

/**
 * Holds constants only. Interface fields are implicitly public static final, so the modifiers on
 * each line repeat what the language already gives, and each string is concatenated once, when the
 * interface is initialised. Any column added to, removed from or moved in one query must be
 * changed the same way, at the same position, in all nine. Otherwise a union of them fails on
 * column count or places values under the wrong alias.
 */
public interface ManageNoteSelect {
    /**
     * Glucose rows: measure_dt becomes the date, event_cd the glucose kind and glucose the value,
     * and every other measurement column is padded. The kind tag sits inside single quotes, so
     * MANAGE_NOTE_GC is emitted as a SQL string literal, not a column reference. The string ends
     * right after 'Y' with no trailing space. Text a caller appends, such as an AND clause or
     * ORDER BY, needs its own leading space and must not start with a second WHERE, because the
     * useyn filter is already present. Rows whose useyn is anything but 'Y', NULL included, are
     * dropped.
     */
    public static final String gcQuery = "SELECT seq, server_seq, userid, momo, '" + MANAGE_NOTE_GC + "' AS '" + MANAGE_NOTE_RESULT_TYPE + "', " +
            "measure_dt AS '" + MANAGE_NOTE_DATE + "', " +
            "event_cd AS '" + MANAGE_NOTE_GC_TYPE + "', " +
            "glucose AS '" + MANAGE_NOTE_GC_VALUE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_FD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_PORTION + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_KCAL + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_BMI + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_FAT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_MUSCLE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_UNIT + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_TYPE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_INTENSITY + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_EC_TIME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_CODE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_NAME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_MD_AMOUNT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_SYS + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_MIN + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_PULSE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_LDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_HDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_TOTAL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_SPO_VALUE + "', " +
            "description" + " AS '"  + "description" + "' FROM glucose WHERE useyn = 'Y'";

    /**
     * Food rows: food_cd becomes the food kind, and food_unit decides which of two columns
     * receives food_amt. With food_unit '1' the amount goes to portion and kcal gets the
     * MANAGE_NOTE_NULL placeholder; with '2' it is the other way round. For example, food_unit '2'
     * with food_amt 350 yields portion = placeholder and kcal = 350. The CASE has no ELSE, so any
     * other food_unit value, or NULL, leaves both columns SQL NULL. A food row's unused amount
     * column therefore holds the NULL placeholder, while non-food rows hold MANAGE_NOTE_0 there.
     */
    public static final String fdQuery = "SELECT seq, server_seq, userid, momo, '" + MANAGE_NOTE_FD + "' AS '" + MANAGE_NOTE_RESULT_TYPE + "', " +
            "food_dt AS '" + MANAGE_NOTE_DATE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_GC_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_GC_VALUE + "', " +
            "food_cd AS '" + MANAGE_NOTE_FD_TYPE + "', " +
            "CASE WHEN food_unit = '1' THEN food_amt WHEN food_unit = '2' THEN " + MANAGE_NOTE_NULL + " END AS '" + MANAGE_NOTE_FD_PORTION + "', " +
            "CASE WHEN food_unit = '1' THEN " + MANAGE_NOTE_NULL + " WHEN food_unit = '2' THEN food_amt END AS '" + MANAGE_NOTE_FD_KCAL + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_BMI + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_FAT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_MUSCLE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_UNIT + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_TYPE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_INTENSITY + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_EC_TIME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_CODE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_NAME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_MD_AMOUNT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_SYS + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_MIN + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_PULSE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_LDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_HDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_TOTAL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_SPO_VALUE + "', " +
            "description" + " AS '"  + "description" + "' FROM food WHERE useyn = 'Y'";

    /**
     * Exercise rows: exercise_dt becomes the date, and exercise_type, exercise_degree and
     * exercise_len fill the exercise kind, intensity and time columns in that order. The other
     * eight queries pad kind and intensity with MANAGE_NOTE_NULL and time with MANAGE_NOTE_0. Keep
     * that split if these columns change, because every query uses the same placeholder for a
     * given column it does not own.
     */
    public static final String ecQuery = "SELECT seq, server_seq, userid, momo, '" + MANAGE_NOTE_EC + "' AS '" + MANAGE_NOTE_RESULT_TYPE + "', " +
            "exercise_dt AS '" + MANAGE_NOTE_DATE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_GC_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_GC_VALUE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_FD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_PORTION + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_KCAL + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_BMI + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_FAT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_MUSCLE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_UNIT + "', " +
            "exercise_type AS '" + MANAGE_NOTE_EC_TYPE + "', " +
            "exercise_degree AS '" + MANAGE_NOTE_EC_INTENSITY + "', " +
            "exercise_len AS '" + MANAGE_NOTE_EC_TIME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_CODE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_NAME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_MD_AMOUNT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_SYS + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_MIN + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_PULSE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_LDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_HDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_TOTAL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_SPO_VALUE + "', " +
            "description" + " AS '"  + "description" + "' FROM exercise WHERE useyn = 'Y'";

    /**
     * Medicine rows: medicine_dt becomes the date, and the four medicine columns take
     * medicine_code, medicine_name, unit and medicine_amt. The source column for the medicine unit
     * is named plain unit, without a table prefix, so renaming it in the medicine table affects
     * only this line. Elsewhere code, name and unit are padded with MANAGE_NOTE_NULL and the
     * amount with MANAGE_NOTE_0.
     */
    public static final String mdQuery = "SELECT seq, server_seq, userid, momo, '" + MANAGE_NOTE_MD + "' AS '" + MANAGE_NOTE_RESULT_TYPE + "', " +
            "medicine_dt AS '" + MANAGE_NOTE_DATE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_GC_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_GC_VALUE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_FD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_PORTION + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_KCAL + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_BMI + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_FAT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_MUSCLE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_UNIT + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_TYPE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_INTENSITY + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_EC_TIME + "', " +
            "medicine_code AS '" + MANAGE_NOTE_MD_CODE + "', " +
            "medicine_name AS '" + MANAGE_NOTE_MD_NAME + "', " +
            "unit AS '" + MANAGE_NOTE_MD_UNIT + "', " +
            "medicine_amt AS '" + MANAGE_NOTE_MD_AMOUNT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_SYS + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_MIN + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_PULSE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_LDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_HDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_TOTAL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_SPO_VALUE + "', " +
            "description" + " AS '"  + "description" + "' FROM medicine WHERE useyn = 'Y'";

    /**
     * Rows from the bp table: systolic_bp, minimal_bp and pulse fill the three pressure columns,
     * which every other query pads with MANAGE_NOTE_0. Like glucose, ketone, spo, chole and body,
     * this table's date comes from a column named measure_dt. Food, exercise and medicine use
     * their own date column names. All of them are aliased to MANAGE_NOTE_DATE, so rows from every
     * table can be sorted or filtered by that one name after a union.
     */
    public static final String bpQuery = "SELECT seq, server_seq, userid, momo, '" + MANAGE_NOTE_BP + "' AS '" + MANAGE_NOTE_RESULT_TYPE + "', " +
            "measure_dt AS '" + MANAGE_NOTE_DATE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_GC_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_GC_VALUE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_FD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_PORTION + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_KCAL + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_BMI + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_FAT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_MUSCLE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_UNIT + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_TYPE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_INTENSITY + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_EC_TIME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_CODE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_NAME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_MD_AMOUNT + "', " +
            "systolic_bp AS '" + MANAGE_NOTE_BP_SYS + "', " +
            "minimal_bp AS '" + MANAGE_NOTE_BP_MIN + "', " +
            "pulse AS '" + MANAGE_NOTE_BP_PULSE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_LDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_HDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_TOTAL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_SPO_VALUE + "', " +
            "description" + " AS '"  + "description" + "' FROM bp WHERE useyn = 'Y'";

    /**
     * Ketone rows: ketone_val and ketone_unit fill the two ketone columns. The other eight queries
     * pad the ketone unit column with MANAGE_NOTE_0, while they pad the body and medicine unit
     * columns with MANAGE_NOTE_NULL. A reader of the ketone unit on a non-ketone row therefore
     * gets the zero placeholder, not the null one.
     */
    public static final String ketoneQuery = "SELECT seq, server_seq, userid, momo, '" + MANAGE_NOTE_KETONE + "' AS '" + MANAGE_NOTE_RESULT_TYPE + "', " +
            "measure_dt AS '" + MANAGE_NOTE_DATE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_GC_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_GC_VALUE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_FD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_PORTION + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_KCAL + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_BMI + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_FAT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_MUSCLE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_UNIT + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_TYPE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_INTENSITY + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_EC_TIME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_CODE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_NAME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_MD_AMOUNT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_SYS + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_MIN + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_PULSE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_LDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_HDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_TOTAL + "', " +
            "ketone_val AS '" + MANAGE_NOTE_KETONE_VALUE + "', " +
            "ketone_unit AS '" + MANAGE_NOTE_KETONE_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_SPO_VALUE + "', " +
            "description" + " AS '"  + "description" + "' FROM ketone WHERE useyn = 'Y'";

    /**
     * Rows from the spo table: spo_val fills the single spo value column, the last measurement
     * column before description, which every other query pads with MANAGE_NOTE_0. Across all nine
     * queries each measurement column keeps one placeholder kind wherever it is not owned. The
     * only values in those columns that break this are the food amounts chosen by the CASE in
     * fdQuery.
     */
    public static final String spoQuery = "SELECT seq, server_seq, userid, momo, '" + MANAGE_NOTE_SPO + "' AS '" + MANAGE_NOTE_RESULT_TYPE + "', " +
            "measure_dt AS '" + MANAGE_NOTE_DATE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_GC_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_GC_VALUE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_FD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_PORTION + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_KCAL + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_BMI + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_FAT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_MUSCLE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_UNIT + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_TYPE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_INTENSITY + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_EC_TIME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_CODE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_NAME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_MD_AMOUNT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_SYS + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_MIN + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_PULSE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_LDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_HDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_TOTAL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_UNIT + "', " +
            "spo_val AS '" + MANAGE_NOTE_SPO_VALUE + "', " +
            "description" + " AS '"  + "description" + "' FROM spo WHERE useyn = 'Y'";

    /**
     * Cholesterol rows come from the chole table: ldl_amt, hdl_amt and total_amt fill the three
     * cholesterol columns in that order. The total is copied from its own stored column and is not
     * computed from the other two. The query therefore returns whatever was stored, even where it
     * differs from their sum.
     */
    public static final String chQuery = "SELECT seq, server_seq, userid, momo, '" + MANAGE_NOTE_CH + "' AS '" + MANAGE_NOTE_RESULT_TYPE + "', " +
            "measure_dt AS '" + MANAGE_NOTE_DATE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_GC_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_GC_VALUE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_FD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_PORTION + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_KCAL + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_BMI + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_FAT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BD_MUSCLE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_BD_UNIT + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_TYPE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_INTENSITY + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_EC_TIME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_CODE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_NAME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_MD_AMOUNT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_SYS + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_MIN + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_PULSE + "', " +
            "ldl_amt AS '" + MANAGE_NOTE_CH_LDL + "', " +
            "hdl_amt AS '" + MANAGE_NOTE_CH_HDL + "', " +
            "total_amt AS '" + MANAGE_NOTE_CH_TOTAL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_SPO_VALUE + "', " +
            "description" + " AS '"  + "description" + "' FROM chole WHERE useyn = 'Y'";

    /**
     * Body rows: body_cd gives the body kind, and body_val, bmi, rate_fat, rate_muscle and
     * body_unit fill the other five body columns, the widest group any single query owns. bmi is
     * read as stored and is not derived from body_val here. As in the other eight, seq,
     * server_seq, userid, momo and description are selected by name. Any table added to this set
     * must have those five columns, or its query fails when run.
     */
    public static final String bdQuery = "SELECT seq, server_seq, userid, momo, '" + MANAGE_NOTE_BD + "' AS '" + MANAGE_NOTE_RESULT_TYPE + "', " +
            "measure_dt AS '" + MANAGE_NOTE_DATE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_GC_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_GC_VALUE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_FD_TYPE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_PORTION + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_FD_KCAL + "', " +
            "body_cd AS '" + MANAGE_NOTE_BD_TYPE + "', " +
            "body_val AS '" + MANAGE_NOTE_BD_VALUE + "', " +
            "bmi AS '" + MANAGE_NOTE_BD_BMI + "', " +
            "rate_fat AS '" + MANAGE_NOTE_BD_FAT + "', " +
            "rate_muscle AS '" + MANAGE_NOTE_BD_MUSCLE + "', " +
            "body_unit AS '" + MANAGE_NOTE_BD_UNIT + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_TYPE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_EC_INTENSITY + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_EC_TIME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_CODE + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_NAME + "', " +
            MANAGE_NOTE_NULL + " AS '" + MANAGE_NOTE_MD_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_MD_AMOUNT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_SYS + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_MIN + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_BP_PULSE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_LDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_HDL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_CH_TOTAL + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_VALUE + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_KETONE_UNIT + "', " +
            MANAGE_NOTE_0 + " AS '" + MANAGE_NOTE_SPO_VALUE + "', " +
            "description" + " AS '"  + "description" + "' FROM body WHERE useyn = 'Y'";
}
