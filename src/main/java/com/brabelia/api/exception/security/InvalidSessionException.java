package com.brabelia.api.exception.security;

/**
 * Thrown when a session is unknown or no longer valid.
 */
public class InvalidSessionException extends BrabeLiaSecurityException {

    /**
     * Message only; no cause is kept and getCode is null.
     */
    public InvalidSessionException(String message) {
        super(message);
    }
}
