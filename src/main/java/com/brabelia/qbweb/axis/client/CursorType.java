/*
 * A string-keyed enumeration. Each constructor call registers the instance in table under its
 * value, and fromString returns that same instance, so fromString(c.toString()) == c. An unknown
 * string throws IllegalArgumentException with the string as its message.
 */
package com.brabelia.qbweb.axis.client;

/**
 * The cursor a request's results are read with.
 */
public class CursorType implements java.io.Serializable {
    /**
     * Declared before value2 so the map already exists when value2's constructor puts into it
     * during class initialization.
     */
    private static final java.util.Map table = new java.util.HashMap();
    private final String value;

    public static final CursorType value2 = new CursorType("ScrollInsensitive"); //$NON-NLS-1$

    protected CursorType(String value) {
        this.value = value;
        table.put(value, this);
    }

    public static CursorType fromString(String value) {
        CursorType type = (CursorType)table.get(value);
        if (type == null) {
            throw new IllegalArgumentException(value);
        }
        return type;
    }

    public String toString() {
        return value;
    }
}
