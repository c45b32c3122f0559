package com.brabelia.platform.service.api.exception;

/**
 * Thrown when a service is not in a state that allows the call.
 */
public class ServiceStateException extends ServiceException {

    public ServiceStateException(String message) {
        super(message);
    }

    public ServiceStateException(String code, String message) {
        super(code, message);
    }

    /**
     * checkState passes the init failure as e. It is null unless init failed.
     */
    public ServiceStateException(Throwable e, String message) {
        super(e, message);
    }

    public ServiceStateException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
