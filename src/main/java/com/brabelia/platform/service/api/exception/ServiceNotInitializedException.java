package com.brabelia.platform.service.api.exception;

/**
 * Thrown when a service is called before its init succeeded.
 */
public class ServiceNotInitializedException extends ServiceStateException {

    /**
     * checkState and getVMID throw this until init has run.
     */
    public ServiceNotInitializedException(String message) {
        super(message);
    }
}
