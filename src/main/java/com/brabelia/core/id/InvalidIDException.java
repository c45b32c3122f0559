package com.brabelia.core.id;

import com.brabelia.core.BrabeLiaCoreException;

/**
 * Thrown when a string is not a valid form of an ID.
 */
public class InvalidIDException extends BrabeLiaCoreException {

    public InvalidIDException(String message) {
        super(message);
    }

    /**
     * Keeps the parse failure as the cause, as stringToObject does.
     */
    public InvalidIDException(Throwable e, String message) {
        super(e, message);
    }
}
