package com.brabelia.core;

import org.eclipse.core.runtime.IStatus;

/**
 * Checked base exception of the product; may carry an Eclipse status.
 */
public class BrabeLiaCoreException extends Exception {

    /** Not serializable (the equinox Status is not), so it does not cross the wire. */
    private transient IStatus status;

    public BrabeLiaCoreException() {
        super();
    }

    public BrabeLiaCoreException(String message) {
        super(message);
    }

    public BrabeLiaCoreException(Throwable e) {
        // A null cause gives a null message rather than throwing.
        this(e, e == null ? null : e.getMessage());
    }

    public BrabeLiaCoreException(Throwable e, String message) {
        super(message, e);
    }

    /**
     * status must not be null, since its message and exception are read first; they become this
     * exception's message and cause.
     */
    public BrabeLiaCoreException(IStatus status) {
        super(status.getMessage(), status.getException());
        this.status = status;
    }

    /**
     * @return the status this exception was built from, or null
     */
    public IStatus getStatus() {
        // Null unless built from a status, and also null after deserialization because the field
        // is transient.
        return status;
    }
}
