package com.brabelia.api.exception;

/**
 * Thrown when no instance of a needed component can be found.
 */
public class ComponentNotFoundException extends BrabeLiaComponentException {

    public ComponentNotFoundException(String message) {
        super(message);
    }

    /**
     * The cause's code is not copied; getCode stays null.
     */
    public ComponentNotFoundException(Throwable e, String message) {
        super(e, message);
    }
}
