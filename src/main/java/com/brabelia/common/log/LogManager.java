package com.brabelia.common.log;

import com.brabelia.internal.core.log.PlatformLog;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Logs messages of a context (e.g. MEMBERSHIP) at a level, to the PlatformLog.
 */
public class LogManager {

    /**
     * Lower numbers are more severe. A message is recorded when its level is at or below the
     * configured highest level.
     */
    public static final int CRITICAL = 1;
    public static final int ERROR = 2;
    public static final int WARNING = 3;
    public static final int INFO = 4;
    public static final int DETAIL = 5;
    public static final int TRACE = 6;

    /** System property holding the highest level logged (1 to 6, default 3, WARNING). */
    public static final String LEVEL_PROPERTY = "brabelia.log.level"; //$NON-NLS-1$

    /**
     * Volatile so a stop made in one thread silences logging in every thread. Nothing turns
     * logging back on.
     */
    private static volatile boolean stopped = false;

    public static boolean isMessageToBeRecorded(int level) {
        // The property is read on every call, so a change takes effect at once. Unset or
        // non-numeric means WARNING; with 4, CRITICAL to INFO are recorded.
        return !stopped && level <= Integer.getInteger(LEVEL_PROPERTY, WARNING).intValue();
    }

    public static void logError(String context, String message) {
        log(ERROR, context, null, message);
    }

    public static void logWarning(String context, String message) {
        log(WARNING, context, null, message);
    }

    public static void logInfo(String context, String message) {
        log(INFO, context, null, message);
    }

    public static void logDetail(String context, String message) {
        log(DETAIL, context, null, message);
    }

    /** Logs the parts, joined, at TRACE level. */
    public static void logTrace(String context, Object[] msgParts) {
        // Checked before joining, so an unrecorded trace costs no string building. A null part
        // appends "null".
        if (isMessageToBeRecorded(TRACE)) {
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < msgParts.length; i++) {
                text.append(msgParts[i]);
            }
            log(TRACE, context, null, text.toString());
        }
    }

    /** Sends the message to the PlatformLog if its level is recorded. */
    public static void log(int level, String context, Throwable t, String message) {
        if (isMessageToBeRecorded(level)) {
            // CRITICAL and ERROR become an error status, WARNING a warning, and the rest info. The
            // level itself is the status code.
            int severity = level <= ERROR ? IStatus.ERROR : level == WARNING ? IStatus.WARNING : IStatus.INFO;
            PlatformLog.getInstance().logStatus(context, new Status(severity, context, level, "[" + context + "] " + message, t)); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public static void stop() {
        stopped = true;
    }

    public static boolean isManagerStopped() {
        return stopped;
    }
}
