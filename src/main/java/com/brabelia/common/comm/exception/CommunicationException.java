/*
 * Component exception for messages that cannot be delivered.
 */
package com.brabelia.common.comm.exception;

import com.brabelia.api.exception.BrabeLiaComponentException;

/**
 * Thrown when a message cannot be delivered.
 */
public class CommunicationException extends BrabeLiaComponentException {

    public CommunicationException(String message) {
        super(message);
    }

    /**
     * This reaches BrabeLiaException(Throwable), so a BrabeLiaException cause lends its message
     * code.
     */
    public CommunicationException(Throwable e) {
        super(e);
    }

    /**
     * This form keeps the code null.
     */
    public CommunicationException(Throwable e, String message) {
        super(e, message);
    }
}
