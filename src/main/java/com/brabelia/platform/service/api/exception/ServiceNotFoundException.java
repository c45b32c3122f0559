package com.brabelia.platform.service.api.exception;

/**
 * Thrown when no instance of a service can be found.
 */
public class ServiceNotFoundException extends ServiceException {

    /**
     * This is the only constructor, so every instance carries a cause.
     */
    public ServiceNotFoundException(Throwable e, String message) {
        super(e, message);
    }
}
