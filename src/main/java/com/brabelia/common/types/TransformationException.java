package com.brabelia.common.types;

import com.brabelia.api.exception.BrabeLiaException;

/**
 * Raised when a value cannot be turned into the type asked for.
 */
public class TransformationException extends BrabeLiaException {

    /**
     * Keeps the conversion's own error as the cause.
     */
    public TransformationException(Throwable nested, String message) {
        super(nested, message);
    }
}
