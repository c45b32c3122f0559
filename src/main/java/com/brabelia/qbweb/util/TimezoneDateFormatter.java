package com.brabelia.qbweb.util;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Formats dates and times for display in the session time zone: the zone named by the system
 * property qbweb.timezone, or the default zone.
 */
public class TimezoneDateFormatter {
    public static final String TIMEZONE_PROPERTY = "qbweb.timezone"; //$NON-NLS-1$

    public static String getTimezoneAdjustedDisplayValue(Date date) {
        return format("yyyy-MM-dd", date); //$NON-NLS-1$
    }

    public static String getTimezoneAdjustedDisplayValue(Timestamp timestamp) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", timestamp); //$NON-NLS-1$
    }

    public static String getTimezoneAdjustedDisplayValue(Time time) {
        return format("HH:mm:ss", time); //$NON-NLS-1$
    }

    private static String format(String pattern, java.util.Date value) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. The
        // property is also read on every call, so a change takes effect at once.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String zone = System.getProperty(TIMEZONE_PROPERTY);
        // An unrecognised zone ID makes getTimeZone return GMT, not the default zone.
        format.setTimeZone((zone == null) ? TimeZone.getDefault() : TimeZone.getTimeZone(zone));
        return format.format(value);
    }
}
