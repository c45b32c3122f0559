package com.brabelia.api.exception.security;

/**
 * Thrown when an authorization check fails.
 */
public class AuthorizationException extends BrabeLiaSecurityException {

    public AuthorizationException() {
        super();
    }

    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String code, String message) {
        super(code, message);
    }

    public AuthorizationException(Throwable e) {
        super(e);
    }

    public AuthorizationException(Throwable e, String message) {
        super(e, message);
    }

    public AuthorizationException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
