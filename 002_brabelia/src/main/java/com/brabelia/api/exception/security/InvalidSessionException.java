package com.brabelia.api.exception.security;

/**
 * Thrown when a session is unknown or no longer valid.
 */
public class InvalidSessionException extends BrabeLiaSecurityException {

    public InvalidSessionException() {
        super();
    }

    public InvalidSessionException(String message) {
        super(message);
    }

    public InvalidSessionException(String code, String message) {
        super(code, message);
    }

    public InvalidSessionException(Throwable e) {
        super(e);
    }

    public InvalidSessionException(Throwable e, String message) {
        super(e, message);
    }

    public InvalidSessionException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
