/*
 * Static helpers for Android logging by level letter, number parsing that returns 0 instead of
 * throwing, null-to-empty conversion, thread sleeping and a string comparison against a fixed
 * code.
 */
package com.lorvevan.libmicrocom;

import android.util.Log;

public class LogUtil {
    public static String defaultText = "";
    public static String logPrefix = "";
    static int bufferSize = 1024;

    /**
     * Treats both null and the literal text "null" as empty.
     */
    public static String nullToEmpty(String empty) {
        if (empty == null) {
            return "";
        }
        if(empty.equals("null")) {
            return "";
        }
        return empty;
    }

    // 스레드를 지정된 시간 만큼 멈춘다.
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching InterruptedException clears.
            Thread.currentThread().interrupt();
        }
    }

    public static void logError(String tag, String msg) {
        log(tag, msg, "e");
    }

    /**
     * An unrecognised level logs nothing.
     */
    public static void log(String tag, String msg, String level) {
        if (level.equals("v")) {
            Log.v(tag, msg);
        } else if (level.equals("d")) {
            Log.d(tag, msg);
        } else if (level.equals("i")) {
            Log.i(tag, msg);
        } else if (level.equals("w")) {
            Log.w(tag, msg);
        } else if (level.equals("e")) {
            Log.e(tag, msg);
        }
    }

    /**
     * Accepts only strings made of digits, so "-5", " 7" and null give 0. An all-digit string too
     * large for int makes parseInt throw and also gives 0.
     */
    public static int parseIntSafe(String num) {
        if (isDigits(num) == false) {
            return 0;
        }
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg, "d");
    }

    /**
     * Null, "null" and blank input give 0, as does any unparsable text.
     */
    public static double parseDoubleSafe(String num) {
        String value = nullToEmpty(num);
        if (value.trim().length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isDigits(final String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (final char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * This is a string comparison, not a numeric one: "057" and "100" pass, and so does "56"
     * because '5' sorts after '0'. A null argument throws.
     */
    public static boolean isAtLeastCode(String code_no) {
        int compareResult = code_no.compareTo("056");
        if (compareResult >= 0) {
            return true;
        }
        return false;
    }
}
