package com.brabelia.platform.service.api.exception;

/**
 * Thrown when a service is called after it was closed.
 */
public class ServiceClosedException extends ServiceStateException {

    /**
     * checkState throws this once die or dieNow has set STATE_CLOSED.
     */
    public ServiceClosedException(String message) {
        super(message);
    }
}
