/*
 * Exception for failed authorization checks, raised with a message or a message and its cause.
 */
package com.brabelia.api.exception.security;

/**
 * Thrown when an authorization check fails.
 */
public class AuthorizationException extends BrabeLiaSecurityException {

    public AuthorizationException(String message) {
        super(message);
    }

    /**
     * The cause's message code is not copied, so getCode returns null.
     */
    public AuthorizationException(Throwable e, String message) {
        super(e, message);
    }
}
