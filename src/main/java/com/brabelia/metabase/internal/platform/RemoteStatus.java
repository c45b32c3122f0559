/*
 * Carries the severity and message of a status in a form that can cross RMI; it never has
 * children, a code, an exception or nested statuses.
 */
package com.brabelia.metabase.internal.platform;

import java.io.Serializable;

import org.eclipse.core.runtime.IStatus;

/**
 * A status that crosses RMI (the equinox Status is not Serializable): a severity and a message of
 * the directory service.
 */
public class RemoteStatus implements IStatus, Serializable {

    private final int severity;
    private final String message;

    public RemoteStatus(int severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    public IStatus[] getChildren() {
        return new IStatus[0];
    }

    public int getCode() {
        return 0;
    }

    public Throwable getException() {
        return null;
    }

    public String getMessage() {
        return message;
    }

    public String getPlugin() {
        return "com.brabelia.metabase.platform"; //$NON-NLS-1$
    }

    public int getSeverity() {
        return severity;
    }

    public boolean isMultiStatus() {
        return false;
    }

    public boolean isOK() {
        // Holds only for severity IStatus.OK, which is zero.
        return severity == OK;
    }

    public boolean matches(int severityMask) {
        // True when severity shares a bit with the mask: WARNING matches WARNING | ERROR, while
        // severity OK, being zero, matches no mask.
        return (severity & severityMask) != 0;
    }

    public String toString() {
        return "Status " + severity + ": " + message; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
