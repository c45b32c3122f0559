package com.brabelia.platform.service.api.exception;

import com.brabelia.api.exception.BrabeLiaComponentException;

/**
 * Thrown when a platform service cannot do what was asked of it.
 */
public class ServiceException extends BrabeLiaComponentException {

    /**
     * The constructors pass message, code and cause to BrabeLiaComponentException unchanged.
     */
    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String code, String message) {
        super(code, message);
    }

    public ServiceException(Throwable e, String message) {
        super(e, message);
    }

    public ServiceException(Throwable e, String code, String message) {
        super(e, code, message);
    }
}
