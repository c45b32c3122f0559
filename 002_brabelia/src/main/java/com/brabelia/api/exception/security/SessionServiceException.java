package com.brabelia.api.exception.security;

/**
 * Thrown when the session service fails.
 */
public class SessionServiceException extends BrabeLiaSecurityException {

    public SessionServiceException() {
        super();
    }

    public SessionServiceException(String message) {
        super(message);
    }

    public SessionServiceException(String code, String message) {
        super(code, message);
    }

    public SessionServiceException(Throwable e) {
        super(e);
    }

    public SessionServiceException(Throwable e, String message) {
        super(e, message);
    }

    public SessionServiceException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
