package com.brabelia.qbweb.axis.client;

/**
 * The column values of one row.
 */
public class Row implements java.io.Serializable {
    private Object[] values;

    public Object[] getValues() {
        return values;
    }

    /**
     * The array is stored as given, not copied, so later changes by the caller show through.
     */
    public void setValues(Object[] values) {
        this.values = values;
    }
}
