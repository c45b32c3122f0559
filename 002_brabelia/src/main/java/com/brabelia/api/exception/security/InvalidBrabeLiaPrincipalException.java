package com.brabelia.api.exception.security;

/**
 * Thrown when a principal is unknown or invalid.
 */
public class InvalidBrabeLiaPrincipalException extends BrabeLiaSecurityException {

    public InvalidBrabeLiaPrincipalException() {
        super();
    }

    public InvalidBrabeLiaPrincipalException(String message) {
        super(message);
    }

    public InvalidBrabeLiaPrincipalException(String code, String message) {
        super(code, message);
    }

    public InvalidBrabeLiaPrincipalException(Throwable e) {
        super(e);
    }

    public InvalidBrabeLiaPrincipalException(Throwable e, String message) {
        super(e, message);
    }

    public InvalidBrabeLiaPrincipalException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
