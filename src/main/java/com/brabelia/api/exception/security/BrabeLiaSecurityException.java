/*
 * Base of the security exceptions. Each constructor passes straight through to
 * BrabeLiaComponentException, so a message code is set only when one is given.
 */
package com.brabelia.api.exception.security;

import com.brabelia.api.exception.BrabeLiaComponentException;

/**
 * Base of the security exceptions.
 */
public class BrabeLiaSecurityException extends BrabeLiaComponentException {

    public BrabeLiaSecurityException(String message) {
        super(message);
    }

    /**
     * BrabeLiaException keeps the code, and getCode reads it back.
     */
    public BrabeLiaSecurityException(String code, String message) {
        super(code, message);
    }

    public BrabeLiaSecurityException(Throwable e, String message) {
        super(e, message);
    }

    public BrabeLiaSecurityException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
