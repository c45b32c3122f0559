package com.brabelia.api.exception;

import com.brabelia.core.BrabeLiaCoreException;

/**
 * Checked exception with an optional message code and a child exception (the cause).
 */
public class BrabeLiaException extends BrabeLiaCoreException {

    /** The message code (e.g. ERR.014.407.0050), or null. */
    private String code;

    public BrabeLiaException() {
        super();
    }

    public BrabeLiaException(String message) {
        super(message);
    }

    public BrabeLiaException(String code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Only this form takes over the cause's code; the (Throwable, String) form leaves the code
     * null even for a coded cause.
     */
    public BrabeLiaException(Throwable e) {
        super(e);
        if (e instanceof BrabeLiaException) {
            this.code = ((BrabeLiaException)e).getCode();
        }
    }

    public BrabeLiaException(Throwable e, String message) {
        super(e, message);
    }

    public BrabeLiaException(Throwable e, String code, String message) {
        super(e, message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
