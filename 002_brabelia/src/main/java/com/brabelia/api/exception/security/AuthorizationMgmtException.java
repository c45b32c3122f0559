package com.brabelia.api.exception.security;

/**
 * Thrown when authorization policies cannot be administered.
 */
public class AuthorizationMgmtException extends BrabeLiaSecurityException {

    public AuthorizationMgmtException() {
        super();
    }

    public AuthorizationMgmtException(String message) {
        super(message);
    }

    public AuthorizationMgmtException(String code, String message) {
        super(code, message);
    }

    public AuthorizationMgmtException(Throwable e) {
        super(e);
    }

    public AuthorizationMgmtException(Throwable e, String message) {
        super(e, message);
    }

    public AuthorizationMgmtException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
