package com.brabelia.platform.registry.exception;

import com.brabelia.platform.service.api.exception.ServiceException;

/**
 * Thrown when the registry of services cannot be reached or read.
 */
public class RegistryException extends ServiceException {

    public RegistryException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, e.g. the RemoteException or ConfigurationException from a lookup.
     */
    public RegistryException(Throwable e, String message) {
        super(e, message);
    }
}
