package com.brabelia.common.config.api;

import com.brabelia.common.util.PropertiesUtils;

import java.util.Properties;

/**
 * A service definition of the configuration: its name and its properties, among them the
 * implementation class ({@link #SERVICE_CLASS_NAME}) and the service type ({@link #SERVICE_TYPE}).
 */
public class ServiceComponentDefn {

    public static final String SERVICE_CLASS_NAME = "ServiceClassName"; //$NON-NLS-1$
    public static final String SERVICE_TYPE = "ServiceType"; //$NON-NLS-1$

    private final String name;
    private final Properties properties;

    /**
     * The properties are kept uncopied; getProperties hands out copies.
     */
    public ServiceComponentDefn(String name, Properties properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    /**
     * @return a copy the caller may change
     */
    public Properties getProperties() {
        return PropertiesUtils.clone(properties);
    }

    public String getServiceClassName() {
        // Null when the definition names no class.
        return properties.getProperty(SERVICE_CLASS_NAME);
    }

    /**
     * @return the service type, the definition's name unless a type is given
     */
    public String getServiceType() {
        // A definition service.Query.* with no ServiceType key has type Query.
        return properties.getProperty(SERVICE_TYPE, name);
    }
}
