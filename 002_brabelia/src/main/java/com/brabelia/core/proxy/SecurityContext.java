package com.brabelia.core.proxy;

import java.io.Serializable;

/**
 * Who calls: the connection (the platform session ID, in decimal) and the user.
 */
public class SecurityContext implements Serializable {

    private final String connectionId;
    private final String userName;

    public SecurityContext(String connectionId, String userName) {
        this.connectionId = connectionId;
        this.userName = userName;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getUserName() {
        return userName;
    }
}
