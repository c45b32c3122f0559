package com.brabelia.qbweb.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The log of the query client. Its log file takes a level (1 trace, 2 information, 3 warning,
 * 4 and above error) and writes to the java.util.logging logger "com.brabelia.qbweb".
 */
public class QBWebPlatformLog {
    private static final QBWebPlatformLog INSTANCE = new QBWebPlatformLog();

    /** Writes messages at the log's levels. */
    public static class LogFile {
        /**
         * The index is the level, so 0 and 1 both give FINE, and trace logs at the same level as
         * anything below it.
         */
        private static final Level[] LEVELS = { Level.FINE, Level.FINE, Level.INFO, Level.WARNING, Level.SEVERE };
        private final Logger logger = Logger.getLogger("com.brabelia.qbweb"); //$NON-NLS-1$

        public void log(int level, String message) {
            log(level, null, message);
        }

        public void log(int level, Throwable error, String message) {
            // The index is clamped, so a negative level logs as FINE, 4 or more logs as SEVERE,
            // and no level throws.
            logger.log(LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))], message, error);
        }
    }

    private final LogFile logFile = new LogFile();

    public static QBWebPlatformLog getInstance() {
        return INSTANCE;
    }

    public LogFile getLogFile() {
        return logFile;
    }
}
