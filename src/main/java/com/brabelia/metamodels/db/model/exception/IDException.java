/*
 * Gives ID-related failures their own subtype of BrabeLiaException, so callers can catch them
 * apart from other failures. Message and cause handling stays entirely in the base class.
 */
package com.brabelia.metamodels.db.model.exception;

import com.brabelia.api.exception.BrabeLiaException;

/**
 * Checked exception for ID handling failures; every constructor only forwards its arguments to
 * BrabeLiaException.
 */
public class IDException extends BrabeLiaException {

    public IDException() {
        super();
    }

    public IDException(final String message) {
        super(message);
    }

    /**
     * The first string is the system-facing message and the second the user-facing one, passed on
     * in that order.
     */
    public IDException( final String sysMessage, final String userMessage) {
        super(sysMessage,userMessage);
    }

    public IDException(Throwable nested) {
        super(nested);
    }

    public IDException(Throwable nested, String message) {
        super(nested, message);
    }

    public IDException(Throwable nested, String systemMessage, String userMessage) {
        super(nested, systemMessage, userMessage);
    }
}
