package com.brabelia.odbc;

import com.brabelia.api.exception.BrabeLiaComponentException;

/**
 * Thrown when the ODBC service cannot start its ODBC server process.
 */
public class BrabeLiaODBCIPException extends BrabeLiaComponentException {

    public BrabeLiaODBCIPException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, e.g. the NumberFormatException from a bad wait value.
     */
    public BrabeLiaODBCIPException(Throwable e, String message) {
        super(e, message);
    }
}
