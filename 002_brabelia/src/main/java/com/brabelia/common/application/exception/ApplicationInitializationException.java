package com.brabelia.common.application.exception;

/**
 * Thrown when an application cannot be initialized.
 */
public class ApplicationInitializationException extends ApplicationLifecycleException {

    public ApplicationInitializationException() {
        super();
    }

    public ApplicationInitializationException(String message) {
        super(message);
    }

    public ApplicationInitializationException(String code, String message) {
        super(code, message);
    }

    public ApplicationInitializationException(Throwable e) {
        super(e);
    }

    public ApplicationInitializationException(Throwable e, String message) {
        super(e, message);
    }

    public ApplicationInitializationException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
