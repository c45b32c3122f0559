package com.brabelia.common.comm.exception;

import com.brabelia.api.exception.BrabeLiaComponentException;

/**
 * Thrown when a message cannot be delivered.
 */
public class CommunicationException extends BrabeLiaComponentException {

    public CommunicationException() {
        super();
    }

    public CommunicationException(String message) {
        super(message);
    }

    public CommunicationException(String code, String message) {
        super(code, message);
    }

    public CommunicationException(Throwable e) {
        super(e);
    }

    public CommunicationException(Throwable e, String message) {
        super(e, message);
    }

    public CommunicationException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
