package com.brabelia.common.config.api;

import com.brabelia.common.util.PropertiesUtils;

import java.util.Properties;

/**
 * A connector binding of the configuration: its properties and the component type it is of.
 */
public class ConnectorBinding {

    /**
     * Key read from the binding's properties, i.e. binding.<name>.ComponentType in the file.
     */
    public static final String COMPONENT_TYPE = "ComponentType"; //$NON-NLS-1$

    private final String name;
    private final Properties properties;

    /**
     * Keeps the properties given, uncopied; getProperties hands out copies.
     */
    public ConnectorBinding(String name, Properties properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the name of the component type whose defaults apply to this binding
     */
    public String getComponentTypeID() {
        // Null when the binding sets no ComponentType key.
        return properties.getProperty(COMPONENT_TYPE);
    }

    /**
     * @return a copy the caller may change
     */
    public Properties getProperties() {
        return PropertiesUtils.clone(properties);
    }
}
