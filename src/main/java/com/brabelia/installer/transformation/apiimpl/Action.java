package com.brabelia.installer.transformation.apiimpl;

import java.util.Properties;

/**
 * One action of a transformation: its name, its own properties and the argument object built
 * from its element (null when the action has no argument adapter).
 */
public class Action {

    private final String name;
    /**
     * Only the action's own properties, without the transformation's.
     */
    private final Properties properties;
    private final Object propertyMapping;

    /**
     * Stores the references as given. The Properties object is shared with the caller.
     */
    public Action(String name, Properties properties, Object propertyMapping) {
        this.name = name;
        this.properties = properties;
        this.propertyMapping = propertyMapping;
    }

    public String getName() {
        return name;
    }

    public Properties getProperties() {
        return properties;
    }

    public Object getPropertyMapping() {
        return propertyMapping;
    }
}
