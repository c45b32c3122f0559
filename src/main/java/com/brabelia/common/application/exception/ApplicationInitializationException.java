package com.brabelia.common.application.exception;

/**
 * Thrown when an application cannot be initialized.
 */
public class ApplicationInitializationException extends ApplicationLifecycleException {

    /**
     * Through the cause-only chain, a BrabeLiaException cause's code is copied.
     */
    public ApplicationInitializationException(Throwable e) {
        super(e);
    }
}
