/*
 * Formats each log record as a timestamp from LogUtil's shared date and format objects, followed
 * directly by the message.
 */
package com.alronor.wearable.band.sdk.util;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter
    {
        @Override
        public String format(final LogRecord record)
        {
            // Sets the shared LogUtil.date in place before formatting it, so each call overwrites
            // the time every other user of that object sees. No separator or newline is added
            // between timestamp and message.
            LogUtil.date.setTime(System.currentTimeMillis());
            return new StringBuilder(80).append(LogUtil.dateFormat.format(LogUtil.date))
                    .append(record.getMessage()).toString();
        }
    }
