package com.brabelia.common.util.crypto;

import com.brabelia.api.exception.BrabeLiaException;

/**
 * Thrown when a value cannot be encrypted or decrypted.
 */
public class CryptoException extends BrabeLiaException {

    public CryptoException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying security or I/O error as the cause.
     */
    public CryptoException(Throwable e, String message) {
        super(e, message);
    }
}
