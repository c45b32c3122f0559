/*
 * Application exception for lifecycle state changes that fail, raised with a message, a cause or
 * both.
 */
package com.brabelia.common.application.exception;

import com.brabelia.common.comm.exception.ApplicationException;

/**
 * Thrown when an application cannot change its lifecycle state.
 */
public class ApplicationLifecycleException extends ApplicationException {

    public ApplicationLifecycleException(String message) {
        super(message);
    }

    /**
     * Through ApplicationException this reaches BrabeLiaException(Throwable), so a
     * BrabeLiaException cause passes its message code on.
     */
    public ApplicationLifecycleException(Throwable e) {
        super(e);
    }

    public ApplicationLifecycleException(Throwable e, String message) {
        super(e, message);
    }
}
