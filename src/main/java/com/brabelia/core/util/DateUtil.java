/*
 * Formats epoch milliseconds, or the current time, as timestamps in TIMESTAMP_FORMAT.
 */
package com.brabelia.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Timestamps as strings ("yyyy.MM.dd HH:mm:ss.SSS").
 */
public class DateUtil {

    public static final String TIMESTAMP_FORMAT = "yyyy.MM.dd HH:mm:ss.SSS"; //$NON-NLS-1$

    public static String getCurrentDateAsString() {
        return getDateAsString(System.currentTimeMillis());
    }

    public static String getDateAsString(long time) {
        // Each call makes a new SimpleDateFormat, which is not thread-safe, and formats in the
        // default time zone.
        return new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date(time));
    }
}
