/*
 * The argument of the stub's execute. It joins the Connection returned by getConnection to a
 * RequestInfo saying what to run, and execute answers with a RequestId.
 */
package com.brabelia.qbweb.axis.client;

/**
 * A request made on an open connection.
 */
public class ConnectionContextualRequest implements java.io.Serializable {
    private Connection connection;
    private RequestInfo requestInfo;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }
}
