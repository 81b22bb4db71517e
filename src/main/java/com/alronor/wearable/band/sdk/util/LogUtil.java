/*
 * Holds one shared Date and a US-locale date format down to milliseconds; the private constructor
 * means the class is used only through its static fields.
 */
package com.alronor.wearable.band.sdk.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamp shared by LogFormatter.
 */
final class LogUtil {
    static final Date date = new Date();
    static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ", Locale.US);

    private LogUtil() {
    }
}
