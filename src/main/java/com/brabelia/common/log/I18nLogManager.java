/*
 * Logs by message ID at critical, error or warning level and hands the context and throwable to
 * LogManager. The text is the ID followed by the bundle text looked up through
 * PlatformPlugin.Util, with params when given. The overloads taking a String skip the lookup and
 * append that string instead.
 */
package com.brabelia.common.log;

import com.brabelia.platform.PlatformPlugin;

/**
 * Logs messages given by their ID in the platform bundle (ERR.014...), to the LogManager.
 */
public class I18nLogManager {

    public static void logCritical(String context, String msgID, Throwable t) {
        LogManager.log(LogManager.CRITICAL, context, t, text(msgID, null));
    }

    /**
     * For example, ID ERR.014.407.0050 with message "disk full" logs "ERR.014.407.0050 disk full".
     */
    public static void logCritical(String context, String msgID, Throwable t, String message) {
        LogManager.log(LogManager.CRITICAL, context, t, msgID + " " + message); //$NON-NLS-1$
    }

    public static void logCritical(String context, String msgID, Throwable t, Object[] params) {
        LogManager.log(LogManager.CRITICAL, context, t, text(msgID, params));
    }

    public static void logError(String context, String msgID, Throwable t) {
        LogManager.log(LogManager.ERROR, context, t, text(msgID, null));
    }

    public static void logError(String context, String msgID, Throwable t, String message) {
        LogManager.log(LogManager.ERROR, context, t, msgID + " " + message); //$NON-NLS-1$
    }

    public static void logError(String context, String msgID, Throwable t, Object[] params) {
        LogManager.log(LogManager.ERROR, context, t, text(msgID, params));
    }

    /**
     * Warnings carry no throwable.
     */
    public static void logWarning(String context, String msgID, Object[] params) {
        LogManager.log(LogManager.WARNING, context, null, text(msgID, params));
    }

    /** The message of the ID from the platform bundle, led by the ID. */
    private static String text(String msgID, Object[] params) {
        // A null params array selects the one-argument getString, the plain lookup.
        return msgID + " " + (params == null ? PlatformPlugin.Util.getString(msgID) : PlatformPlugin.Util.getString(msgID, params)); //$NON-NLS-1$
    }
}
