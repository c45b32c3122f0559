package com.brabelia.api.exception.security;

/**
 * Thrown when a principal is unknown or invalid.
 */
public class InvalidBrabeLiaPrincipalException extends BrabeLiaSecurityException {

    public InvalidBrabeLiaPrincipalException(String message) {
        super(message);
    }

    /**
     * Keeps the cause but not its code; getCode returns null.
     */
    public InvalidBrabeLiaPrincipalException(Throwable e, String message) {
        super(e, message);
    }
}
