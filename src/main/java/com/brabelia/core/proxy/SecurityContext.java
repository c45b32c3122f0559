package com.brabelia.core.proxy;

import java.io.Serializable;

/**
 * Who calls: the connection (the platform session ID, in decimal).
 */
public class SecurityContext implements Serializable {

    /**
     * Set once in the constructor and kept as given, null included.
     */
    private final String connectionId;

    public SecurityContext(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getConnectionId() {
        return connectionId;
    }
}
