package com.brabelia.api.exception.security;

/**
 * Thrown when a principal already exists.
 */
public class DuplicateBrabeLiaPrincipalException extends BrabeLiaSecurityException {

    /**
     * Has no cause or code form; getCode is always null.
     */
    public DuplicateBrabeLiaPrincipalException(String message) {
        super(message);
    }
}
