/*
 * Another string-keyed enumeration: constructing an instance records it in table by its value.
 * fromString hands back that very instance or throws IllegalArgumentException naming the unknown
 * string, and toString gives the value back.
 */
package com.brabelia.qbweb.axis.client;

/**
 * The kind of statement a request runs.
 */
public class RequestType implements java.io.Serializable {
    /**
     * Must precede value1, since value1's constructor writes into this map while the class
     * initializes.
     */
    private static final java.util.Map table = new java.util.HashMap();
    private final String value;

    public static final RequestType value1 = new RequestType("Statement"); //$NON-NLS-1$

    protected RequestType(String value) {
        this.value = value;
        table.put(value, this);
    }

    public static RequestType fromString(String value) {
        RequestType type = (RequestType)table.get(value);
        if (type == null) {
            throw new IllegalArgumentException(value);
        }
        return type;
    }

    public String toString() {
        return value;
    }
}
