package com.brabelia.api.exception.security;

/**
 * Thrown when the session service fails.
 */
public class SessionServiceException extends BrabeLiaSecurityException {

    /**
     * Message only; no cause is kept and getCode is null.
     */
    public SessionServiceException(String message) {
        super(message);
    }
}
