package com.brabelia.installer.log;

import java.io.PrintStream;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;

/**
 * A PlatformLog listener writing what the plugins log to the given stream (the transform log).
 */
public class RedirectedPlatformLogger implements ILogListener {

    private final PrintStream out;

    public RedirectedPlatformLogger(PrintStream out) {
        // The stream is only written to here, never closed.
        this.out = out;
    }

    public void logging(IStatus status, String plugin) {
        // Every other severity, OK and CANCEL included, is printed as INFO.
        String severity = status.getSeverity() == IStatus.ERROR ? "ERROR" : status.getSeverity() == IStatus.WARNING ? "WARNING" : "INFO"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        out.println(severity + " [" + plugin + "] " + status.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        if (status.getException() != null) {
            // The stack trace follows its message line on the same stream.
            status.getException().printStackTrace(out);
        }
    }
}
