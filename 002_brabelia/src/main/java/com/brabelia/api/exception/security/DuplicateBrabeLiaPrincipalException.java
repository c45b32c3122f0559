package com.brabelia.api.exception.security;

/**
 * Thrown when a principal already exists.
 */
public class DuplicateBrabeLiaPrincipalException extends BrabeLiaSecurityException {

    public DuplicateBrabeLiaPrincipalException() {
        super();
    }

    public DuplicateBrabeLiaPrincipalException(String message) {
        super(message);
    }

    public DuplicateBrabeLiaPrincipalException(String code, String message) {
        super(code, message);
    }

    public DuplicateBrabeLiaPrincipalException(Throwable e) {
        super(e);
    }

    public DuplicateBrabeLiaPrincipalException(Throwable e, String message) {
        super(e, message);
    }

    public DuplicateBrabeLiaPrincipalException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
