package com.brabelia.common.comm.exception;

import com.brabelia.api.exception.BrabeLiaException;

/**
 * Thrown by an application (the receiver of a message) while handling a message.
 */
public class ApplicationException extends BrabeLiaException {

    public ApplicationException() {
        super();
    }

    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String code, String message) {
        super(code, message);
    }

    public ApplicationException(Throwable e) {
        super(e);
    }

    public ApplicationException(Throwable e, String message) {
        super(e, message);
    }

    public ApplicationException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
