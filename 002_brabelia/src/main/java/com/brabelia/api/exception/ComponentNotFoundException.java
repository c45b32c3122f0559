package com.brabelia.api.exception;

/**
 * Thrown when no instance of a needed component can be found.
 */
public class ComponentNotFoundException extends BrabeLiaComponentException {

    public ComponentNotFoundException() {
        super();
    }

    public ComponentNotFoundException(String message) {
        super(message);
    }

    public ComponentNotFoundException(String code, String message) {
        super(code, message);
    }

    public ComponentNotFoundException(Throwable e) {
        super(e);
    }

    public ComponentNotFoundException(Throwable e, String message) {
        super(e, message);
    }

    public ComponentNotFoundException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
