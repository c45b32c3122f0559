/*
 * Returned by the stub's execute and passed back to terminateRequest or inside a ResultsRequest.
 * It carries its connection's id beside its own.
 */
package com.brabelia.qbweb.axis.client;

/**
 * Names an executed request on its connection.
 */
public class RequestId implements java.io.Serializable {
    private String connectionId;
    private String id;

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
