/*
 * Signals a failure to obtain a pooled resource. ConnectionPoolImpl.getConnection wraps any
 * exception from its connection helper in this type.
 */
package com.brabelia.metamodels.db.model.exception;

import com.brabelia.api.exception.BrabeLiaException;

public class ResourceException extends BrabeLiaException {

    public ResourceException() {
        super();
    }

    public ResourceException(final String message) {
        super(message);
    }

    public ResourceException( final String sysMessage, final String userMessage) {
        super(sysMessage,userMessage);
    }

    public ResourceException(Throwable nested) {
        super(nested);
    }

    /**
     * The pool uses this form, with the original exception first as the nested cause and a
     * localized message second.
     */
    public ResourceException(Throwable nested, String message) {
        super(nested, message);
    }

    public ResourceException(Throwable nested, String systemMessage, String userMessage) {
        super(nested, systemMessage, userMessage);
    }

}
