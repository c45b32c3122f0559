package com.brabelia.api.exception.security;

/**
 * Thrown when a principal cannot be authenticated.
 */
public class BrabeLiaAuthenticationException extends BrabeLiaSecurityException {

    public BrabeLiaAuthenticationException() {
        super();
    }

    public BrabeLiaAuthenticationException(String message) {
        super(message);
    }

    public BrabeLiaAuthenticationException(String code, String message) {
        super(code, message);
    }

    public BrabeLiaAuthenticationException(Throwable e) {
        super(e);
    }

    public BrabeLiaAuthenticationException(Throwable e, String message) {
        super(e, message);
    }

    public BrabeLiaAuthenticationException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
