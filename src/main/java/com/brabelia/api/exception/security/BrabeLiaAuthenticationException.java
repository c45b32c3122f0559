/*
 * Exception for a principal that cannot be authenticated, raised with or without a cause.
 */
package com.brabelia.api.exception.security;

/**
 * Thrown when a principal cannot be authenticated.
 */
public class BrabeLiaAuthenticationException extends BrabeLiaSecurityException {

    public BrabeLiaAuthenticationException(String message) {
        super(message);
    }

    /**
     * The cause's message code is not carried over, so getCode stays null.
     */
    public BrabeLiaAuthenticationException(Throwable e, String message) {
        super(e, message);
    }
}
