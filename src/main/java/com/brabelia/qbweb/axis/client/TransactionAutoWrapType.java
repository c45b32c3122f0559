/*
 * A string-keyed enumeration of wrap modes. Each new instance enters table under its value,
 * fromString returns that same instance and toString returns the value, so a mode survives a round
 * trip through its string. An unregistered string throws IllegalArgumentException.
 */
package com.brabelia.qbweb.axis.client;

/**
 * Whether the server wraps a request in a transaction.
 */
public class TransactionAutoWrapType implements java.io.Serializable {
    /**
     * Must come before value1, because value1's constructor puts into this map during class
     * initialization.
     */
    private static final java.util.Map table = new java.util.HashMap();
    private final String value;

    public static final TransactionAutoWrapType value1 = new TransactionAutoWrapType("Off"); //$NON-NLS-1$

    protected TransactionAutoWrapType(String value) {
        this.value = value;
        table.put(value, this);
    }

    public static TransactionAutoWrapType fromString(String value) {
        TransactionAutoWrapType type = (TransactionAutoWrapType)table.get(value);
        if (type == null) {
            throw new IllegalArgumentException(value);
        }
        return type;
    }

    public String toString() {
        return value;
    }
}
