package com.brabelia.common.config.api.exceptions;

import com.brabelia.api.exception.BrabeLiaComponentException;

/**
 * Thrown when the configuration cannot be read or holds a wrong value.
 */
public class ConfigurationException extends BrabeLiaComponentException {

    /**
     * Has no code form; getCode on it always returns null.
     */
    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(Throwable e, String message) {
        super(e, message);
    }
}
