package com.brabelia.api.exception;

/**
 * Thrown when a request cannot be processed.
 */
public class BrabeLiaProcessingException extends BrabeLiaException {

    /**
     * Carries no code and no cause; getCode returns null.
     */
    public BrabeLiaProcessingException(String message) {
        super(message);
    }
}
