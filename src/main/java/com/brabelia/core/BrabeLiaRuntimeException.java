/*
 * An unchecked exception built from a message or from a wrapped cause.
 */
package com.brabelia.core;

/**
 * Unchecked base exception of the product.
 */
public class BrabeLiaRuntimeException extends RuntimeException {

    public BrabeLiaRuntimeException(String message) {
        super(message);
    }

    public BrabeLiaRuntimeException(Throwable e) {
        // A null cause gives a null message rather than a NullPointerException.
        super(e == null ? null : e.getMessage(), e);
    }
}
