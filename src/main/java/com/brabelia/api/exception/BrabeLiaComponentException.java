package com.brabelia.api.exception;

/**
 * Thrown when a component of the system fails (as opposed to the request being wrong).
 */
public class BrabeLiaComponentException extends BrabeLiaException {

    public BrabeLiaComponentException(String message) {
        super(message);
    }

    public BrabeLiaComponentException(String code, String message) {
        super(code, message);
    }

    /**
     * A wrapped BrabeLiaException passes its code on through this form.
     */
    public BrabeLiaComponentException(Throwable e) {
        super(e);
    }

    /**
     * Takes no code from the cause; use the three-argument form to set one.
     */
    public BrabeLiaComponentException(Throwable e, String message) {
        super(e, message);
    }

    public BrabeLiaComponentException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
