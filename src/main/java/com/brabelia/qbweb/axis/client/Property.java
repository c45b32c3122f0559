/*
 * One text name and value pair, sent in LogInParameters.optionalProperties. Both fields start
 * null, and the setters store whatever they are given.
 */
package com.brabelia.qbweb.axis.client;

/**
 * A named connection property.
 */
public class Property implements java.io.Serializable {
    private String propertyName;
    private String propertyValue;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
