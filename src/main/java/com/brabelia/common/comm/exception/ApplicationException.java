package com.brabelia.common.comm.exception;

import com.brabelia.api.exception.BrabeLiaException;

/**
 * Thrown by an application (the receiver of a message) while handling a message.
 */
public class ApplicationException extends BrabeLiaException {

    public ApplicationException(String message) {
        super(message);
    }

    /**
     * Copies the code of a BrabeLiaException cause; the message form does not.
     */
    public ApplicationException(Throwable e) {
        super(e);
    }

    public ApplicationException(Throwable e, String message) {
        super(e, message);
    }
}
