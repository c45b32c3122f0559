package com.brabelia.qbweb.axis.client;

/**
 * A warning the server reported with the results.
 */
public class SqlWarning implements java.io.Serializable {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
