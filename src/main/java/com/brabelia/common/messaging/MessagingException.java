package com.brabelia.common.messaging;

import com.brabelia.api.exception.BrabeLiaComponentException;

/**
 * Thrown when an event cannot be registered or delivered on the message bus.
 */
public class MessagingException extends BrabeLiaComponentException {

    /**
     * Keeps the failure that stopped delivery as the cause.
     */
    public MessagingException(Throwable e, String message) {
        super(e, message);
    }
}
