package com.brabelia.api.exception.security;

/**
 * Thrown when authorization policies cannot be administered.
 */
public class AuthorizationMgmtException extends AuthorizationException {

    /**
     * Also caught by any handler of AuthorizationException.
     */
    public AuthorizationMgmtException(String message) {
        super(message);
    }

    public AuthorizationMgmtException(Throwable e, String message) {
        super(e, message);
    }
}
