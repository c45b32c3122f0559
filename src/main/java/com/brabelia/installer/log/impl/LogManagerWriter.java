package com.brabelia.installer.log.impl;

import com.brabelia.common.log.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Sends the messages to the platform LogManager (context "INSTALLER"); its output stream does the
 * same with each line printed to it.
 */
public class LogManagerWriter extends LogWriterImpl {

    public static final String CONTEXT = "INSTALLER"; //$NON-NLS-1$

    /**
     * Makes the output stream of this writer, whose lines are logged as info.
     */
    public void create() {
        // With autoflush on, each println flushes, and each flush sends the buffered text as one
        // info message, then clears the buffer.
        setOutputStream(new PrintStream(new ByteArrayOutputStream() {
            public synchronized void flush() {
                // trim drops the line break, and output that is empty or only whitespace is not
                // logged.
                String text = toString().trim();
                reset();
                if (text.length() > 0) {
                    LogManager.logInfo(CONTEXT, text);
                }
            }
        }, true));
    }

    public void logInfo(String msg) {
        LogManager.logInfo(CONTEXT, msg);
    }

    public void logWarning(String msg) {
        // Warnings and errors are still recorded, so hasWarnings and hasErrors work as they do for
        // file writers.
        getWarnings().add(msg);
        LogManager.logWarning(CONTEXT, msg);
    }

    public void logError(String msg) {
        getErrors().add(msg);
        LogManager.logError(CONTEXT, msg);
    }
}
