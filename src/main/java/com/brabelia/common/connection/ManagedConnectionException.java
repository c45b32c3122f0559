package com.brabelia.common.connection;

import com.brabelia.api.exception.BrabeLiaException;

/**
 * A managed connection could not be made or used.
 */
public class ManagedConnectionException extends BrabeLiaException {

    /**
     * Keeps the cause but takes no code from it.
     */
    public ManagedConnectionException(Throwable e, String message) {
        super(e, message);
    }
}
