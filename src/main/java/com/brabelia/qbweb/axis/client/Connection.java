package com.brabelia.qbweb.axis.client;

/**
 * A connection opened on the SQL query web service by a login.
 */
public class Connection implements java.io.Serializable {
    /**
     * The id of the open connection. ConnectionContextualRequest carries it with each request made
     * on that connection.
     */
    private String connectionId;

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }
}
